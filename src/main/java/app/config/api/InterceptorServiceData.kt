/*
 * Values that HeaderInterceptor copies into each request's headers and query string.
 */
package app.config.api

data class InterceptorServiceData(
    var apiKey: String?,
    var token: String?,
    var locale: String?,
    var appBuild: String?
)

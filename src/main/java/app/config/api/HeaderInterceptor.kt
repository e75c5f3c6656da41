/*
 * Rewrites each outgoing request by adding a locale query parameter and setting the Accept,
 * Content-Type, platform and locale headers. It then adds the API key, JWT token and app version
 * from InterceptorServiceData when those values are present.
 */
package app.config.api

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor (val service: InterceptorServiceData) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url = request.url.newBuilder().addQueryParameter("locale", service.locale).build()
        // set content mime type by @POST, @PUT
        var contentType = request.headers["Content-Type"]
        if (request.body != null ) {
            // The body's own media type replaces any Content-Type header, and a body with no media
            // type makes the !! throw.
            contentType = "${request.body!!.contentType()!!.type}/${request.body!!.contentType()!!.subtype}"
        }

        if (contentType.isNullOrEmpty()) {
            contentType = "application/json"
        }

        val builder = request.newBuilder()
                .url(url)
                .header("Accept", "application/json")
                .header("Content-Type", contentType)
                .header("x-platform", "android")
                .header("x-lanvetro-locale", service.locale as String)

        // An x-api-key the caller already set is kept; otherwise service.apiKey is used and must
        // not be null.
        if (request.header("x-api-key").isNullOrEmpty()) {
            builder.header("x-api-key", service.apiKey!!)
        }

        if(service.token != null && service.token!!.count() > 0){
            builder.addHeader("x-dw-jwt-token", service.token!!)
        }

        if(service.appBuild != null && service.appBuild!!.count() > 0){
            builder.addHeader("x-app-version", service.appBuild!!)
        }

        return chain.proceed(builder.build())
    }
}

package app.config.api

import m1.b0
import m1.v

/**
 * Adds the JSON, platform and locale headers to every request.
 */
class HeaderInterceptor (val service: InterceptorServiceData) : v {
    override fun intercept(chain: v.a_2): b0 {
        val request = chain.request()

        val headers = request.j().k().c("locale", service.locale).d()
        // set content mime type by @POST, @PUT
        var contentType = request.e().c("Content-Type")
        // A body's own media type overrides any Content-Type header. A body must therefore carry a
        // content type.
        if (request.a() != null ) {
            contentType = "${request.a()!!.contentType()!!.i()}/${request.a()!!.contentType()!!.h()}"
        }

        if (contentType.isNullOrEmpty()) {
            contentType = "application/json"
        }

        // locale must be non-null here, or the cast throws.
        val builder = request.h()
                .k(headers)
                .d("Accept", "application/json")
                .d("Content-Type", contentType)
                .d("x-platform", "android")
                .d("x-lanvetro-locale", service.locale as String)

        // An x-api-key already set on the request is kept. Otherwise apiKey must be non-null.
        if (request.d("x-api-key").isNullOrEmpty()) {
            builder.d("x-api-key", service.apiKey!!)
        }

        // The token and version headers are appended only when non-empty.
        if(service.token != null && service.token!!.count() > 0){
            builder.a("x-dw-jwt-token", service.token!!)
        }

        if(service.appBuild != null && service.appBuild!!.count() > 0){
            builder.a("x-app-version", service.appBuild!!)
        }

        return chain.a(builder.b())
    }
}

package app.config.api

import c1.d.v
import com.lanvetro.app.LanvetroApp
import com.lanvetro.mobile.service.retro.service.GlobalDataSource
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import m1.y
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Values are read once at construction and copied into the interceptor. authToken is still null
 * then, so changing these properties later does not alter the built client.
 */
class StoreConfigClient {
    val baseUrl = LanvetroApp.appConfig.basePath
    var authToken: String? = null
    var locale: String? = ""
    var apiKey: String? = LanvetroApp.appConfig.apiKey
    var appVersion: String? = "9.1.0"
    var requestTimeout: Int = LanvetroApp.appConfig.requestTimeout
    var apiDao: GlobalDataSource

    init {
        val logger = HttpLoggingInterceptor(HttpLogger)
        logger.b(HttpLoggingInterceptor.Level.NONE)
        val builder = y.a_2()
            .a(HeaderInterceptor(InterceptorServiceData(apiKey, authToken, locale, appVersion)))

        // The same requestTimeout, in seconds, is used for all three timeout settings.
        val client = builder
                .J(requestTimeout.toLong(), TimeUnit.SECONDS)
                .d(requestTimeout.toLong(), TimeUnit.SECONDS)
                .L(requestTimeout.toLong(), TimeUnit.SECONDS)
                .a(logger)
                .c()

        // Dates carry a trailing zone designator, and lenient mode accepts loosely formed JSON.
        val gson= GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").setLenient().create()
        // Retrofit rejects a base URL that is null or does not end in "/".
        apiDao = Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create<GlobalDataSource>(GlobalDataSource::class.java)
    }


    object HttpLogger : HttpLoggingInterceptor.a_2 {
        override fun a(message: String) {
            u1.a.a_2.a.m(message)
        }
    }

    fun fetchStoreConfig() : v<JsonObject> {
        // the request is retried up to 5 times
        return apiDao.getStoreConfig()
            .H(c1.d.j0.a_2.b())
            .w(c1.d.a0.c.a_2.a())
            .C(5)
    }
}

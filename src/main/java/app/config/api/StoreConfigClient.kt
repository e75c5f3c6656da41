/*
 * Builds a Retrofit client for GlobalDataSource and exposes the store config call as an Rx Single.
 * The base path, API key and timeout are read from LanvetroApp.appConfig when the object is
 * created. init passes authToken, locale, apiKey and appVersion into HeaderInterceptor only once,
 * so assigning those properties later doesn't change the headers that are sent.
 */
package app.config.api

import io.reactivex.Single
import com.lanvetro.app.LanvetroApp
import com.lanvetro.mobile.service.retro.service.GlobalDataSource
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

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
        // At level NONE the logger passes nothing to Timber.
        logger.level = HttpLoggingInterceptor.Level.NONE
        val builder = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(InterceptorServiceData(apiKey, authToken, locale, appVersion)))

        // Read, connect and write each get requestTimeout seconds, so a value of 30 allows 30
        // seconds for each.
        val client = builder
                .readTimeout(requestTimeout.toLong(), TimeUnit.SECONDS)
                .connectTimeout(requestTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(requestTimeout.toLong(), TimeUnit.SECONDS)
                .addInterceptor(logger)
                .build()

        val gson= GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").setLenient().create()
        // Retrofit rejects a base URL that doesn't end in a slash, so basePath must end with one.
        apiDao = Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create<GlobalDataSource>(GlobalDataSource::class.java)
    }


    object HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            timber.log.Timber.d(message)
        }
    }

    /**
     * retry(5) resubscribes after each error, so up to six requests are made and only the sixth
     * error reaches the subscriber.
     */
    fun fetchStoreConfig() : Single<JsonObject> {
        // the request is retried up to 5 times
        return apiDao.getStoreConfig()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .retry(5)
    }
}

package com.lanvetro.mobile.service.retro.service

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The global store list, read from the API root before a store is chosen: one entry per
 * `[appcode_]locale` key, each `{enabled, uriPrefix, siteId}`.
 */
interface GlobalDataSource {

    @GET("store_configs")
    fun getStoreConfig(): Single<JsonObject>
}

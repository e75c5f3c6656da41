package com.lanvetro.mobile.service.retro

import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Delivery method id to its description.
 */
object DeliveryDescriptionsMapper : Function<JsonObject, HashMap<String, String>> {

  override fun apply(json: JsonObject): HashMap<String, String> =
    json.entrySet().associateTo(HashMap()) { it.key to it.value.asString }
}

/**
 * No descriptions when they can't be loaded.
 */
object DeliveryDescriptionsFallback : Function<Throwable, SingleSource<HashMap<String, String>>> {

  override fun apply(error: Throwable): SingleSource<HashMap<String, String>> = Single.just(HashMap())
}

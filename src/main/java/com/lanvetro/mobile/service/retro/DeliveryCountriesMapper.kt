/*
 * Parses the "countries" array of a JSON answer into Country objects.
 */
package com.lanvetro.mobile.service.retro

import app.core.AppCache
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanvetro.mobile.service.retro.model.Country
import io.reactivex.functions.Function

/**
 * The "countries" of the answer, kept in the app cache.
 */
object DeliveryCountriesMapper : Function<JsonObject, List<Country>> {

  /**
   * When the array is missing, the result is an empty list, and that empty list is still cached.
   */
  override fun apply(json: JsonObject): List<Country> =
    (json.getAsJsonArray("countries")?.map { Gson().fromJson(it, Country::class.java) } ?: emptyList())
      .also { AppCache.cacheCountries(it) }
}

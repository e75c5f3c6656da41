package com.lanvetro.mobile.service.retro

import com.google.gson.JsonObject
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The "dates" of the answer ("yyyy-MM-dd"), skipping any that do not parse.
 */
object DeliveryDatesParser : Function<JsonObject, List<Date>> {

  override fun apply(json: JsonObject): List<Date> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return json.getAsJsonArray("dates")?.mapNotNull { runCatching { format.parse(it.asString) }.getOrNull() } ?: emptyList()
  }
}

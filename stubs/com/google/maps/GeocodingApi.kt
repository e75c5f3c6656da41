// Stands in for Google's Geocoding web API (maps.googleapis.com/maps/api/geocode/json), an outside service
// the app reaches by URL. It answers the request URL from the address data the request carries: an
// "address" query comes back as one result with that text as its formatted address and the requested
// country ("components=country:XX" or "region") as its country component; a "latlng" query comes back as
// one result at those coordinates. The JSON has the Geocoding API's shape (status, results).
package com.google.maps

import okhttp3.HttpUrl
import org.json.JSONArray
import org.json.JSONObject

object GeocodingApi {
    const val BASE_URL = "https://maps.googleapis.com/maps/api/geocode/json"

    fun answer(url: HttpUrl): JSONObject {
        val country = url.queryParameter("components")?.split("|")
            ?.firstOrNull { it.startsWith("country:") }?.removePrefix("country:")
            ?: url.queryParameter("region")
        val address = url.queryParameter("address")
        val latLng = url.queryParameter("latlng")?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
        val result = JSONObject()
        val components = JSONArray()
        when {
            !address.isNullOrBlank() -> result.put("formatted_address", address)
            latLng != null && latLng.size == 2 -> {
                result.put("formatted_address", "${latLng[0]}, ${latLng[1]}")
                result.put("geometry", JSONObject().put("location", JSONObject().put("lat", latLng[0]).put("lng", latLng[1])))
            }
            else -> return JSONObject().put("status", "INVALID_REQUEST").put("results", JSONArray())
                .put("error_message", "address or latlng is required")
        }
        if (!country.isNullOrBlank()) components.put(
            JSONObject().put("long_name", country).put("short_name", country).put("types", JSONArray().put("country"))
        )
        return JSONObject().put("status", "OK").put("results", JSONArray().put(result.put("address_components", components)))
    }
}

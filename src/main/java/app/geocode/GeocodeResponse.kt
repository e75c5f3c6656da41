/*
 * Turns a geocode JSON reply into a status, optional results and an optional error message; status
 * is required, so a reply without it makes getString throw.
 */
package app.geocode

import com.google.gson.Gson
import org.json.JSONObject

class GeocodeResponse(json: JSONObject) {

    val status: String = json.getString("status")
    val results: Array<GeoResult>?
    val errorMessage: String?

    init {

        val resultsArr = if (json.has("results")) {

            json.getJSONArray("results")

        } else null

        // Null when the reply has no results key, and an empty array when the key holds an empty
        // list.
        results = resultsArr?.let { arr ->

            (0 until arr.length()).map {
                // Each element is written back to a JSON string and read by Gson into a GeoResult.
                Gson().fromJson(arr.getJSONObject(it).toString(), GeoResult::class.java)
            }.toTypedArray()

        }

        errorMessage = if (json.has("error_message")) {
            json.getString("error_message")
        } else null
    }
}

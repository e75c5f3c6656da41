/*
 * Runs a geocoding lookup off the main thread and reports its outcome on the main thread. A
 * subclass supplies buildUrl, and UrlBuilderFactory offers a builder rooted at
 * GeocodingApi.BASE_URL. execute fetches the JSON on a shared single-thread executor, wraps it in
 * GeocodeResponse and posts the callback to the main looper.
 */
package app.geocode

import android.os.Handler
import android.os.Looper
import com.google.maps.GeocodingApi
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors

/**
 * A Geocoding API request: subclasses add their query parameters to the JSON endpoint's URL, and
 * execute answers on the main thread with the parsed response.
 */
abstract class GeoRequest {

    object UrlBuilderFactory {
        fun newUrlBuilder(): HttpUrl.Builder = GeocodingApi.BASE_URL.toHttpUrl().newBuilder()
    }

    abstract fun buildUrl(): HttpUrl.Builder

    fun execute(callback: GeocodeCallback) {
        val url = buildUrl().build()
        // One thread serves every request, so lookups run one at a time, in the order execute was
        // called.
        executor.execute {
            val json: JSONObject = try {
                GeocodingApi.answer(url)
            } catch (e: Exception) {
                // Any exception becomes a response with status UNKNOWN_ERROR, so a failed fetch
                // still reaches the callback, through onFailure.
                JSONObject().put("status", "UNKNOWN_ERROR").put("error_message", e.message)
            }
            val response = GeocodeResponse(json)
            mainThread.post {
                // ZERO_RESULTS counts as success with no results. Any other status fails with the
                // error message, or with the status itself when there is no message.
                if (response.status == "OK" || response.status == "ZERO_RESULTS") callback.onSuccess(response)
                else callback.onFailure(response, IOException(response.errorMessage ?: response.status))
            }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainThread = Handler(Looper.getMainLooper())
    }
}

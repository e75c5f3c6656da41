package app.geocode

import java.io.IOException

/**
 * Listens for geocode response.
 */
interface GeocodeCallback {

    /**
     * Invoked when a successful response is returned.
     */
    fun onSuccess(response: GeocodeResponse)

    /**
     * Invoked when a failed response is returned.
     */
    fun onFailure(response: GeocodeResponse, exception: IOException)
}

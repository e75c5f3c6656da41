/*
 * Builds the query URL for a reverse geocode lookup of one coordinate. Optional result-type and
 * location-type filters are added only when set, and the sensor flag is sent on every URL.
 */
package app.geocode

import com.google.android.gms.maps.model.LatLng
import okhttp3.HttpUrl
import java.util.Locale

class ReverseGeocodeRequest internal constructor(
        private val latLng: LatLng)
    : GeoRequest() {

    /**
     * A null array leaves the matching parameter out of the URL.
     */
    private var resultTypes: Array<out String>? = null
    private var locationTypes: Array<out String>? = null
    private var sensor: Boolean = false

    override fun buildUrl(): HttpUrl.Builder {

        return GeoRequest.UrlBuilderFactory.newUrlBuilder()
                .addQueryParameter("latlng", "${latLng.latitude},${latLng.longitude}").apply {

                    resultTypes?.let {

                        // The types are joined with "|" and the whole string is then lowercased,
                        // so ["STREET_ADDRESS", "ROUTE"] gives "street_address|route".
                        val resultTypeValue = it
                                .joinToString("|")
                                .lowercase(Locale.getDefault())

                        addQueryParameter("result_type", resultTypeValue)
                    }

                    locationTypes?.let {

                        val locationTypeValue =
                                it.joinToString("|")
                                        .lowercase(Locale.getDefault())
                        addQueryParameter("location_type", locationTypeValue)
                    }

                    // Sent as "true" or "false", and "false" unless sensor was changed.
                    addQueryParameter("sensor", sensor.toString())
                }
    }
}

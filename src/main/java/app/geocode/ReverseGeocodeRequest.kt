package app.geocode

import com.google.android.gms.maps.model.LatLng
import m1.u
import java.util.Locale

class ReverseGeocodeRequest internal constructor(
        private val latLng: LatLng)
    : GeoRequest() {

    private var resultTypes: Array<out String>? = null
    private var locationTypes: Array<out String>? = null
    private var sensor: Boolean = false

    override fun buildUrl(): u.a_2 {

        return GeoRequest.UrlBuilderFactory.newUrlBuilder()
                .c("latlng", "${latLng.latitude},${latLng.longitude}").apply {

                    resultTypes?.let {

                        // Types are joined by "|" before the whole string is lowercased, so
                        // ["ROUTE", "Locality"] gives "route|locality".
                        val resultTypeValue = it
                                .joinToString("|")
                                .toLowerCase(Locale.getDefault())

                        c("result_type", resultTypeValue)
                    }

                    locationTypes?.let {

                        val locationTypeValue =
                                it.joinToString("|")
                                        .toLowerCase(Locale.getDefault())
                        c("location_type=", locationTypeValue)
                    }

                    // Sensor is always sent, as "true" or "false", unlike the optional type
                    // filters.
                    c("sensor", sensor.toString())
                }
    }
}

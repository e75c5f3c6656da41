package app.geocode

import m1.u
import java.util.Locale

class GeocodeRequest(private val query: String) : GeoRequest() {

    private var region: String? = null
    private val components = mutableListOf<String>()
    private var bounds: Bounds? = null

    override fun buildUrl(): u.a_2 {

        return GeoRequest.UrlBuilderFactory.newUrlBuilder()
                .c("address", query).apply {

                    // Bounds carries no values, so only the literal "null" is sent
                    if (bounds != null) {
                        c("bounds", "null")
                    }
                    region?.let { c("region", it) }

                    if (components.isNotEmpty()) {
                        // Components are joined by "|", e.g. "country:US|postal_code:1000", and
                        // the parameter is omitted when none were added.
                        c("components", components.joinToString("|"))
                    }
                }
    }

    fun addComponent(type: String, value: String) = apply {
        // The type is lowercased with the default locale and the value is kept as given, so
        // ("Country", "US") adds "country:US".
        components += "${type.toLowerCase(Locale.getDefault())}:$value"
    }

    fun setRegion(region: String) = apply { this.region = region }
}

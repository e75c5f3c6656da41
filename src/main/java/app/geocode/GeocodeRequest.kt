/*
 * Builds the query URL for a forward geocode lookup of an address string. Region and component
 * filters are set first through chained setters, since each returns this request, and buildUrl()
 * then adds only the filters that were set.
 */
package app.geocode

import okhttp3.HttpUrl
import java.util.Locale

class GeocodeRequest(private val query: String) : GeoRequest() {

    private var region: String? = null
    private val components = mutableListOf<String>()
    private var bounds: Bounds? = null

    override fun buildUrl(): HttpUrl.Builder {

        return GeoRequest.UrlBuilderFactory.newUrlBuilder()
                .addQueryParameter("address", query).apply {

                    // Bounds carries no values, so only the literal "null" is sent
                    if (bounds != null) {
                        addQueryParameter("bounds", "null")
                    }
                    region?.let { addQueryParameter("region", it) }

                    // An empty list adds no components parameter; several entries are joined with
                    // "|", e.g. "country:us|postal_code:12345".
                    if (components.isNotEmpty()) {
                        addQueryParameter("components", components.joinToString("|"))
                    }
                }
    }

    fun addComponent(type: String, value: String) = apply {
        // Only the type is lowercased, so addComponent("Country", "US") stores "country:US".
        components += "${type.lowercase(Locale.getDefault())}:$value"
    }

    fun setRegion(region: String) = apply { this.region = region }
}

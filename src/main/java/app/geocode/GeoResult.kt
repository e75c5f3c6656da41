package app.geocode

import java.io.Serializable

/**
 * One result of a geocoding lookup: the formatted address, its typed components and its position.
 */
class GeoResult(
    val formatted_address: String = "",
    val address_components: List<AddressComponent> = emptyList(),
    val geometry: Geometry = Geometry()
) : Serializable {

    /** The components of the given type, e.g. "locality" or "postal_code". */
    fun getComponents(type: String): List<AddressComponent> = address_components.filter { type in it.types }

    class AddressComponent(val long_name: String = "", val short_name: String = "", val types: List<String> = emptyList()) : Serializable

    class Geometry(val location: Location = Location()) : Serializable

    class Location(val lat: Double = 0.0, val lng: Double = 0.0) : Serializable
}

/*
 * Serializable pickup location with supplier, coordinates and distance as Gson-mapped fields. It
 * holds a ClickCollectAddress and a list of opening-hours entries.
 */
package com.lanvetro.mobile.service.retro.model.click_and_collect

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClickCollectLocation : Serializable {
    @SerializedName("pudo_location_id")
    var pudoLocationId: String? = null

    @SerializedName("supplier")
    var supplier = ""

    @SerializedName("latitude")
    var latitude = 0f

    @SerializedName("longitude")
    var longitude = 0f

    @SerializedName("description")
    var description: String? = null

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("distance")
    var distance = 0f

    var address: ClickCollectAddress? = null

    /**
     * Both the list and its entries may be null.
     */
    @SerializedName("opening_hours")
    var openingHours: List<ClickCollectOpeningHours?>? = emptyList()
}

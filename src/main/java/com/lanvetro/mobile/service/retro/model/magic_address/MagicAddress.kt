/*
 * Gson-mapped address with three street lines, city, province, postal code and company, all
 * nullable strings; Serializable so instances can be stored or passed as serialized values.
 */
package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MagicAddress : Serializable {
    @SerializedName("Line1")
    var line1: String? = null
    @SerializedName("Line2")
    var line2: String? = null
    @SerializedName("Line3")
    var line3: String? = null
    @SerializedName("City")
    var city: String? = null // Locality
    @SerializedName("Province")
    var province: String? = null // Region - nullable
    /**
     * The JSON key is PostalCode even though the property is named postCode.
     */
    @SerializedName("PostalCode")
    var postCode: String? = null // Postal code - nullable

    @SerializedName("Company")
    var company: String? = null // Company name - nullable
}

/*
 * Serializable country with a Gson-mapped code and name; both are lateinit, so reading either
 * before it is set throws.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Country : Serializable {
    @SerializedName(value = "country_code")
    lateinit var countryCode: String
    @SerializedName(value = "country_name")
    lateinit var countryName: String
}

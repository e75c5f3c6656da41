/*
 * Serializable pickup-point address whose fields Gson maps from snake_case JSON keys. getFirstLine
 * gives the street for display with a locker prefix removed.
 */
package com.lanvetro.mobile.service.retro.model.click_and_collect

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClickCollectAddress : Serializable {
    @SerializedName("city")
    var city: String? = null

    @SerializedName("country_code")
    var countryCode: String? = null

    @SerializedName("county")
    var county: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("post_code")
    var postCode: String? = null

    @SerializedName("state_code")
    var stateCode: String? = null

    @SerializedName("street")
    var street: String? = null

    @SerializedName("telephone_number")
    var telephoneNumber: String? = null

    /**
     * Returns null when street is null. For example, "InPost Locker- Main St" becomes "Main St".
     * replace removes every occurrence of the prefix, not only a leading one.
     */
    fun getFirstLine(): String? {
        return if (street?.contains("InPost Locker- ") == true)
            street!!.replace("InPost Locker- ", "")
        else
            street
    }
}

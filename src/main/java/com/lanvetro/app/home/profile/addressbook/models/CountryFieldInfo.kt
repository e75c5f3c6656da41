package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**  Class to represent the country and its collection of fields ***/
class CountryFieldInfo : Serializable {
    /**
     * The key is singular but holds a list, so one entry can list several country codes.
     */
    @SerializedName("country_code")
    lateinit var countryCodes: List<String>

    @SerializedName("fields")
    lateinit var fields: List<CountryField>
}

/*
 * Describes one address form field as read through Gson, with an optional validation pattern and a
 * list of CountryDropdownValue entries when the JSON carries values.
 */
package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**  Class to represent a single field ***/
class CountryField : Serializable {
    @SerializedName("title")
    lateinit var title: String

    /**
     * As a lateinit property, reading it throws if the JSON had no property_key.
     */
    @SerializedName("property_key")
    lateinit var propertyKey: String

    @SerializedName("required")
    var isRequired: Boolean = false

    @SerializedName("regex_validation")
    var regexValidation: String? = null

    @SerializedName("icon_type")
    var iconType: String? = null

    /**
     * Stays null when the JSON has no values key.
     */
    @SerializedName("values")
    var dropDownValues: List<CountryDropdownValue>? = null
}

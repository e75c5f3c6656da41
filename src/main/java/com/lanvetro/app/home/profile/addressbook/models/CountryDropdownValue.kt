/*
 * Serializable name and code pair read through Gson; CountryField holds a list of these as its
 * dropdown values.
 */
package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**  Class to represent a dropdown value ***/
class CountryDropdownValue : Serializable {
    @SerializedName("name")
    lateinit var name: String

    @SerializedName("code")
    lateinit var code: String
}

/*
 * Gson wrapper holding the Items array of MagicAddress records.
 */
package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MagicAddressResponse : Serializable {
    /**
     * This is lateinit, so reading it throws if the JSON had no Items.
     */
    @SerializedName("Items")
    lateinit var items: List<MagicAddress>

}

/*
 * Serializable Gson model pairing a non-null game URL with the add_game_customerid flag.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

data class GameData (
        @SerializedName("url")
        var url: String,

        @SerializedName("add_game_customerid")
        var addGameCustomerID: Boolean) : java.io.Serializable

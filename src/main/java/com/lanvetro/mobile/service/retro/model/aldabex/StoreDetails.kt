package com.lanvetro.mobile.service.retro.model.aldabex

import com.google.gson.Gson

data class StoreDetails(var uriPrefix: String = "", var siteId: String = "") {
    // Populates the fields from a JSON representation; keeps the defaults if parsing yields nothing
    constructor(jsonString: String) : this() {
        val details = Gson().fromJson<StoreDetails>(jsonString, StoreDetails::class.java)
        // Gson returns null for empty input, so the defaults stay in place.
        if (details != null) {
            this.uriPrefix = details.uriPrefix
            this.siteId = details.siteId
        }
    }

    /**
     * Writes JSON that the String constructor can read back.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}

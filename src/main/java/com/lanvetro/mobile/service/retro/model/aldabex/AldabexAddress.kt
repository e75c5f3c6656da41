/*
 * Holds an address for the Aldabex model, filled either directly through its fields or by copying
 * from an OrderAddress.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

import com.lanvetro.mobile.service.retro.model.OrderAddress

data class AldabexAddress(
    private var address1: String = "",
    private var city: String = "",
    private var country: String = "",
    private var address2: String = "",
    private var zip: String = "",
    private var region: String = "",
    private var company: String = "",
    private var savedData: SavedData = SavedData(true, true),
) {
    /**
     * Starts from the all-empty defaults, then overwrites only the fields whose OrderAddress value
     * is non-null; company stays empty and savedData stays SavedData(true, true).
     */
    constructor(address: OrderAddress) : this() {
        address.address1?.let { this.address1 = it }
        address.city?.let { this.city = it }
        address.country_code?.let { this.country = it }
        address.address2?.let { this.address2 = it }
        address.postal_code?.let { this.zip = it }
        address.c_region?.let { this.region = it }
    }
}

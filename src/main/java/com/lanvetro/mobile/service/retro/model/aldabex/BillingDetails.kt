/*
 * Builds billing data from an OrderAddress. The secondary constructor fills the address, the
 * personal details and a single phone from that address. The email comes from SecurePrefs, not
 * from the address.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

import android.content.Context
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.OrderAddress

class BillingDetails() {
    var phone: List<Phone>? = null
    var address: AldabexAddress? = null
    var personalDetails: PersonalDetails? = null

    /**
     * Throws NullPointerException when first_name, last_name or phone is null, because each is
     * read with !!.
     */
    constructor(billingAddress: OrderAddress, context: Context) : this() {
        address = AldabexAddress(billingAddress)

        personalDetails = PersonalDetails(
            SecurePrefs.getOrCreate(context).userEmail,
            billingAddress.first_name!!,
            billingAddress.last_name!!)

        phone = listOf(Phone(billingAddress.phone!!))
    }
}

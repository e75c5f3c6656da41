package com.lanvetro.mobile.service.retro.model

import com.lanvetro.mobile.service.retro.model.results.ApiResult

/**
 * A shopper's account. Also the `customers` row of the cache (CustomerDao_Impl reads and writes
 * these fields directly).
 */
class Customer(
    @JvmField var login: String? = null,
    @JvmField var first_name: String? = null,
    @JvmField var last_name: String? = null,
    @JvmField var birthday: String? = null,
    @JvmField var email: String? = null,
    @JvmField var c_isPostalSubscribed: Boolean = false,
    @JvmField var c_isEmailSubscribed: Boolean = false,
    @JvmField var c_isSMSSubscribed: Boolean = false,
    @JvmField var c_is3rdPartySubscribed: Boolean = false
) : ApiResult() {
    @JvmField var auth_type: String? = null
    @JvmField var creation_date: String? = null
    @JvmField var customer_id: String? = null
    @JvmField var customer_no: String? = null
    @JvmField var enabled: Boolean? = null
    @JvmField var last_login_time: String? = null
    @JvmField var last_modified: String? = null
    @JvmField var last_visit_time: String? = null
    @JvmField var previous_login_time: String? = null
    @JvmField var previous_visit_time: String? = null
    @JvmField var c_associatedSite: String? = null
    @JvmField var c_isPasswordMigrated: Boolean? = null
    @JvmField var gender: Int = 0
    @JvmField var c_loyaltyExpirationDate: String? = null
    @JvmField var c_studentExpirationDate: String? = null
    /** When the account was created, in epoch milliseconds (0 when unknown). */
    fun getAccountCreationDateInEpochTime(): Long = creation_date?.let { app.common.DateUtils.parseIso8601(it)?.time } ?: 0L

    val studentExpiration: String?
        get() = c_studentExpirationDate

    val premierExpiration: String?
        get() = c_loyaltyExpirationDate

    /** Premier (the delivery subscription) runs until the loyalty expiration date. */
    val isCustomerPremier: Boolean
        get() = app.common.DateUtils.isFutureDate(c_loyaltyExpirationDate)

    var addresses: ArrayList<CustomerAddress>? = null
    var payment_instruments: ArrayList<com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument>? = null

    /** The preferred address, else the first; null without addresses. */
    val defaultAddress: CustomerAddress?
        get() = addresses?.firstOrNull { it.preferred } ?: addresses?.firstOrNull()

    val paymentInstruments: List<com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument>
        get() = payment_instruments ?: emptyList()

    fun getAddressByIdOrFirst(id: String?): CustomerAddress? =
        addresses?.firstOrNull { it.address_id == id } ?: addresses?.firstOrNull()

    /** One of the saved addresses is this place and recipient (ids aside). */
    fun doesReallyHaveAddress(address: CustomerAddress?): Boolean = address != null && addresses.orEmpty().any {
        it.address1.equals(address.address1, true) && it.city.equals(address.city, true) &&
            it.postal_code.equals(address.postal_code, true) && it.country_code.equals(address.country_code, true) &&
            it.first_name.equals(address.first_name, true) && it.last_name.equals(address.last_name, true)
    }

    /** All saved addresses (a copy: the add/edit form receives it as a Serializable list). */
    val unfilteredAddresses: ArrayList<CustomerAddress>
        get() = ArrayList(addresses.orEmpty())

    /** The saved addresses, preferred first. */
    val addressesOrdered: ArrayList<CustomerAddress>
        get() = ArrayList(addresses.orEmpty().sortedByDescending { it.preferred })
}

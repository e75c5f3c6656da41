package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The customer's store credit, absent when there is none.
 */
class StoreCreditResponse(@SerializedName("store_credit") private val storeCredit: StoreCredit? = null) {
    fun getStoreCredit(): StoreCredit? = storeCredit

    class StoreCredit(private val balance: Double = 0.0, private val currency: String = "") {
        /** The balance as an exact decimal. */
        fun getFormattedBalance(): BigDecimal = BigDecimal(balance.toString())

        fun getCurrency(): String = currency
    }
}

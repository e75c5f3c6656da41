/*
 * Gson-mapped Klarna session data holding the client token, the session id and the offered payment
 * categories, plus a helper that joins the category identifiers into one string.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

data class KlarnaDetails(
    @SerializedName("client_token")
    val clientToken: String = "",
    @SerializedName("payment_method_categories")
    val paymentMethodCategories: Array<PaymentMethodCategoriesItem>,
    @SerializedName("session_id") val sessionId: String = ""
) {
    /**
     * The identifiers are joined with ", ", so pay_later and pay_now give "pay_later, pay_now". An
     * empty array throws NoSuchElementException at the first next().
     */
    val categoriesFormatted: String get() {
        // Comma-separated identifiers; expects at least one category
        val iterator = paymentMethodCategories.iterator()
        val klarnaCategory = StringBuilder()
        klarnaCategory.append(iterator.next().identifier)
        while (iterator.hasNext()) {
            klarnaCategory.append(", ")
            klarnaCategory.append(iterator.next().identifier)
        }
        return klarnaCategory.toString()
    }

    /** A Klarna payment category offered for the session (e.g. "pay_later"). */
    class PaymentMethodCategoriesItem(val identifier: String = "", val name: String? = null)
}

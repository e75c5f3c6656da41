/*
 * Maps payment method names to a fixed set of tags. Matching ignores case, and aliases fold into
 * their sibling tag.
 */
package com.lanvetro.app.checkout.payment.views.payment

import java.util.Locale

enum class PaymentMethodTag(val tag: String) {
    CARD("card"),
    PAYPAL("paypal"),
    KLARNA("klarna"),
    AFTERPAY("afterpay"),
    LAYBUY("laybuy"),
    ZIPPAY("zippay"),
    COD("cod"),
    GOOGLEPAY("googlepay"),
    UNKNOWN("we_added_new_method");

    val tagName: String
        get() = tag

    companion object {
        fun fromMethodName(methodName: String): PaymentMethodTag {
            // Lowercasing with Locale.ROOT keeps matching independent of the device language; for
            // example "QuadPay" becomes "quadpay" and maps to ZIPPAY.
            return when (methodName.lowercase(Locale.ROOT)) {
                "googlepay" -> GOOGLEPAY
                "card" -> CARD
                "klarna" -> KLARNA
                "paypal" -> PAYPAL
                "zippay" -> ZIPPAY
                "laybuy" -> LAYBUY
                "afterpay" -> AFTERPAY
                "quadpay" -> ZIPPAY
                "clearpay" -> AFTERPAY
                "cod" -> COD
                else -> {
                    // Any other name, including an empty one, yields UNKNOWN.
                    UNKNOWN
                }
            }
        }
    }
}

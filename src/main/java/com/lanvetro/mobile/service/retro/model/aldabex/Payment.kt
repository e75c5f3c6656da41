/*
 * Groups a payment amount and billing details with optional card fields, which stay reassignable
 * after construction.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class Payment(
    val amount: Amount,
    val billingDetails: BillingDetails,
    var creditCard: CreditCard? = null,
    var tokenizedCard: CreditCard? = null
)

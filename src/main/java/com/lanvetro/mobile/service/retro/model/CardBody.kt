/*
 * Card details as strings; only the security code is nullable, defaulting to null.
 */
package com.lanvetro.mobile.service.retro.model

class CardBody(val cardholder: String = "",
               val cardNumber: String = "",
               val expiryMonth: String = "",
               val expiryYear: String = "",
               val securityCode: String? = null
)

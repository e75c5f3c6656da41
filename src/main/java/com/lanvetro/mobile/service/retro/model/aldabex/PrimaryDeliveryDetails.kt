/*
 * Describes delivery method, type and price; every field has a default, including a fresh Amount.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class PrimaryDeliveryDetails(
    val deliveryMethod: String = "",
    val deliveryPrice: Amount = Amount(),
    val deliveryType: String = ""
)

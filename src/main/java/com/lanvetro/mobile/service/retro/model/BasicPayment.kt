/*
 * A serializable payment summary of an order, where every field may be null.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * An order's payment summary.
 */
class BasicPayment : Serializable {
    var payment_method: String? = null
    var card_type: String? = null
    var last4_card_digits: String? = null
}

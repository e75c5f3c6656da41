package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * The customer's "notify me" subscriptions: product skus and category ids.
 */
class ScarcitySubscriptionsResult(
    var customer_id: String?,
    var skus: List<String>?,
    var categories: List<String>?
) : Serializable

package com.lanvetro.mobile.service.retro.model.payload

/**
 * Subscribes the customer to "notify me" for a product sku.
 */
class ScarcityProductSubscriptionsBody(val sku: String)

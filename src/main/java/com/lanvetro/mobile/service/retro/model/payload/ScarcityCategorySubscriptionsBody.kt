package com.lanvetro.mobile.service.retro.model.payload

/**
 * Subscribes the customer to "notify me" for a category.
 */
class ScarcityCategorySubscriptionsBody(val category: String)

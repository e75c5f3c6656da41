package com.lanvetro.mobile.service.retro.model.payload

/**
 * Where a "notify me" subscription was made.
 */
enum class SubscriptionLocation { PDP, PLP, DROP_STRIP, NOTIFY_CTA }

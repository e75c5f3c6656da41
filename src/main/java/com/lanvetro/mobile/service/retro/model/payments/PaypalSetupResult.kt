package com.lanvetro.mobile.service.retro.model.payments

/**
 * The PayPal payment created for the order, with its links (approve, execute...).
 */
class PaypalSetupResult(var links: List<Link>? = null) {
    class Link(val href: String? = null, val rel: String? = null)

    /** Where the shopper approves the payment (rel "approval_url"); throws NullPointerException without one. */
    val approvalfLinkFromLinks: Link
        get() = links?.firstOrNull { it.rel == "approval_url" } ?: throw NullPointerException("no approval link")
}

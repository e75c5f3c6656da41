/*
 * Wraps one phone number string; PrimaryRecipient keeps a list of these.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class Phone(
    val phone: String
)

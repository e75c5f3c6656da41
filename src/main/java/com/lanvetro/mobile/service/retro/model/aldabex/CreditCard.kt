/*
 * Holds card details: bin and token may be null, the other text fields default to empty, and each
 * card gets its own default VerificationResults.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class CreditCard(
    var bin: String? = null,
    var token: String? = null,
    var cardBrand: String = "",
    var expirationMonth: String = "",
    var expirationYear: String = "",
    var lastFourDigits: String = "",
    var nameOnCard: String = "",
    var verificationResults: VerificationResults = VerificationResults(),
)

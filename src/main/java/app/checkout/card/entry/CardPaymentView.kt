/*
 * Display callbacks the card presenter drives: loading, errors, submit-button state and payment
 * success.
 */
package app.checkout.card.entry

import app.ui.base.Visibility

interface CardPaymentView : Visibility {
    fun onPaymentSuccess()
    fun showError(error: Throwable? = null, handler: (() -> Unit)? = null)
    fun showLoading()
    fun hideLoading()
    fun setButtonEnabled(enabled: Boolean)
}

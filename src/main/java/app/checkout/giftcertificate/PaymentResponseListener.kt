/*
 * Receives checkout payment events: start, order placed, finish, failures, error messages, dialogs
 * and progress visibility.
 */
package app.checkout.giftcertificate

import com.lanvetro.mobile.service.retro.model.payments.OrderResponse

interface PaymentResponseListener {
    fun onOrderPlaced(response: OrderResponse?)
    fun onStart()
    fun onFinished(result: String? = null)
    fun onFailure(throwable: Throwable?)
    fun showError(message: String?)
    fun showDialog(orderNo: String?, callback: Runnable?)
    fun setProgressVisible(isVisible: Boolean)
}

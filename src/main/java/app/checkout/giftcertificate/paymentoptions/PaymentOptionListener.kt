/*
 * Host hooks: fill an expanded row's container by tag, and handle row clicks.
 */
package app.checkout.giftcertificate.paymentoptions

import android.widget.FrameLayout

interface PaymentOptionListener {

    fun attachPaymentView(container: FrameLayout, tag: String)

    fun onPaymentOptionClicked(option: PaymentOption2, position: Int)
}

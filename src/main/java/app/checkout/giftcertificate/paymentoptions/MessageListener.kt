/*
 * Callback contract that receives one text message.
 */
package app.checkout.giftcertificate.paymentoptions

interface MessageListener {
    fun onMessage(message: String)
}

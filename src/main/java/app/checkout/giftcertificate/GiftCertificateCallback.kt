/*
 * Notified, with a context, when the user picks a gift certificate.
 */
package app.checkout.giftcertificate

import android.content.Context

interface GiftCertificateCallback {
    fun onCertificateSelected(context: Context, giftVoucher: GiftCertificate)
}

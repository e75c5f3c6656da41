/*
 * Builds the JSON body for adding a new card through Adyen. The card number, expiry and security
 * code are encrypted on the device with Adyen's CardEncrypter using the configured key, and a
 * masked plain summary is attached under payment_card. Gson writes each field under its
 * SerializedName key, so the property names never appear in the JSON. Callers use build, which
 * fills both parts from the same CardBody.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.app.LanvetroApp
import com.lanvetro.mobile.service.retro.model.CardBody
import com.google.gson.annotations.SerializedName
import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.EncryptedCard

class NewAdyenCardPayload(
    @SerializedName("payment_card") val paymentCard: PaymentCardPayloadUnEncrypted,
    @SerializedName("c_adyenEncryptedCardNumber") val encryptedCardNumber: String?,
    @SerializedName("c_adyenEncryptedExpiryMonth") val encryptedExpiryMonth: String?,
    @SerializedName("c_adyenEncryptedExpiryYear") val encryptedExpiryYear: String?,
    @SerializedName("c_adyenEncryptedSecurityCode") val encryptedCCV: String?,
    @SerializedName("c_adyenEncryptedHolderName") val encryptedCardHolderName: String?,
    @SerializedName("c_adyenEncryptedBrowserData") val encryptedBrowserData: String = BROWSER_DATA
) {

    companion object {
        /**
         * Fixed JSON description of a client environment, used as the encryptedBrowserData default
         * because build never passes its own value.
         */
        const val BROWSER_DATA = "{\"screenWidth\":1920,\"screenHeight\":1080,\"colorDepth\":24,\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36\",\"timeZoneOffset\":-180,\"language\":\"uk-UA\",\"javaEnabled\":false}"

        /**
         * Expiry fields arrive as digit strings, and parseInt throws NumberFormatException on
         * anything else; for example a year of "27" becomes 2027.
         */
        private fun encryptAdyenCard(body: CardBody): EncryptedCard {
            // Card number, expiry (two-digit year made four-digit) and security code
            val card = Card.Builder()
                .setNumber(body.cardNumber)
                .setExpiryDate(Integer.parseInt(body.expiryMonth), Integer.parseInt(body.expiryYear) + 2000)
                .setSecurityCode(body.securityCode)
                .build()

            return CardEncrypter.encryptFields(card, LanvetroApp.appConfig.adyenKey.orEmpty())
        }

        /**
         * The plain summary is built before encryption, so a card number shorter than four
         * characters fails there first; the holder name goes through from newCard unchanged.
         */
        fun build(newCard: CardBody): NewAdyenCardPayload {
            val pc = PaymentCardPayloadUnEncrypted.build(newCard)
            val encryptedCard = encryptAdyenCard(newCard)

            return NewAdyenCardPayload(
                pc,
                encryptedCard.encryptedNumber,
                encryptedCard.encryptedExpiryMonth,
                encryptedCard.encryptedExpiryYear,
                encryptedCard.encryptedSecurityCode,
                newCard.cardholder)
        }
    }

}

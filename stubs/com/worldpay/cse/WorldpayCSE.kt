// Stand-in for the Worldpay Android client-side encryption library (com.worldpay.cse), which Maven
// Central does not serve: the card data, encrypted with the merchant's public key.
package com.worldpay.cse

import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/** The card details to encrypt. */
class WPCardData {
    var cardHolderName: String? = null
    var cardNumber: String? = null
    var cvc: String? = null
    var expiryMonth: String? = null
    var expiryYear: String? = null
}

class WorldpayCSE {
    /** "<key version>#<exponent hex>#<modulus hex>". */
    var publicKey: String? = null

    /** The card data as JSON, encrypted: "<key version>.<wrapped key>.<iv>.<data>" (Base64). */
    fun encrypt(cardData: WPCardData): String {
        val (version, exponent, modulus) = requireNotNull(publicKey) { "no public key" }.split("#")
        val json = "{\"cardHolderName\":\"${cardData.cardHolderName}\",\"cardNumber\":\"${cardData.cardNumber}\"," +
            "\"cvc\":\"${cardData.cvc}\",\"expiryMonth\":\"${cardData.expiryMonth}\",\"expiryYear\":\"${cardData.expiryYear}\"}"
        val rsaKey = KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(BigInteger(modulus, 16), BigInteger(exponent, 16)))
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val data = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv)) }
            .doFinal(json.toByteArray())
        val wrappedKey = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, rsaKey) }.doFinal(aesKey.encoded)
        val b64 = Base64.getUrlEncoder().withoutPadding()
        return listOf(version, b64.encodeToString(wrappedKey), b64.encodeToString(iv), b64.encodeToString(data)).joinToString(".")
    }
}

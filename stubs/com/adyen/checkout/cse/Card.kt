// Stand-in for the Adyen Android client-side encryption library (com.adyen.checkout:cse), which
// Maven Central does not serve: the card fields and their encryption with the merchant's public key.
package com.adyen.checkout.cse

import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/** The card fields to encrypt. */
class Card private constructor(val number: String?, val expiryMonth: Int?, val expiryYear: Int?, val securityCode: String?) {

    class Builder {
        private var number: String? = null
        private var expiryMonth: Int? = null
        private var expiryYear: Int? = null
        private var securityCode: String? = null

        fun setNumber(number: String) = apply { this.number = number }
        fun setExpiryDate(month: Int, year: Int) = apply { expiryMonth = month; expiryYear = year }
        fun setSecurityCode(securityCode: String?) = apply { this.securityCode = securityCode }
        fun build() = Card(number, expiryMonth, expiryYear, securityCode)
    }
}

/** Each field encrypted on its own ("adyenan0_1_1$<key>$<data>"). */
class EncryptedCard(
    val encryptedNumber: String?,
    val encryptedExpiryMonth: String?,
    val encryptedExpiryYear: String?,
    val encryptedSecurityCode: String?
)

object CardEncrypter {

    /** [publicKey] is "<exponent hex>|<modulus hex>". */
    @JvmStatic
    fun encryptFields(card: Card, publicKey: String): EncryptedCard {
        val generationTime = java.time.Instant.now().toString()
        fun enc(name: String, value: Any?) = value?.let { encrypt("{\"$name\":\"$it\",\"generationtime\":\"$generationTime\"}", publicKey) }
        return EncryptedCard(
            enc("number", card.number),
            enc("expiryMonth", card.expiryMonth?.let { "%02d".format(it) }),
            enc("expiryYear", card.expiryYear),
            enc("cvc", card.securityCode))
    }

    internal fun encrypt(plain: String, publicKey: String): String {
        val (exponent, modulus) = publicKey.split("|").let { it[0] to it[1] }
        val rsaKey = KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(BigInteger(modulus, 16), BigInteger(exponent, 16)))
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val data = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv)) }
            .doFinal(plain.toByteArray())
        val wrappedKey = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, rsaKey) }.doFinal(aesKey.encoded)
        val b64 = Base64.getEncoder()
        return "adyenan0_1_1$" + b64.encodeToString(wrappedKey) + "$" + b64.encodeToString(iv + data)
    }
}

// Stand-in for the Worldpay Android client-side encryption library (com.worldpay.cse), which Maven
// Central does not serve: the card data, encrypted with the merchant's public key.
package com.worldpay.cse

import com.worldpay.cse.exception.WPCSEInvalidCardData
import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import java.util.Calendar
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

    /**
     * The card data as JSON, encrypted: "<key version>.<wrapped key>.<iv>.<data>" (Base64). Invalid card data
     * throws [WPCSEInvalidCardData] first: 102 card number (12-19 digits, Luhn), 103 expiry month/year,
     * 104 expired, 306 security code (3-4 digits, when given).
     */
    fun encrypt(cardData: WPCardData): String {
        validate(cardData).takeIf { it.isNotEmpty() }?.let { throw WPCSEInvalidCardData(it) }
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

    private fun validate(card: WPCardData): Set<Int> {
        val codes = LinkedHashSet<Int>()
        val number = card.cardNumber.orEmpty()
        val luhn = number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum()
        if (!number.matches(Regex("\\d{12,19}")) || luhn % 10 != 0) codes.add(102)
        val month = card.expiryMonth?.toIntOrNull()
        val year = card.expiryYear?.takeIf { it.length == 4 }?.toIntOrNull()
        if (month == null || month !in 1..12 || year == null) {
            codes.add(103)
        } else {
            val now = Calendar.getInstance()
            if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) codes.add(104)
        }
        // The security code is optional (a saved card may be sent without it); one that is given must be 3-4 digits.
        if (card.cvc?.matches(Regex("\\d{3,4}")) == false) codes.add(306)
        return codes
    }
}

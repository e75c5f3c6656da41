package com.lanvetro.app.checkout.payment

import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.PaymentInputValidator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The card rules the card form (C8) rests on: the Luhn check, the expiry and the security code. */
@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {

    private val now = Calendar.getInstance()
    private val month = now.get(Calendar.MONTH) + 1
    private val year = now.get(Calendar.YEAR) % 100

    @Test
    fun `a card number must pass the Luhn check and hold only digits and spaces`() {
        assertTrue(PaymentInputValidator.validCardNumber("4111 1111 1111 1111"))
        assertFalse(PaymentInputValidator.validCardNumber("4111 1111 1111 1112"))
        assertFalse(PaymentInputValidator.validCardNumber("4111-1111-1111-1111"))
        assertFalse(PaymentInputValidator.validCardNumber(""))
    }

    @Test
    fun `a card stays valid through its expiry month and not after`() {
        assertTrue(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month, year)))
        assertTrue(PaymentInputValidator.validExpiry(String.format("%02d%02d", month, year + 1)))
        assertFalse(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month, year - 1)))
        if (month > 1) assertFalse(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month - 1, year)))
        assertFalse(PaymentInputValidator.validExpiry(String.format("13/%02d", year + 1)))
        assertFalse(PaymentInputValidator.validExpiry("04/"))
    }

    @Test
    fun `a security code needs three digits or more and a valid card number`() {
        assertTrue(PaymentInputValidator.validSecurityCode("123", "4111111111111111"))
        assertTrue(PaymentInputValidator.validSecurityCode("1234", "378282246310005"))
        assertFalse(PaymentInputValidator.validSecurityCode("12", "4111111111111111"))
        assertFalse(PaymentInputValidator.validSecurityCode("123", "4111111111111112"))
    }
}

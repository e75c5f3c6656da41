package app.payment

import android.content.Context
import java.math.BigDecimal

/**
 * Interface for payment calculators
 */
interface PaymentCalculator {
    /**
     * The total price
     */
    val totalPrice: BigDecimal

    /**
     * The currency code
     */
    val currencyCode: String

    /**
     * Send the amount to be represented for installment payment, and get the installment amount
     *
     * @param totalPrice the price to be represented
     * @param context the current context
     */
    fun calculateInstallment(totalPrice: BigDecimal, context: Context): BigDecimal

    /**
     * Returns the calculator to its starting state
     */
    fun clear()
}

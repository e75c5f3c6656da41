/*
 * Describes each SDK product by a key, a display name and an enabled flag. The payments and hybrid
 * types take their enabled flag from the caller, while the checkout type is a single object that
 * is always disabled. Equality and hashing compare all three values.
 */
package com.klarna.mobile.sdk.component

/**
 * The SdkType defines the product or SDK that is being used.
 */
sealed class SdkType(
    private val key: String,
    private val displayName: String,
    private val enabled: Boolean
) {
    val isEnabled: Boolean
        get() = enabled

    val getKey: String
        get() = key

    val getDisplayName: String
        get() = displayName

    /**
     * Two instances are equal when the other value's class is the same as, or a supertype of, this
     * class and all three fields match. For example, PaymentsType(true) equals another
     * PaymentsType(true) but not PaymentsType(false). Any other value falls back to reference
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SdkType && other::class.java.isAssignableFrom(this::class.java)) {
            key == other.key && displayName == other.displayName && enabled == other.enabled
        } else {
            super.equals(other)
        }
    }

    /**
     * Combines the same three fields that equals compares, using the usual 31 multiplier, so that
     * equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }

    /**
     * Payment SDK type.
     */
    class PaymentsType(isEnabled: Boolean) : SdkType(
        key = SdkKeys.paymentsKey,
        displayName = SdkDisplayNames.paymentsDisplayName,
        enabled = isEnabled
    )

    /**
     * Hybrid SDK type.
     */
    class HybridType(isEnabled: Boolean) : SdkType(
        key = SdkKeys.hybridKey,
        displayName = SdkDisplayNames.hybridDisplayName,
        enabled = isEnabled
    )

    /**
     * Checkout SDK type. Always disabled.
     */
    object CheckoutType : SdkType(
        key = SdkKeys.checkoutKey,
        displayName = SdkDisplayNames.checkoutDisplayName,
        enabled = false
    )

    /**
     * These are the constant keys passed to the constructors of the subtypes above.
     */
    object SdkKeys {
        const val paymentsKey = "payments"
        const val hybridKey = "hybrid"
        const val checkoutKey = "checkout"
    }

    object SdkDisplayNames {
        const val paymentsDisplayName = "Payment SDK"
        const val hybridDisplayName = "Hybrid SDK"
        const val checkoutDisplayName = "Checkout SDK"
    }
}

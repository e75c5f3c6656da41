package com.klarna.mobile.sdk.core.constants

import com.klarna.mobile.sdk.core.util.StringNormalizer

internal enum class BridgeMethod {

    Initialize,

    Load,

    LoadPaymentReview,

    Authorize,

    Reauthorize,

    Finalize;

    companion object {
        /**
         * Parses the value from a string.
         *
         * @param enumName The string to look up from.
         * @return The found matching BridgeMethod or null.
         */
        fun fromName(enumName: String): BridgeMethod? {
            // Scans in declaration order and returns the first match. Both sides go through the
            // same normalizer, so any names it equates resolve to the same constant.
            values().forEach {
                if (StringNormalizer.normalize(it.name) == StringNormalizer.normalize(
                        enumName
                    )
                ) {
                    return it
                }
            }
            // Unknown or unmatched input gives null rather than throwing.
            return null
        }
    }
}

package com.klarna.mobile.sdk.payload

/**
 * A data class representing the payload for internal browser information.
 *
 * @property type The type of the internal browser as a string.
 * @property closeReason The reason for closing the internal browser as a string.
 */
internal data class InternalBrowserPayload(
    val type: String?,
    val closeReason: String?
) : Payload {

    /**
     * toMap always emits both keys, keeping null values rather than dropping them, so the map has
     * the same two entries for any input.
     */
    override val source: String = "internalBrowser"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the `InternalBrowserPayload` data.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "type" to type,
        "closeReason" to closeReason,
    )

    /**
     * Companion object providing a factory method to create an `InternalBrowserPayload`.
     */
    companion object {

        /**
         * Creates an `InternalBrowserPayload` instance.
         *
         * @param type The type of the internal browser as a string.
         * @param closeReason The reason for closing the internal browser as a string.
         * @return An `InternalBrowserPayload` instance.
         */
        fun create(type: String?, closeReason: String? = null): InternalBrowserPayload {
            // closeReason defaults to null, so callers that only know the browser type can omit it
            // and the "closeReason" key still appears with a null value.
            return InternalBrowserPayload(type, closeReason)
        }
    }
}

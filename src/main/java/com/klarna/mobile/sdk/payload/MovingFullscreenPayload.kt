package com.klarna.mobile.sdk.payload

/**
 * A data class representing the payload for a fullscreen state transition.
 *
 * @property oldState The previous state.
 * @property newState The new state.
 */
internal data class MovingFullscreenPayload(
    val oldState: String?,
    val newState: String?
) : Payload {

    /**
     * toMap always emits both keys and keeps nulls.
     */
    override val source: String = "movingFullscreen"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * This function transforms the payload properties into a map where the keys
     * represent the property names (`oldState` and `newState`), and the values
     * represent their corresponding values.
     *
     * @return A map containing the payload properties.
     */
    override fun toMap(): Map<String, String?> {
        // A fresh mutable map is built on each call, so changes to one result do not affect later
        // calls.
        return mutableMapOf(
            "oldState" to oldState,
            "newState" to newState
        )
    }

    /**
     * Companion object providing a factory method to create `MovingFullscreenPayload` instances.
     */
    companion object {

        /**
         * Creates a new instance of [MovingFullscreenPayload] with the specified old and new state values.
         *
         * @param oldState The prior state before the change.
         * @param newState The updated state after the change.
         * @return A new instance of [MovingFullscreenPayload] containing the old and new state provided.
         */
        fun create(oldState: String?, newState: String?): MovingFullscreenPayload {
            // The two states are passed through unchecked; equal or null values are accepted as
            // given.
            return MovingFullscreenPayload(oldState, newState)
        }
    }
}

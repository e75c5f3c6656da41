package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.common.events.EventData

/**
 * A data class representing the payload for a message.
 *
 * This payload captures the action and associated payload data of a message, typically from an `EventData` object.
 *
 * @property action The action associated with the message.
 * @property payload A map of key-value pairs representing the message payload, or `null` if no payload exists.
 */
internal data class MessagePayload(
    val action: String?,
    val payload: Map<String, String>?
) : Payload {

    /**
     * toMap flattens the nested payload into top-level keys instead of nesting a map.
     */
    override val source: String = "message"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * The map includes the `action` key and, if applicable, a flattened `payload` structure where each entry
     * in the `payload` map is represented as `payload_key`.
     *
     * @return A map representing the `MessagePayload` data.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf<String, String?>("action" to action).also {
        // For action "open" and payload {"id": "1"}, the result is {"action": "open",
        // "payload_id": "1"}.
        if (!payload.isNullOrEmpty()) {
            // The prefix keeps entries from overwriting "action": a payload key "action" becomes
            // "payload_action".
            payload.forEach { entry ->
                it["payload_${entry.key}"] = entry.value
            }
        } else {
            // Null and empty payloads both become one "payload" key with a null value, so the map
            // cannot tell them apart.
            it["payload"] = null
        }
    }

    /**
     * Companion object providing a factory method to create a `MessagePayload`.
     */
    companion object {

        /**
         * Creates a `MessagePayload` instance from an `EventData` object.
         *
         * @param event The `EventData` object containing the message action and payload.
         * @return A `MessagePayload` instance representing the event data.
         */
        fun fromEvent(event: EventData?): MessagePayload {
            // A null event gives null action and payload.
            return MessagePayload(event?.action, event?.payload)
        }
    }
}

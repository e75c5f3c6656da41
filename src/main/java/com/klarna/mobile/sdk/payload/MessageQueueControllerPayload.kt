package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.core.communication.CommunicationMessage

/**
 * A data class representing the payload for a message queue controller.
 *
 * @property queueReceiverName The name of the queue receiver as a string.
 * @property queueIsReady Indicates whether the queue is ready as a Boolean.
 * @property missingQueueName The name of the missing queue as a string, if any.
 */
internal data class MessageQueueControllerPayload(
    val queueReceiverName: String?,
    val queueIsReady: Boolean?,
    val missingQueueName: String?
) : Payload {

    /**
     * queueIsReady becomes "true" or "false" in the map. The safe call keeps a null flag as null
     * rather than the string "null".
     */
    override val source: String = "messageQueueController"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the `MessageQueueControllerPayload` data.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "queueReceiverName" to queueReceiverName,
        "queueIsReady" to queueIsReady?.toString(),
        "missingQueueName" to missingQueueName
    )

    /**
     * Companion object providing a factory method to create a `MessageQueueControllerPayload`.
     */
    companion object {

        /**
         * Creates a `MessageQueueControllerPayload` instance from a `CommunicationMessage`.
         *
         * @param receiver The `CommunicationMessage` representing the queue receiver.
         * @return A `MessageQueueControllerPayload` instance.
         */
        fun fromReceiver(receiver: CommunicationMessage?): MessageQueueControllerPayload {
            // missingQueueName is always null from this factory. The name and readiness come from
            // the receiver and are null when the receiver is null.
            return MessageQueueControllerPayload(
                receiver?.name,
                receiver?.isReady,
                null
            )
        }
    }
}

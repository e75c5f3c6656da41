package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.analytics.AnalyticLogger
import com.klarna.mobile.sdk.analytics.LogLevel
import com.klarna.mobile.sdk.core.util.DeviceInfo
import com.klarna.mobile.sdk.core.util.StringNormalizer

/**
 * A data class representing metadata associated with an event.
 *
 * @property timestamp The timestamp of the event as a string.
 * @property eventName The name of the event.
 * @property sessionId The session ID.
 * @property level The log level.
 */
internal data class MetadataPayload(
    val timestamp: String?,
    val eventName: String?,
    val sessionId: String,
    val level: LogLevel
) : Payload {

    /**
     * level is emitted as the normalized form of the enum constant's name, not the raw name.
     * sessionId is non-nullable, so its key never holds null.
     */
    override val source: String = "meta"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the metadata with normalized log level.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "timestamp" to timestamp,
        "eventName" to eventName,
        "sessionId" to sessionId,
        "level" to StringNormalizer.normalize(level.name),
    )

    /**
     * Companion object providing a factory method to create a `MetadataPayload`.
     */
    companion object {

        /**
         * Creates a `MetadataPayload` instance using the current device timestamp,
         * session ID, and provided event details.
         *
         * @param eventName The name of the event.
         * @param level The log level.
         * @return A `MetadataPayload` instance.
         */
        fun create(
            eventName: String,
            level: LogLevel
        ): MetadataPayload {
            // The timestamp and session ID are captured when the payload is created, not when
            // toMap runs. A payload keeps the session that was current at creation.
            return MetadataPayload(
                DeviceInfo.EnvironmentUtils.timestamp,
                eventName,
                AnalyticLogger.getSessionId(),
                level
            )
        }
    }
}

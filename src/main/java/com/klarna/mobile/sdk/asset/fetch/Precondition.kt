package com.klarna.mobile.sdk.asset.fetch

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Precondition class holds the "Last-Modified" header value.
 *
 * @property lastModified The "Last-Modified" header value.
 */
data class Precondition(
    @SerializedName("Last-Modified")
    val lastModified: String
) {

    /**
     * Parses the last modified value of the Precondition instance to a Date object.
     *
     * @return The parsed Date object, or null if the string cannot be successfully parsed.
     */
    fun parseLastModified(): Date? {
        // The inner return exits the function directly. getOrNull supplies null only when parsing
        // throws, for example on a malformed string.
        return runCatching {
            // Locale.ENGLISH keeps day and month names parseable on any device locale.
            // SimpleDateFormat is not thread-safe, so each call builds its own.
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)
            return format.parse(lastModified)
        }.getOrNull()
    }

    companion object {
        /**
         * Creates a Precondition instance from the given Date object.
         *
         * @param date The Date object to be converted to a Precondition instance.
         * @return A new Precondition instance with the formatted date, or null if the date cannot be formatted.
         */
        fun fromDate(date: Date): Precondition? {
            // The same pattern as parseLastModified, so a formatted value parses back to the same
            // second.
            return runCatching {
                val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)
                return Precondition(format.format(date))
            }.getOrNull()
        }
    }
}

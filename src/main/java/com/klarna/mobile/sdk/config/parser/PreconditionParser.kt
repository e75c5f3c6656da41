/*
 * Converts Precondition objects to and from JSON with the shared Gson instance. Null input yields
 * null, and failures are only logged, never sent to analytics.
 */
package com.klarna.mobile.sdk.config.parser

import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.JsonSerializer

internal class PreconditionParser : Parser<Precondition> {
    override fun parse(json: String?): Precondition? {
        return try {
            json?.run {
                JsonSerializer.getGson().fromJson(json, Precondition::class.java)
            }
        } catch (exception: Throwable) {
            // The log message includes the full input text alongside the error.
            Logger.e(this, "Failed to convert json to precondition object. Error: ${exception.message}.\nContents: $json")
            null
        }
    }

    override fun serialize(obj: Precondition?): String? {
        return try {
            obj?.run {
                JsonSerializer.toJson(this)
            }
        } catch (exception: Throwable) {
            // The object's toString form is logged as the contents.
            Logger.e(this, "Failed to convert precondition to json. Error: ${exception.message}.\nContents: $obj")
            null
        }
    }
}

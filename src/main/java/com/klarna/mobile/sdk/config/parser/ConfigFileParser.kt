/*
 * Converts config JSON text to a ConfigFile with the shared Gson instance and back again. Null
 * input or any failure yields null.
 */
package com.klarna.mobile.sdk.config.parser

import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.JsonSerializer
import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile

internal class ConfigFileParser: Parser<ConfigFile>  {
    override fun parse(json: String?): ConfigFile? {
        return try {
            // Null input skips Gson entirely and returns null, with nothing logged or reported.
            json?.run {
                JsonSerializer.getGson().fromJson(json, ConfigFile::class.java)
            }
        } catch (exception: Throwable) {
            // A parse failure is logged and also sent to analytics under failedToParseConfig. A
            // serialize failure below is only logged.
            val resourceType = ResourceType.ConfigJson
            val message = "Failed to parse ${resourceType.path}, error: ${exception.message}"
            Logger.e(this, message)
            AnalyticsDispatcher.dispatchEvent(this, AnalyticsEventFactory.createInternalErrorEvent(
                key = "failedToParseConfig",
                message = message
            ))
            null
        }
    }

    override fun serialize(obj: ConfigFile?): String? {
        return try {
            obj?.run {
                JsonSerializer.toJson(this)
            }
        } catch (exception: Throwable) {
            val resourceType = ResourceType.ConfigJson
            val message = "Failed to convert ${resourceType.path} to json, error: ${exception.message}"
            Logger.e(this, message)
            null
        }
    }
}

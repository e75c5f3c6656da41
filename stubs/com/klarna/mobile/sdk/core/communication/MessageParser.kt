// Stand-in for the payments SDK's message parameter parser (reads typed values from a message's params).
package com.klarna.mobile.sdk.core.communication

import com.google.gson.reflect.TypeToken
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.core.util.JsonSerializer
import com.klarna.mobile.sdk.dispatch.LoggingDelegate
import com.klarna.mobile.sdk.experiments.Experiment

internal object MessageParser {
    fun parseUrl(params: Map<String, String?>): String? = params["url"]
    fun getUrl(params: Map<String, String?>): String? = params["url"]
    fun getHtml(params: Map<String, String?>): String? = params["html"]
    fun getHeight(params: Map<String, String?>): Float? = params["height"]?.toFloatOrNull()
    fun getPlacement(params: Map<String, String?>): String? = params["placement"]
    fun getAlpha(params: Map<String, String?>): Float? = params["alpha"]?.toFloatOrNull()
    fun getTag(params: Map<String, String?>): String? = params["tag"]
    fun getEnabled(params: Map<String, String?>): Boolean? = params["enabled"]?.toBooleanStrictOrNull()
    fun getVisible(params: Map<String, String?>): Boolean? = params["visible"]?.toBooleanStrictOrNull()
    fun parseNumber(params: Map<String, String?>): Double? = params["height"]?.toDoubleOrNull()
    fun parseMessage(params: Map<String, String?>): String? = params["message"]
    fun parseEventName(params: Map<String, String?>): String? = params["eventName"]
    fun parseLoggingLevel(params: Map<String, String?>): String? = params["level"]
    fun parsePublicFlag(params: Map<String, String?>): Boolean? = params["public"]?.toBooleanStrictOrNull()

    fun parseLogMessageType(params: Map<String, String?>): LoggingDelegate.LogMessageType? =
        LoggingDelegate.LogMessageType.values().firstOrNull { it.name == params["type"] }

    fun parseBridgeMethod(params: Map<String, String?>): BridgeMethod? =
        params["action"]?.let { BridgeMethod.fromName(it) }

    fun parseUrlList(params: Map<String, String?>): List<String> = parseList(params["hideOnUrls"])

    fun parseExperiments(params: Map<String, String?>): List<Experiment>? = params["experiments"]?.let {
        runCatching {
            JsonSerializer.gson.fromJson<List<Experiment>>(it, object : TypeToken<List<Experiment>>() {}.type)
        }.getOrNull()
    }

    private fun parseList(json: String?): List<String> = json?.let {
        runCatching {
            JsonSerializer.gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    } ?: emptyList()
}

internal fun getUri(params: Map<String, String?>): String? = params["uri"]
internal fun getUrl(params: Map<String, String?>): String? = params["url"]
internal fun getSuccessUrl(params: Map<String, String?>): String? = params["successUrl"]
internal fun getFailureUrl(params: Map<String, String?>): String? = params["failureUrl"]
internal fun getHideOnSuccess(params: Map<String, String?>): Boolean = params["hideOnSuccess"] == "true"
internal fun getHideOnFailure(params: Map<String, String?>): Boolean = params["hideOnFailure"] == "true"
internal fun getHideOnUrls(params: Map<String, String?>): String? = params["hideOnUrls"]

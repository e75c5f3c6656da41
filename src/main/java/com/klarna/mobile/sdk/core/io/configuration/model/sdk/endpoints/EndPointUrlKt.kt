/*
 * Turns an EndPointUrl into a java.net.URL and adds a leading slash to the path when it lacks one.
 * Any failure is logged and gives null, which toUrlString passes on.
 */
@file:JvmName("EndPointUrlKt")

package com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints

import com.klarna.mobile.sdk.core.log.Logger
import java.net.URL

/**
 * Transforms [EndPointUrl] to [URL]. Handles url formatting ('/' prefix of path etc.)
 */
internal fun EndPointUrl.toUrl(): URL? {
    return try {
        // For example, "v1/events" becomes "/v1/events", while an empty path or "/v1" is kept as
        // it is.
        val path = when (path.isNotEmpty() && path[0] != "/".single()) {
            true -> "/$path"
            false -> path
        }
        URL(scheme, host, "$path")
    } catch (throwable: Throwable) {
        Logger.logError(this, "Failed to create url from endpoint object, exception: ${throwable.message}")
        null
    }
}

internal fun EndPointUrl.toUrlString(): String? {
    return toUrl()?.toString()
}

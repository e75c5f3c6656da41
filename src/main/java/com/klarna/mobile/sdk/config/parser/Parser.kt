/*
 * Contract for turning raw text into T and back. Its default helpers pair a value with its text in
 * an AssetData.
 */
package com.klarna.mobile.sdk.config.parser

import com.klarna.mobile.sdk.asset.fetch.AssetData

internal interface Parser<T> {

    fun parse(json: String?): T?

    fun wrap(data: T): AssetData<T> {
        val json = serialize(data)
        return AssetData(data, json)
    }

    /**
     * Returns null whenever parse does, so a failed parse never produces an AssetData.
     */
    fun parseWrapped(json: String?): AssetData<T>? {
        val obj = parse(json)
        if (obj != null) {
            return AssetData(obj, json)
        }
        return null
    }

    fun serialize(obj: T?): String?
}

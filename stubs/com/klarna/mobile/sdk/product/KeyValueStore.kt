// Stand-in for the payments SDK's in-memory key-value store of the native component.
package com.klarna.mobile.sdk.product

class KeyValueStore {
    private val values = HashMap<String, String?>()

    fun get(key: String): String? = values[key]

    fun getOrDefault(key: String, default: String?): String? = if (values.containsKey(key)) values[key] else default
}

// Stand-in for the payments SDK's EventPayloads: the payloads of one analytics event, starting with
// its metadata and the merchant app's info.
package com.klarna.mobile.sdk.common.analytics.model

import com.klarna.mobile.sdk.analytics.LogLevel
import com.klarna.mobile.sdk.payload.MerchantInfoPayload
import com.klarna.mobile.sdk.payload.MetadataPayload
import com.klarna.mobile.sdk.payload.Payload

class EventPayloads(name: String, level: LogLevel) {
    private val payloads = mutableListOf<Payload>(MetadataPayload.create(name, level), MerchantInfoPayload.create())

    @Synchronized
    fun add(payload: Payload?) {
        payload?.let { payloads.add(it) }
    }

    @Synchronized
    fun toMap(): Map<String, Map<String, String?>> = payloads.associate { it.source to it.toMap() }
}

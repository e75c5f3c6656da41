// Stand-in for the payments SDK's payload of the device data sent in the handshake.
package com.klarna.mobile.sdk.core.analytics.model.payload

import com.klarna.mobile.sdk.core.util.DeviceInfo
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object DeviceDataPayload {
    fun create(): Payload = MapPayload("device", mapOf(
        "osName" to DeviceInfo.osName, "osVersion" to DeviceInfo.osVersion,
        "deviceName" to DeviceInfo.deviceName, "sdkVersion" to DeviceInfo.sdkVersion
    ))
}

// Stand-in for the payments SDK's payload of the device data sent in the handshake.
package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.util.DeviceInfo
import com.selviren.mobile.sdk.payload.MapPayload
import com.selviren.mobile.sdk.payload.Payload

internal object DeviceDataPayload {
    fun create(): Payload = MapPayload("device", mapOf(
        "osName" to DeviceInfo.osName, "osVersion" to DeviceInfo.osVersion,
        "deviceName" to DeviceInfo.deviceName, "sdkVersion" to DeviceInfo.sdkVersion
    ))
}

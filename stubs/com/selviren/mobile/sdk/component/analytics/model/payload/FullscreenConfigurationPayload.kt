// Stand-in for the payments SDK's payload of a separate-fullscreen configuration.
package com.selviren.mobile.sdk.component.analytics.model.payload

import com.selviren.mobile.sdk.fullscreen2.PlacementConfig2
import com.selviren.mobile.sdk.payload.MapPayload
import com.selviren.mobile.sdk.payload.Payload

internal object FullscreenConfigurationPayload {
    fun fromConfiguration(config: PlacementConfig2): Payload = MapPayload("fullscreenConfiguration", mapOf(
        "placement" to config.placement, "alpha" to config.alpha?.toString(), "tag" to config.tag
    ))
}

// Stand-in for the payments SDK's payload of a separate-fullscreen configuration.
package com.klarna.mobile.sdk.component.analytics.model.payload

import com.klarna.mobile.sdk.fullscreen.PlacementConfig2
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object FullscreenConfigurationPayload {
    fun fromConfiguration(config: PlacementConfig2): Payload = MapPayload("fullscreenConfiguration", mapOf(
        "placement" to config.placement, "alpha" to config.alpha?.toString(), "tag" to config.tag
    ))
}

/*
 * Mutable holder for a placement name plus optional alpha, tag, enabled and visible settings.
 */
package com.klarna.mobile.sdk.fullscreen

internal class PlacementConfig2(
    var placement: String,
    var alpha: Float?,
    var tag: String?,
    var enabled: Boolean?,
    var visible: Boolean?
)

// Stand-in for the payments SDK's separate-fullscreen placements.
package com.klarna.mobile.sdk.fullscreen

internal enum class FullscreenPlacement(val value: String) { Full("full"), Top("top"), Bottom("bottom") }

/*
 * Overlay styles, each carrying a lowercase string value.
 */
package com.klarna.mobile.sdk.fullscreen

internal enum class OverlayStyle(val value: String) {
    Transparent("transparent"),
    Darken("darken")
}

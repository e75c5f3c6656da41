/*
 * The four stages of the fullscreen move, advanced cyclically in declaration order by moveWebView.
 */
package com.klarna.mobile.sdk.fullscreen

internal enum class FullscreenState {
    Gone,
    ReplacedWebView,
    PresentingFullscreen,
    ReplacedOverlay
}

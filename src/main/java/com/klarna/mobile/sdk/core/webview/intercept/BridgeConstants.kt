/*
 * Holds the strings used to recognize bridge request URLs, choose their method, and check their
 * origin, header and scheme.
 */
package com.klarna.mobile.sdk.core.webview.intercept

internal object BridgeConstants {
    const val BRIDGE_NAME = "pgw-in-app-sdk-bridge"
    const val SCAN_CARD_METHOD = "scanCardNoAndExpiration"
    const val CARD_SCANNING_ENABLED_METHOD = "cardScanningEnabled"
    const val ID_PARAM = "id"
    const val HTTPS_SCHEME = "https"
    const val REFERER_HEADER = "Referer"
    const val ORIGIN_PARAM = "origin"
}

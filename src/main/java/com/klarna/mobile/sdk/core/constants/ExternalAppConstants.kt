/*
 * Collects constant package names, a URL scheme, and bridge and platform names used across the
 * SDK.
 */
package com.klarna.mobile.sdk.core.constants

internal object ExternalAppConstants {
    const val playgroundPackageName = "com.klarna.playground"
    const val nativeBridgeName = "Native"
    const val platformName = "android"
    const val paymentsWrapperName = "KlarnaPaymentsWrapper"
    const val bankIdScheme = "bankid://"
    const val bankIdPackageName = "com.bankid.bus"
}

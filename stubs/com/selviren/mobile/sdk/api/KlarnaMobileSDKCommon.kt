// Stand-in for the payments SDK's public KlarnaMobileSDKCommon (the SDK's public API is not in the tree).
package com.selviren.mobile.sdk.api

import android.app.Application

object KlarnaMobileSDKCommon {

    /** The application the SDK works in; set by the first payment view. */
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var loggingLevel: KlarnaLoggingLevel = KlarnaLoggingLevel.Off
        private set

    @JvmStatic
    fun setLoggingLevel(level: KlarnaLoggingLevel) {
        loggingLevel = level
    }
}

// Stand-in for the payments SDK's public KlarnaMobileSDKCommon (the SDK's public API is not in the tree).
package com.klarna.mobile.sdk.api

import android.app.Application
import com.klarna.mobile.sdk.core.log.LogWriter

object KlarnaMobileSDKCommon {

    /** The application the SDK works in; set by the first payment view. */
    @JvmStatic
    var application: Application? = null

    /** The level of the SDK's console log. */
    @JvmStatic
    fun setLoggingLevel(level: KlarnaLoggingLevel) {
        LogWriter.setLevel(level)
    }
}

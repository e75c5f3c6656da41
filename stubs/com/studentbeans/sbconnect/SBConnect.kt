// Stand-in for the Student Beans SBConnect SDK (com.studentbeans.sbconnect), which no registry serves.
// Only the member the app calls. The SDK's own Connect screen is not part of this build, so opening it
// reports an error to the callback, and the app carries on without the offer page.
package com.studentbeans.sbconnect

import android.content.Context
import app.sbconnect.SbConnectCallback

class SBConnect {
    fun launch(context: Context, route: String, countryCode: String, callback: SbConnectCallback) {
        callback.onLog("Connect page requested for $route in $countryCode")
        callback.onError("Student Beans Connect is not available in this build")
    }
}

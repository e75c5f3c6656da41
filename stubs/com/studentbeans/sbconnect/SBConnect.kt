// Stand-in for the Student Beans SBConnect SDK (com.studentbeans.sbconnect), which no registry serves.
// Only the member the app calls. It opens the SDK's Connect screen, which this build carries in app.connect
// (ConnectActivity), and that screen reports back to the callback.
package com.studentbeans.sbconnect

import android.content.Context
import app.connect.ui.ConnectActivity
import app.sbconnect.SbConnectCallback

class SBConnect {
    fun launch(context: Context, route: String, countryCode: String, callback: SbConnectCallback) {
        ConnectActivity.start(context, route, countryCode, callback)
    }
}

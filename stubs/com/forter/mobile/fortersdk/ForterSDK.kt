// Stand-in for the Forter fraud-prevention SDK (package com.forter.mobile.fortersdk), which no registry serves.
// Only the members the app calls. There is no fraud service: tracked actions and navigation are written to the
// Android log, with the device UID and account UID they would carry.
package com.forter.mobile.fortersdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.forter.mobile.fortersdk.models.ForterAccountIDType
import com.forter.mobile.fortersdk.models.NavigationType
import com.forter.mobile.fortersdk.models.TrackType

class ForterSDK private constructor() {
    private var siteId: String? = null
    private var deviceUid: String? = null
    private var accountUid: String? = null

    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) = log("resumed ${activity.javaClass.simpleName}")
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }

    fun init(application: Application, siteId: String?, deviceUid: String?): Boolean {
        this.siteId = siteId
        this.deviceUid = deviceUid
        return siteId != null
    }

    fun trackAction(type: TrackType, message: String? = null) = log("action $type $message")

    fun trackNavigation(type: NavigationType, screen: String?) = log("navigation $type $screen")

    fun setAccountUID(type: ForterAccountIDType, uid: String?) {
        accountUid = uid
    }

    private fun log(text: String) {
        Log.i("Forter", "$text (site $siteId, device $deviceUid, account $accountUid)")
    }

    companion object {
        private val instance = ForterSDK()

        @JvmStatic
        fun getInstance(): ForterSDK = instance
    }
}

// Stand-in for the Branch Android SDK (io.branch.sdk.android:library), which Maven Central does not serve at the
// versions the app needs. Only the members the app calls. There is no Branch service: a session init answers every
// callback with a no-connection error (as the real SDK does offline), so no deep link is ever resolved through it.
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

class Branch private constructor() {
    private val requestMetadata = HashMap<String, String?>()
    var identity: String? = null
        private set

    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    fun setIdentity(userIdentity: String?) {
        identity = userIdentity
    }

    fun setRequestMetadata(key: String, value: String?) {
        requestMetadata[key] = value
    }

    fun logout() {
        identity = null
    }

    class InitSessionBuilder internal constructor(private val activity: Activity) {
        private var callback: BranchReferralInitListener? = null

        fun withCallback(listener: BranchReferralInitListener?): InitSessionBuilder {
            callback = listener
            return this
        }

        fun withData(uri: Uri?): InitSessionBuilder = this

        fun init() {
            callback?.onInitFinished(null, BranchError("Branch service is not available", BranchError.ERR_BRANCH_NO_CONNECTIVITY))
        }

        fun reInit() = init()
    }

    companion object {
        private val instance = Branch()

        @JvmStatic
        fun getInstance(): Branch = instance

        @JvmStatic
        fun getAutoInstance(context: Context): Branch = instance

        @JvmStatic
        fun sessionBuilder(activity: Activity): InitSessionBuilder = InitSessionBuilder(activity)
    }
}

class BranchError(val message: String, val errorCode: Int) {
    companion object {
        const val ERR_BRANCH_NO_CONNECTIVITY = -113
    }
}

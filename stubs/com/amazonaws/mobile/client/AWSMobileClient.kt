// Stand-in for the AWS Mobile Client (com.amazonaws:aws-android-sdk-mobile-client), which Maven Central does not
// serve at the version tried (2.22.0). Only the members the app calls. There is no AWS account behind it:
// initialize reports a signed-out user, as the real client does before any sign-in.
package com.amazonaws.mobile.client

import android.content.Context
import com.amazonaws.mobile.config.AWSConfiguration

interface Callback<R> {
    fun onResult(result: R?)
    fun onError(e: Exception?)
}

enum class UserState { SIGNED_OUT, GUEST, SIGNED_IN }

class UserStateDetails(val userState: UserState)

class AWSMobileClient private constructor() {

    fun initialize(context: Context, configuration: AWSConfiguration, callback: Callback<UserStateDetails>) {
        callback.onResult(UserStateDetails(UserState.SIGNED_OUT))
    }

    companion object {
        private val instance = AWSMobileClient()

        @JvmStatic
        fun getInstance(): AWSMobileClient = instance
    }
}

// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which Maven Central does not serve.
// Only the members the app calls. Reports are written to the Android log; nothing is sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "non-fatal", throwable)
    }

    fun log(message: String) {
        Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

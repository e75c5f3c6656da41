// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central does not serve.
// Only the members the app calls. There is no config server: fetch and activate complete with nothing new, so
// every key reads its in-app default (setDefaultsAsync) or the SDK's static default for its type (false, 0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val activated = HashMap<String, String>()

    fun fetch(): Task<Void?> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        activated.clear()
        defaults.forEach { (key, value) -> activated[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun getBoolean(key: String): Boolean = activated[key]?.toBoolean() ?: DEFAULT_VALUE_FOR_BOOLEAN

    fun getLong(key: String): Long = activated[key]?.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG

    companion object {
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val DEFAULT_VALUE_FOR_LONG = 0L
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central does not serve.
// Only the members the app calls. There is no config server: fetch completes with nothing new, and values are
// those given to setDefaultsAsync (like the real SDK before its first successful fetch); an unset key reads as
// false / 0 / "".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any>()

    fun fetch(): Task<Void?> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        synchronized(defaults) { defaults.putAll(values) }
        return Tasks.forResult(null)
    }

    private fun value(key: String): String? = synchronized(defaults) { defaults[key]?.toString() }

    fun getBoolean(key: String): Boolean = value(key)?.toBoolean() ?: false

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    fun getString(key: String): String = value(key) ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

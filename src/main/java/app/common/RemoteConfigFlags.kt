/*
 * Reads two feature values from Firebase Remote Config. Each instance starts a fetch and activates
 * the result, so getters may return older or default values until activation finishes.
 */
package app.common

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFlags {
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        remoteConfig.fetch().addOnCompleteListener { task ->
            if (task.isComplete) {
                remoteConfig.activate()
            }
        }
    }

    fun isTabBarLabelsHidden(): Boolean {
        return remoteConfig.getBoolean("tab_bar_labels_hidden")
    }

    fun minVersionCode(): Long = remoteConfig.getLong("android_min_version_code")
}

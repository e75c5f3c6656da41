package app.common

import t0.h.c.z.i

class RemoteConfigFlags {
    private val remoteConfig: i = i.g()

    /**
     * Each instance starts its own request; isTabBarLabelsHidden never waits for this listener.
     */
    init {
        remoteConfig.b().addOnCompleteListener { task ->
            if (task.isComplete) {
                remoteConfig.a()
            }
        }
    }

    fun isTabBarLabelsHidden(): Boolean {
        return remoteConfig.e("tab_bar_labels_hidden")
    }
}

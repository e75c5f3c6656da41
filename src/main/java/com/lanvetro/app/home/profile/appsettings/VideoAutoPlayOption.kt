/*
 * Lists the autoplay choices, each with its label string resource; the declaration order is the
 * index that SettingsRepo saves and shows.
 */
package com.lanvetro.app.home.profile.appsettings

import com.lanvetro.coast.R

enum class VideoAutoPlayOption(val stringId: Int) {
    WIFI_AND_DATA(R.string.on_wifi_and_mobile_connections),
    WIFI_ONLY(R.string.on_wifi_only), NEVER(R.string.never_autoplay)
}

// Stand-in for the Forter fraud-prevention SDK integration kit (package com.forter.mobile.fortersdk.integrationkit),
// which no registry serves. The device UID is the platform's ANDROID_ID, as the SDK's helper uses.
package com.forter.mobile.fortersdk.integrationkit

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object ForterIntegrationUtils {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceUID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

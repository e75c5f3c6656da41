// Stand-in for the payments SDK's environment info: SDK/app/OS versions and timestamps.
package com.klarna.mobile.sdk.component.util

import android.os.Build
import com.klarna.mobile.a_2
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.component.SdkType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object EnvironmentUtils {
    private var integration: SdkType? = null

    fun setIntegration(integration: SdkType?) {
        this.integration = integration
    }

    fun getSdkVersion(): String = a_2.g

    /** The SDK's test builds have the staging flag set; release builds never do. */
    fun isTestEnvironment(): Boolean = a_2.a

    fun getCurrentTimestamp(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    val timestamp: String get() = getCurrentTimestamp()

    private val packageInfo
        get() = KlarnaMobileSDKCommon.application?.let {
            runCatching { it.packageManager.getPackageInfo(it.packageName, 0) }.getOrNull()
        }

    fun getAppName(): String? = KlarnaMobileSDKCommon.application?.let {
        it.applicationInfo.loadLabel(it.packageManager).toString()
    }

    fun getAppVersion(): String? = packageInfo?.versionName

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    val name: String? get() = getAppName()
    val packageName: String? get() = KlarnaMobileSDKCommon.application?.packageName
    val version: String? get() = getAppVersion()
    @Suppress("DEPRECATION")
    val buildNumber: String? get() = packageInfo?.versionCode?.toString()
}

// Stand-in for the payments SDK's internal utilities: the weak property delegate, JSON (Gson),
// name normalizing, device/app info, intent launching, Either/ValidationResult and feature flags.
package com.klarna.mobile.sdk.core.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.component.util.EnvironmentUtils as Environment
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds the value weakly, so components never keep their parents alive. */
class PropertyDelegate<T>(initial: T? = null) : ReadWriteProperty<Any?, T?> {
    private var ref: WeakReference<T?> = WeakReference(initial)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}

object JsonSerializer {
    @JvmField
    val gson: Gson = Gson()

    fun getGson(): Gson = gson

    fun serialize(obj: Any?): String = gson.toJson(obj)

    fun toJson(obj: Any?): String = gson.toJson(obj)
}

object StringNormalizer {
    /** "LoadPaymentReview" -> "loadPaymentReview". */
    fun normalize(value: String): String = value.trim().replaceFirstChar { it.lowercase() }
}

object DeviceInfo {
    val EnvironmentUtils = Environment

    val nativeVersion: String get() = Environment.getSdkVersion()
    val nativeBuildNumber: String get() = com.klarna.mobile.a_2.f.toString()
    val merchantAppName: String? get() = Environment.getAppName()
    val merchantAppId: String? get() = Environment.packageName
    val merchantAppVersion: String? get() = Environment.getAppVersion()
    val merchantAppBuildNumber: String? get() = Environment.buildNumber
    val osName: String get() = "Android"
    val osVersion: String get() = Environment.getOsVersion()
    val deviceName: String get() = "${Build.MANUFACTURER} ${Build.MODEL}"
    val sdkVersion: String get() = Environment.getSdkVersion()

    /** Debugging counts as restricted unless the device has developer options on. */
    fun isDebuggingRestricted(): Boolean {
        val context = KlarnaMobileSDKCommon.application ?: return true
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0
    }
}

object IntentLauncher {
    /** Starts the intent; false when no activity takes it. */
    fun launch(context: Context, intent: Intent, newTask: Boolean): Boolean = try {
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    fun hasBrowser(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0).isNotEmpty()
}

sealed class Either<out L, out R> {
    class Failure<out L>(val value: L) : Either<L, Nothing>()
    class Success<out R>(val value: R?) : Either<Nothing, R>()

    fun <T> fold(onFailure: (L) -> T, onSuccess: (R?) -> T): T = when (this) {
        is Failure -> onFailure(value)
        is Success -> onSuccess(value)
    }

    companion object {
        fun <R> success(value: R?): Either<Nothing, R> = Success(value)
        fun <L> failure(value: L): Either<L, Nothing> = Failure(value)
    }
}

enum class ValidationResult { SUCCESS, UNCERTAIN, FAILURE }

/** SDK feature flags; card scanning is off in this build. */
object SdkFlags {
    fun isEnabled(): Boolean = false
}

/** Card scanning needs a scanner library this build does not have. */
object CardScanningSupport {
    val isAvailable: Boolean = false
}

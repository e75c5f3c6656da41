/*
 * Decides when to ask for location, notification and activity-recognition (pedometer) access,
 * shows the matching dialogs and stores the outcomes in AppPrefs. The location and notification
 * dialogs set "prompt shown" flags in AppPrefs when they appear. incrementSession clears those
 * flags and advances the session counter, so each prompt can return once per session. Notification
 * prompting also needs the current session count to appear in the app config's list. Location
 * access needs both the OS permission and an in-app consent flag. Android permission results are
 * not handled here: the requests use codes 630 (fine location) and 888 (activity recognition), and
 * their results go back to the calling activity.
 */
package com.lanvetro.app.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.lanvetro.app.Analytics
import app.core.AppPrefs
import app.common.ActivityUtils
import app.common.BooleanCallback
import app.common.BooleanCallback2
import app.common.DateUtils
import app.aldabex.AldabexTracker
import app.databinding.ContentAssetBinding
import app.databinding.ContentAssetFooterBinding
import com.lanvetro.app.push.LanvetroNotificationManager
import app.dialog.SimpleDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.TrackType
import org.jetbrains.anko.doAsync

/**
 * Turning on registers the device with the push backend and logs a tap event. Turning off resets
 * the endpoint. The stored preference is written last, whichever branch runs.
 */
internal fun setPushNotificationsEnabled(enabled: Boolean, context: Context) {
    if (enabled) {
        LanvetroNotificationManager(context).registerPinpoint()
        AldabexTracker.trackAction(TrackType.TAP, "PUSH_NOTIFICATION_ON")
    } else if (enabled == false){
        LanvetroNotificationManager(context).resetEndpoint()
    }
    AppPrefs.fromContext(context).pushNotifications = enabled
}

/**
 * The consent flag is written before the endpoint is synced with the current login state and
 * registered again.
 */
internal fun saveLocationConsent(context: Context, isConsented: Boolean) {
        AppPrefs.fromContext(context).putBooleanValue("GEOLOCATION_CONSENTED_KEY", isConsented)
        LanvetroNotificationManager(context).syncEndpoint(AppPrefs.fromContext(context).isLoggedIn)
        LanvetroNotificationManager(context).registerPinpoint()
    }

/**
 * Request code 630 is how the activity's permission callbacks recognise this result. The library
 * shows the rationale text with the two button labels when it decides a rationale is needed.
 */
internal fun requestFineLocationPermission(activity: Activity) {
    EasyPermissions.requestPermissions(
        PermissionRequest.Builder(activity, 630, "android.permission.ACCESS_FINE_LOCATION")
            .setRationale(activity.getString(R.string.geolocation_dialog_explanation, activity.getString(R.string.app_name)))
            .setPositiveButtonText(activity.getString(R.string.location_access_sure))
            .setNegativeButtonText(activity.getString(R.string.not_now))
            .build()
    )
}

/**
 * Opens the system details screen for this app, addressed by a "package:" URI built from the app's
 * own package name.
 */
private fun openAppSettings(context: Context) {
    context.startActivity(Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", context.packageName, null)
    })
}

private fun setLocationPromptShown(shown: Boolean, context: Context) {
    AppPrefs.fromContext(context).isLocationPromptShown = shown
}

private fun setNotificationsPrompted(enabled: Boolean, context: Context) {
    AppPrefs.fromContext(context).isNotificationPromptShown = enabled
}

/**
 * Returns true if either check fails. For example, if the OS permission is granted but consent was
 * never saved, it still returns true.
 */
internal fun shouldRequestLocationPermission(context: Context): Boolean {
    return lacksFineLocationPermission(context) || isLocationConsentMissing(context)
}

internal fun lacksFineLocationPermission(context: Context): Boolean {
    return !EasyPermissions.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION")
}

private fun isLocationConsentMissing(context: Context): Boolean {
    return !AppPrefs.fromContext(context).getBooleanValue("GEOLOCATION_CONSENTED_KEY", false)
}

/**
 * Only the system-level switch is checked here; session count and the per-session flag do not gate
 * this path.
 */
internal fun showNotificationPermissionIfNeeded(context: Context, callback: BooleanCallback) {
    if (isSystemNotificationsDisabled(context)) {
        showNotificationPermissionDialog(context, callback)
    }
}

private fun sessionCount(context: Context): Int =
    AppPrefs.fromContext(context).lastSessionCount

private fun isLocationPromptShown(context: Context): Boolean =
    AppPrefs.fromContext(context).isLocationPromptShown

private fun isNotificationPromptShown(context: Context): Boolean =
    AppPrefs.fromContext(context).isNotificationPromptShown

/**
 * This is the OS per-app notification switch, separate from the app's own pushNotifications
 * preference read below.
 */
private fun isSystemNotificationsDisabled(context: Context): Boolean =
    !NotificationManagerCompat.from(context).areNotificationsEnabled()

private fun isAppNotificationsDisabled(context: Context): Boolean =
    !AppPrefs.fromContext(context).pushNotifications

internal fun shouldShowPermissionPrompt(context: Context): Boolean =
    isAppNotificationsDisabled(context) || isSystemNotificationsDisabled(context)

/**
 * All three must hold: a notification switch is off, the current session count is listed in the
 * config, and no notification prompt has been shown since the last incrementSession. With config
 * {3, 10}, count 3 and the flag clear, this returns true; at count 4 it returns false.
 */
private fun shouldShowNotificationPrompt(context: Context): Boolean =
    shouldShowPermissionPrompt(context) && isSessionCountInSet(context) && !isNotificationPromptShown(context)

// The prompt is only shown on the session counts listed in the app config.
private fun isSessionCountInSet(context: Context): Boolean =
    AppPrefs.fromContext(context).appConfig.notificationPermissionSessionCount.contains(sessionCount(context))

/**
 * The flag is set before the dialog appears. The callback gets true on "not now" and false after
 * consent is saved. The dialog is not cancelable, so one of the two buttons must be pressed.
 */
internal fun showLocationRationaleDialog(activity: Activity, callback: BooleanCallback2?) {
    setLocationPromptShown(true, activity)
    val builder = SimpleDialog(activity)
        .setTitle(R.string.using_your_location)
        .setMessage(activity.getString(R.string.location_click_collect_prompt_body, activity.getString(R.string.app_name))) as SimpleDialog
    builder.setNegativeButton(activity.getString(R.string.not_now), DialogInterface.OnClickListener { d, _ ->
        d.dismiss()
        callback?.onChanged(true)
    })
    builder.setPositiveButton(activity.getString(R.string.location_access_sure), DialogInterface.OnClickListener { d, _ ->
        saveLocationConsent(activity.baseContext, true)
        callback?.onChanged(false)
        d.dismiss()
    })
    builder.setCancelable(false)
    builder.show()
}

/**
 * The positive button does not call the callback. Instead it starts the OS permission request,
 * whose result returns to the activity under code 630. Decline and cancel both report true.
 */
internal fun showLocationDeniedDialog(activity: Activity, callback: BooleanCallback2) {
    setLocationPromptShown(true, activity)
    val builder = SimpleDialog(activity)
        .setTitle(R.string.using_your_location)
        .setMessage(activity.getString(R.string.location_denied_click_collect_prompt_body, activity.getString(R.string.app_name))) as SimpleDialog
    builder.setNegativeButton(activity.getString(R.string.not_now), DialogInterface.OnClickListener { d, _ ->
        d.dismiss()
        callback.onChanged(true)
    })
    builder.setPositiveButton(activity.getString(R.string.location_access_sure), DialogInterface.OnClickListener { d, _ ->
        d.dismiss()
        requestFineLocationPermission(activity)
    })
    builder.setCancelable(false)
    builder.setOnCancelListener(DialogInterface.OnCancelListener {
        callback.onChanged(true)
    })
    builder.show()
}

/**
 * Join dialog for a step challenge. The layout is inflated without a parent, which is what the
 * lint suppression covers. The primary button declines. The secondary button stores the challenge
 * uid, logs the sign-up, and then continues as described below.
 */
@SuppressLint("InflateParams")
fun showPedometerPermissionDialog(
    context: Context,
    startDate: String,
    endDate: String,
    contentAssetId: String,
    positiveCallback: () -> Unit,
    negativeCallback: () -> Unit
) {

    val binding: ContentAssetBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.dialog_pedometer_permission,
        null,
        false
    )

    // The window fills the screen width, and its height wraps the content.
    val dialog = Dialog(context).apply {
        setContentView(binding.root)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    // The day count comes from DateUtils.daysUntil with endDate passed first.
    binding.title.text = String.format(
        context.getString(R.string.step_challenge_modal_join_body_android),
        DateUtils.daysUntil(endDate, startDate)
    )
    binding.primaryButton.setOnClickListener {
        dialog.dismiss()
        negativeCallback()
    }
    binding.secondaryButton.setOnClickListener {
        dialog.dismiss()
        AppPrefs.fromContext(context).stepChallengeUid = contentAssetId
        Analytics.createInstance(context).logChallengeSignUp()
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10 (API 29). On those
        // versions the result goes to the activity under code 888 and positiveCallback is not
        // called here. On older versions the permission needs no runtime grant, so the flow
        // continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                ActivityUtils.getActivity(context),
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                888
            )
        } else {
            positiveCallback()
        }
    }

    dialog.dismiss()
    dialog.setCanceledOnTouchOutside(false)
    // Back-press or any other cancel is treated the same as the decline button.
    dialog.setOnCancelListener {
        dialog.dismiss()
        negativeCallback()
    }
    dialog.show()
}

/**
 * Used when system notifications are allowed but the app preference is off. Accepting only turns
 * the app preference and registration back on, so no system screen is needed. "Not now" just
 * closes the dialog.
 */
private fun showNotificationSettingsDialog(activity: Activity) {
    setNotificationsPrompted(true, activity)
    val builder = SimpleDialog(activity)
        .setTitle(R.string.notifications_prompt_app_settings_title)
        .setMessage(activity.getString(R.string.notifications_prompt_app_settings_body, activity.getString(R.string.app_name))) as SimpleDialog
    builder.setNegativeButton(activity.getString(R.string.not_now), null)
    builder.setPositiveButton(activity.getString(R.string.location_access_sure), DialogInterface.OnClickListener { d, _ ->
        setPushNotificationsEnabled(true, activity.baseContext)
        d.dismiss()
    })
    builder.setCancelable(false)
    builder.show()
}

/**
 * Full-screen dialog for when the OS switch is off. The settings button turns the app preference
 * on before sending the user to the system screen, where the OS switch can be changed. The primary
 * button reports false through the optional callback.
 */
private fun showNotificationPermissionDialog(context: Context, callback: BooleanCallback? = null) {
    setNotificationsPrompted(true, context)
    val binding: ContentAssetFooterBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.dialog_notification_permission,
        null,
        false
    )
    val dialog = Dialog(context).apply {
        setContentView(binding.root)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

    }

    binding.apply {
        primaryButton.setOnClickListener {
            dialog.dismiss()
            callback?.onResult(false)
        }

        secondaryButton.setOnClickListener {
            setPushNotificationsEnabled(true, context)
            dialog.dismiss()
            openAppSettings(context)
        }
    }

    dialog.dismiss()
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
/**
 * Checks read from the application context, while the dialogs are attached to the activity. If the
 * gate passes and the OS switch is off, the full-screen settings dialog is shown. If the gate
 * passes and the OS switch is on, the app preference must be the one that is off, so the simpler
 * dialog is shown. If the gate fails, nothing is shown.
 */
internal fun promptForNotificationPermission(activity: Activity) {
    val shouldShowNotificationPrompt = shouldShowNotificationPrompt(activity.applicationContext)
    when {
        shouldShowNotificationPrompt && isSystemNotificationsDisabled(activity.applicationContext) -> showNotificationPermissionDialog(activity)
        shouldShowNotificationPrompt -> showNotificationSettingsDialog(activity)
    }
}

/**
 * The library's settings dialog; its positive button takes the user to this app's system settings.
 * The app name is filled into the rationale string.
 */
internal fun showPermanentlyDeniedDialog(activity: Activity) {
    AppSettingsDialog
        .Builder(activity)
        .setRationale(activity.getString(R.string.Itlooks_like_Geolocation_has_been_denied_permanently_To_switch_it_back_on_please_visit_the_app_settings_and_allow_s_to_always_access_your_Location, activity.getString(R.string.app_name)))
        .setNegativeButton(activity.getString(R.string.not_now))
        .setPositiveButton(activity.getString(R.string.location_access_sure))
        .setThemeResId(R.style.AppSettingsDialog).build().show()
}

/**
 * Each exit runs exactly one callback: OK runs positiveCallback, while "not now" and cancel run
 * negativeCallback.
 */
internal fun showPermissionDeniedDialog(activity: Activity, positiveCallback: () -> Unit, negativeCallback: () -> Unit) {
    val builder = SimpleDialog(activity)
        .setTitle(R.string.Apppermissions)
        .setMessage(activity.getString(R.string.step_challenge_permission_denied_body_android, activity.getString(R.string.app_name))) as SimpleDialog
    builder.setNegativeButton(activity.getString(R.string.not_now), DialogInterface.OnClickListener { d, _ ->
        d.dismiss()
        negativeCallback()
    })
    builder.setPositiveButton(activity.getString(R.string.ok), DialogInterface.OnClickListener { d, _ ->
        d.dismiss()
        positiveCallback()
    })
    builder.setCancelable(false)
    builder.setOnCancelListener(DialogInterface.OnCancelListener { d ->
        d.dismiss()
        negativeCallback()
    })
    builder.show()
}

/**
 * Reuses the pedometer layout, loads a content asset by id and replaces the texts with error
 * wording.
 */
@SuppressLint("InflateParams")
fun showPedometerAccessDeniedDialog(context: Context, callback: () -> Unit) {
    val binding: ContentAssetBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.dialog_pedometer_permission,
        null,
        false
    )
    val dialog = Dialog(context).apply {
        setContentView(binding.root)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    binding.contentAsset.loadAsset("APP-PEDOMETER-PROMPT-ACTIVITY-ACCESS-DENIED")

    binding.apply {
        subtitle.text = context.getString(R.string.generic_dialog_title_error)
        title.text = context.getString(R.string.step_challenge_Android_Google_Fit_Denied)
        primaryButton.text = context.getString(R.string.cancel)
        secondaryButton.text = context.getString(R.string.ok)

        primaryButton.setOnClickListener {
            dialog.dismiss()
            callback()
        }
        // Below Android 10 this button only dismisses the dialog and calls no callback.
        secondaryButton.setOnClickListener {
            dialog.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(
                    ActivityUtils.getActivity(context),
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    888
                )
            }

        }
    }

    dialog.dismiss()
    dialog.setCanceledOnTouchOutside(false)
    // Cancelling runs the same callback as the cancel button.
    dialog.setOnCancelListener {
        dialog.dismiss()
        callback()
    }
    dialog.show()
}

/**
 * There are four outcomes. If the permission is missing and the prompt was already shown this
 * session, the callback gets false with no dialog. If it is missing and the prompt has not been
 * shown, the denied dialog appears. If the permission is granted but consent is missing, the
 * rationale dialog appears. If both are present, the callback gets false. A result of true is
 * reported only by a decline.
 */
fun checkLocationPermission(activity: Activity, callback: BooleanCallback2) {
    when {
        lacksFineLocationPermission(activity.baseContext) -> {
            if (isLocationPromptShown(activity)) {
                callback.onChanged(false)
            } else {
                showLocationDeniedDialog(activity, callback)

            }
        }
        isLocationConsentMissing(activity.baseContext) -> showLocationRationaleDialog(activity, callback)
        else -> callback.onChanged(false)
    }
}

// Clears the per-session prompt flags and advances the session counter in the background.
internal fun incrementSession(context: Context?) {
    // The prefs work runs on a background thread. A null context makes this a no-op.
    context.doAsync {
        if (context != null) {
            setLocationPromptShown(false, context)
            setNotificationsPrompted(false, context)
            AppPrefs.fromContext(context).incrementSessionCount()
            AppPrefs.fromContext(context).pinpoint = false
        }
    }
}

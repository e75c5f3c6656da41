/*
 * Turns errors into user-facing feedback: getErrorMessage maps a Throwable to a localized string,
 * and the snackbar and dialog helpers log to analytics before they show that text.
 * showErrorSnackbar and showErrorDialog log the throwable, build the message, and hand off to
 * showSnackbar and showAlertDialog. Those two show nothing when the host activity implements Alive
 * and reports that it is not alive. Crash reporting is separate and goes through logError.
 */
package app.error

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.view.View
import android.widget.TextView
import app.common.ActivityUtils
import app.common.Alive
import app.dialog.SimpleDialog
import com.lanvetro.app.Analytics
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.SocketException
import java.net.UnknownHostException

class ErrorDisplay {

    companion object {

        /**
         * Converts the specified [Throwable] error to a user-friendly message.
         */
        fun getErrorMessage(context: Context?, e: Throwable?): String {
            // Cases are checked in order, so a null context gives an empty string before the error
            // type is looked at; a null error gets the general message, and so does a client
            // exception with no message.
            return when {
                context == null -> ""
                e is SocketException -> context.getString(R.string.no_connection_error)
                e is UnknownHostException -> context.getString(R.string.no_connection_error)
                e is LanvetroClientException -> e.message ?: context.getString(R.string.error_general)
                e is ActivityNotFoundException -> context.getString(R.string.You_have_no_app_to_open_this)
                else -> context.getString(R.string.error_general)
            }
        }

        fun logError(e: Throwable?) {
            // Only a non-null error is recorded with Crashlytics.
            val crashlytics = FirebaseCrashlytics.getInstance()
            e?.let {
                crashlytics.recordException(it)
            }
        }

        @SuppressLint("WrongConstant")
        fun showSnackbar(
                view: View,
                errorMessage: String,
                length: Int,
                onRetry: (() -> Unit)?
        ): Snackbar? {
            // Returns null, without logging, when the view's activity implements Alive and says it
            // is not alive; an activity that does not implement Alive always gets the snackbar.
            if (ActivityUtils.getActivityFromView(view).let { it is Alive && !it.isAlive() }) return null
            view.context?.let {
                Analytics.createInstance(it.applicationContext).logMessage("General Error: Snackbar: $errorMessage")
            }
            val snackBar = Snackbar.make(view, errorMessage, length)
            // Only this build flavor recolours the snackbar background and text from resources.
            if (BuildConfig.FLAVOR == "nastygal") {
                snackBar.view.setBackgroundColor(view.context.resources.getColor(R.color.snackbar_background))
                (snackBar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).setTextColor(view.context.resources.getColor(R.color.snackbar_text))
            }
            // The retry action is added only when a callback is given; otherwise the snackbar has
            // no button.
            onRetry?.let {
                snackBar.setAction(R.string.retry) {
                    onRetry()
                }
            }
            snackBar.show()
            return snackBar
        }

        fun showErrorSnackbar(
                view: View, e: Throwable?,
                length: Int = Snackbar.LENGTH_SHORT,
                onRetry: (() -> Unit)? = null
        ): Snackbar? {
            // Logs the event and the throwable to analytics, then hands off to showSnackbar, which
            // logs again with the message text.
            view.context?.let {
                Analytics.createInstance(it.applicationContext).logMessage("General Error: Snackbar")
                e?.let { e ->
                    Analytics.createInstance(it.applicationContext).logThrowable(e)
                }
            }
            return showSnackbar(view, getErrorMessage(view.context, e), length, onRetry)
        }

        fun showAlertDialog(
                context: Context?,
                title: String? = null,
                message: String?,
                onRetry: (() -> Unit)? = null,
                onDismiss: (() -> Unit)? = null,
                keepMessage: Boolean = false
        ) {
            // With a null context, or an Alive activity that is not alive, nothing is logged or
            // shown.
            if (context == null || ActivityUtils.getActivity(context).let { it is Alive && !it.isAlive() }) return
            Analytics.createInstance(context.applicationContext).logMessage("General Error: Alert Dialog: $title: $message")
            // Unless keepMessage is set, the given message is dropped for the general error text;
            // showErrorDialog sets it, so its computed message is kept.
            val msg = if (keepMessage) message else getErrorMessage(context, null)
            val dialog = SimpleDialog(context)
                .setTitle(title)
                .setMessage(msg ?: getErrorMessage(context, null))
                .apply {
                    // Retry goes on the negative button, and the button dismisses the dialog
                    // before it calls onRetry.
                    onRetry?.let {
                        setNegativeButton(R.string.retry) { dialog, _ ->
                            dialog.dismiss()
                            onRetry()
                        }
                    }
                }
            // The listener is always set and does nothing when onDismiss is null.
            dialog.setOnDismissListener { onDismiss?.invoke() }
            customizeDialog(dialog)
            dialog.show()
        }

        fun showErrorDialog(
                context: Context?, e: Throwable?,
                onRetry: (() -> Unit)? = null,
                onDismiss: (() -> Unit)? = null
        ) {
            context?.let {
                Analytics.createInstance(it.applicationContext).logMessage("General Error: Alert Dialog")
                e?.let { e ->
                    Analytics.createInstance(it.applicationContext).logThrowable(e)
                }
            }
            // No title is passed, so the dialog shows only the mapped message, with the given
            // retry and dismiss callbacks.
            showAlertDialog(context, message = getErrorMessage(context, e), onRetry = onRetry, onDismiss = onDismiss, keepMessage = true)
        }

        /**
         * Shorthand for showErrorDialog with no retry or dismiss callbacks.
         */
        fun showError(context: Context?, e: Throwable?): Unit = showErrorDialog(context, e)

        // Hook for adjusting the dialog before it is shown.
        fun customizeDialog(builder: MaterialAlertDialogBuilder) {
        }
    }
}

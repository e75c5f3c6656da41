/*
 * Opens a URI in whatever app on the device handles ACTION_VIEW for it, such as a browser, using
 * the SDK's application context. Every failure is caught here, so callers never see an exception.
 * The two expected failures are logged and also sent as an analytics event that carries the URL.
 */
package com.klarna.mobile.sdk.browsercontrol

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.core.analytics.events.createAnalyticsEvent
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.logError
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import java.net.URISyntaxException

internal class ExternalBrowserOpener : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    fun openUrl(uri: Uri) {
        // If no application context has been set, nothing happens and nothing is logged.
        KlarnaMobileSDKCommon.application?.let { context ->
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The application context is not an activity, so startActivity needs the new-task
                // flag to launch from it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val message = "ActivityNotFoundException was thrown when trying to resolve url for external browser. error: ${e.message}"
                logError(this, message + "\nurl: $uri")
                logEvent(
                    createAnalyticsEvent("externalActivityNotFound", message)
                        .withExtras(mapOf("url" to uri.toString()))
                )
            } catch (e: URISyntaxException) {
                val message = "URISyntaxException was thrown when trying to resolve url for external browser. error: ${e.message}"
                logError(this, message + "\nurl: $uri")
                logEvent(
                    createAnalyticsEvent("externalBrowserUriSyntaxException", message)
                        .withExtras(mapOf("url" to uri.toString()))
                )
            } catch (t: Throwable) {
                // Any other failure is only logged, with no analytics event.
                logError(this, "Failed to open external activity when trying to resolve url ($uri) for external browser. error: ${t.message}")
            }
        }
    }

}

/*
 * Serves two web requests about external apps: openExternalApp starts an ACTION_VIEW activity for
 * a URL, and testExternalApp reports whether such an activity is likely to exist. Both parse the
 * URL from the message params and use the SDK's application context. Each reply goes back to the
 * sender with the original messageId and the URL, or "unknown" when no URL was parsed. Failed
 * opens are also logged as analytics errors in sendOpenResult.
 */
package com.klarna.mobile.sdk.dispatch

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.core.analytics.event.payload.UrlPayloadFactory
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.util.IntentLauncher
import com.klarna.mobile.sdk.core.util.PropertyDelegate

internal class ExternalAppHandler : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = when (message.action) {
        "openExternalApp" -> true
        "testExternalApp" -> true
        else -> false
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "openExternalApp" -> openExternalApp(message, nativeFunctionsController)
            "testExternalApp" -> testExternalApp(message, nativeFunctionsController)
            else -> return
        }
    }

    /**
     * Replies success only after startActivity returns. An ActivityNotFoundException logs an error
     * event and replies false. A missing context also replies false, and when no URL is parsed the
     * reply is false with url "unknown".
     */
    private fun openExternalApp(message: WebViewMessage, component: NativeComponent) {
        val url = MessageParser.parseUrl(message.params)
        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // flags is assigned rather than added, so NEW_TASK is the only flag. It is needed
            // because the intent is started from an application context, not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val context = KlarnaMobileSDKCommon.application
            if (context != null) {
                try {
                    context.startActivity(intent)
                    // The reply is sent before the OPEN_EXTERNAL_APP event is logged.
                    sendOpenResult(true, url, message, component)

                    // Analytics event
                    logEvent(
                        AnalyticsEventFactory.create(AnalyticsEventType.OPEN_EXTERNAL_APP)
                            .withTypedPayload(UrlPayloadFactory.create(url))
                    )
                } catch (e: ActivityNotFoundException) {
                    logEvent(
                        AnalyticsEventFactory.error(
                            "externalActivityNotFound",
                            "ActivityNotFoundException was thrown when trying to resolve $url in fullscreen load url"
                        )
                            .withMessage(message)
                            .withExtra("url" to url)
                    )
                    sendOpenResult(false, url, message, component)
                }
            } else {
                sendOpenResult(false, url, message, component)
            }
        } else {
            sendOpenResult(false, "unknown", message, component)
        }
    }

    /**
     * The result is "available" when any activity resolves the URL, "uncertain" when none does but
     * IntentLauncher.hasBrowser is true, and "unavailable" otherwise. Any exception, a missing
     * context or a missing URL gives "uncertain". A null packageManager only logs an error and
     * sends no reply.
     */
    private fun testExternalApp(message: WebViewMessage, component: NativeComponent) {
        val url = MessageParser.parseUrl(message.params)
        if (url != null) {
            val context = KlarnaMobileSDKCommon.application
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    if (packageManager == null) {
                        Logger.error(this, "ExternalAppDelegate testExternalApp: Lost the application context")
                    } else {
                        val isBrowserChooserLikely = IntentLauncher.hasBrowser(context)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so activities without the
                        // DEFAULT category are counted too. Android's package visibility rules can
                        // also hide installed apps from this query.
                        val results: MutableList<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
                        val available = "available"
                        val unavailable = "unavailable"
                        val uncertain = "uncertain"
                        val strResult =
                            if (results.size > 0) available else if (isBrowserChooserLikely) uncertain else unavailable
                        sendTestResult(strResult, url, message, component)
                    }
                } catch (e: Throwable) {
                    sendTestResult("uncertain", url, message, component)
                }
            } else {
                sendTestResult("uncertain", url, message, component)
            }
        } else {
            sendTestResult("uncertain", "unknown", message, component)
        }
    }

    /**
     * available holds one of the three result strings, not a boolean. The reply is addressed to
     * message.sender with the same messageId as the request.
     */
    private fun sendTestResult(available: String, url: String, message: WebViewMessage, component: NativeComponent) {
        component.sendMessage(
            WebViewMessage(
                "testExternalAppResponse",
                component.componentName,
                message.sender,
                message.messageId,
                mapOf("available" to available, "url" to url)
            )
        )
    }

    /**
     * success is sent as the string "true" or "false". Every false result also logs a
     * failedToResolveFullscreenUrl error before the reply, so an ActivityNotFoundException in
     * openExternalApp produces two error events.
     */
    private fun sendOpenResult(success: Boolean, url: String, message: WebViewMessage, component: NativeComponent) {
        val webViewMessage = WebViewMessage(
            "openExternalAppResponse",
            component.componentName,
            message.sender,
            message.messageId,
            mapOf("success" to (if (success) "true" else "false"), "url" to url)
        )

        if (!success) {
            logEvent(
                AnalyticsEventFactory.error(
                    "failedToResolveFullscreenUrl",
                    "Failed to resolve $url when overriding fullscreen url loading"
                )
                    .withMessage(webViewMessage)
                    .withExtra("url" to url)
            )
        }

        component.sendMessage(webViewMessage)
    }
}

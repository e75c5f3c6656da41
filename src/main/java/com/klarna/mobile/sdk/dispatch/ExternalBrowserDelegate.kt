/*
 * Checks the URL carried by an "openExternalBrowser" message from the web view and hands it to the
 * native component as a parsed Uri. handleMessage runs a chain of guards: wrong action, missing
 * url, a URL that fails Patterns.WEB_URL once a scheme is added, and a parse exception. Each guard
 * logs an error and returns with no reply, and only a URL that passes all of them reaches
 * handleUri.
 */
package com.klarna.mobile.sdk.dispatch

import android.net.Uri
import android.util.Patterns
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.util.PropertyDelegate

// This class is responsible for handling message of type "openExternalBrowser"
internal class ExternalBrowserDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent>()

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "openExternalBrowser"
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // The action is checked again here, so a message with any other action is logged and
        // dropped instead of being read as a URL request.
        if (!canHandle(message)) {
            Logger.e(this, "ExternalBrowserDelegate handleMessage: Can only handle \"openExternalBrowser\" message")
            return
        }

        var urlString = MessageParser.parseUrl(message.params)

        // Return early if no url is provided
        if (urlString == null) {
            Logger.e(this, "ExternalBrowserDelegate handleMessage: Incorrect or missing url")
            return
        }

        // Add scheme if missing
        if (!urlString.contains("://")) {
            urlString = "https://" + urlString
        }

        // Return early if url isn't a valid web URL
        if (!Patterns.WEB_URL.matcher(urlString).matches()) {
            Logger.e(this, "ExternalBrowserDelegate handleMessage: An invalid url was provided")
            return
        }

        // Parse url
        val uri: Uri = try {
            Uri.parse(urlString)
        } catch (throwable: Throwable) {
            Logger.e(this, "Failed to parse url, exception: ${throwable.message}")
            return
        }

        nativeFunctionsController.handleUri(uri = uri)

    }
}

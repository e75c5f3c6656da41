/*
 * Answers getApiFeatures messages from the web side by passing them, with the calling component,
 * to ApiFeatureRegistry, which sends the reply. That is the only action these methods accept; any
 * other action is ignored.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.core.util.PropertyDelegate

internal class ApiFeaturesHandler : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = when (message.action) {
        "getApiFeatures" -> true
        else -> false
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "getApiFeatures" -> ApiFeatureRegistry.sendFeaturesResponse(message, nativeFunctionsController)
            else -> return
        }
    }
}

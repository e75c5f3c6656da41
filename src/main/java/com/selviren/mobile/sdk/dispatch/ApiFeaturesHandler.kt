package com.selviren.mobile.sdk.dispatch

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.component.control.NativeComponent
import com.selviren.mobile.sdk.component.control.WebViewMessageHandler
import com.selviren.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.selviren.mobile.sdk.core.util.PropertyDelegate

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

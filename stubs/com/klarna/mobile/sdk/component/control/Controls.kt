// Stand-in for the payments SDK's component controls: the message-handler contract of the native
// component's delegates, the user agent and the integration's options.
package com.klarna.mobile.sdk.component.control

import com.klarna.mobile.sdk.component.util.EnvironmentUtils
import com.klarna.mobile.sdk.core.communication.WebViewMessage

internal interface WebViewMessageHandler {
    fun canHandle(message: WebViewMessage): Boolean
    fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent)
}

object UserAgentProvider {
    fun get(): String = "${System.getProperty("http.agent") ?: "Android"} PaymentsSDK/${EnvironmentUtils.getSdkVersion()}"
}

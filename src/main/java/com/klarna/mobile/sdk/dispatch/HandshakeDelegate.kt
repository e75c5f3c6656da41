/*
 * Answers the web side's "handshake" message with a "handshakeResponse" that describes the native
 * side: integration display name, SDK and merchant app versions, OS and device, return URL,
 * supported feature keys and product options. handleMessage first initializes Experiments and then
 * reads values from DeviceInfo and the native component's options. It sends the reply back to the
 * original sender with the same messageId, so the sender can match it to its request. After
 * replying, it logs a device-data analytics event, but only when the sender is named
 * "KlarnaPaymentsWrapper" and the native component reports that it has it.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.analytics.model.payload.DeviceDataPayload
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.experiments.Experiments
import com.klarna.mobile.sdk.core.util.DeviceInfo
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import org.json.JSONArray

// This class is responsible for handling message of type "handshake"
internal class HandshakeDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent>()

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "handshake"
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Runs on every handshake message, before any reply value is read.
        Experiments.init()

        // Initialize features array
        val features = JSONArray()

        // Add the supported feature keys to the array
        NativeComponent.featureKeys.forEach { feature ->
            features.put(feature)
        }

        // Access options from NativeComponent
        val options = nativeFunctionsController.optionsController

        // Extract identifier from options
        val identifier = options?.integration?.getDisplayName

        // Extract product options
        val productOptions = options?.componentOptions?.productOptions

        // Device and app information
        val deviceInfo = DeviceInfo

        // Build message
        val params = mapOf(
            "nativeName" to identifier,
            "nativeVersion" to deviceInfo.nativeVersion,
            "nativeBuildNumber" to deviceInfo.nativeBuildNumber,
            "merchantAppName" to deviceInfo.merchantAppName,
            "merchantAppID" to deviceInfo.merchantAppId,
            "merchantAppVersion" to deviceInfo.merchantAppVersion,
            "merchantAppBuildNumber" to deviceInfo.merchantAppBuildNumber,
            "merchantReturnURL" to nativeFunctionsController.returnUrl,
            "osName" to deviceInfo.osName,
            "osVersion" to deviceInfo.osVersion,
            "deviceName" to deviceInfo.deviceName,
            "Klarna-In-App-SDK" to deviceInfo.sdkVersion,
            "features" to features.toString(),
            "productOptions" to productOptions
        )

        // The reply swaps sender and receiver and keeps the request's messageId. features is the
        // JSON array serialized to a string, e.g. feature keys a and b give ["a","b"]. nativeName
        // and productOptions are null when optionsController or the fields along the chain are
        // null.
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                action = "handshakeResponse",
                sender = nativeFunctionsController.componentName,
                receiver = message.sender,
                messageId = message.messageId,
                params = params
            )
        )

        // Both conditions must hold: the sender must equal "KlarnaPaymentsWrapper" exactly, and
        // hasComponent must confirm it. Any other sender still gets the response but triggers no
        // DEVICE_DATA_SENT event.
        if ("KlarnaPaymentsWrapper" == message.sender && nativeFunctionsController.hasComponent(
                message.sender
            )
        ) {
            logEvent(
                AnalyticsEventFactory.createBuilder(AnalyticsEventType.DEVICE_DATA_SENT)
                    .withTypedPayload(DeviceDataPayload.create())
            )
        }
    }
}

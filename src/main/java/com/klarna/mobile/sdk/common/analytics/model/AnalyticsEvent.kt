package com.klarna.mobile.sdk.common.analytics.model

import android.webkit.WebView
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.component.SdkType
import com.klarna.mobile.sdk.common.analytics.model.payload.BridgeMessagePayloadFactory
import com.klarna.mobile.sdk.payload.BridgePayload
import com.klarna.mobile.sdk.payload.ErrorPayload
import com.klarna.mobile.sdk.payload.InvalidFieldsPayload
import com.klarna.mobile.sdk.payload.MessageBridgePayload
import com.klarna.mobile.sdk.payload.MessagePayload
import com.klarna.mobile.sdk.payload.MessageQueueControllerPayload
import com.klarna.mobile.sdk.payload.Payload
import com.klarna.mobile.sdk.payload.PaymentViewPayload
import com.klarna.mobile.sdk.payload.WebViewBridgePayload
import com.klarna.mobile.sdk.payload.WebViewLoadPayload
import com.klarna.mobile.sdk.payload.WebViewMessagePayload
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.analytics.LogLevel
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.common.events.EventData
import com.klarna.mobile.sdk.core.communication.CommunicationMessage
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.webview.WebViewBridgeMessage
import com.klarna.mobile.sdk.core.webview.WebViewWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Class meant to collect all needed information around an analytics event.
 */
data class AnalyticsEvent(
    val name: String,
    val level: LogLevel,
    val payloads: EventPayloads,
    private val extraPayloads: MutableList<Payload>,
    private val extraParams: MutableMap<String, String>,
) {

    /**
     * Later entries overwrite earlier ones with the same key: extra payloads replace event
     * payloads sharing a source, and the "extraParams" entry replaces any payload whose source has
     * that name.
     */
    fun toMap(): Map<String, Map<String, String?>> =
        mutableMapOf<String, Map<String, String?>>().also { map ->
            map.putAll(payloads.toMap())
            extraPayloads.forEach { payload ->
                map[payload.source] = payload.toMap()
            }
            // An empty map leaves the "extraParams" key out rather than mapping it to an empty
            // map.
            if (extraParams.isNotEmpty()) {
                map["extraParams"] = extraParams.toMap()
            }
        }

    /**
     * Creates a new builder, using this [AnalyticsEvent] as base, to add more data.
     *
     * @return a new [AnalyticsEvent.Builder] to add data to the [AnalyticsEvent].
     */
    internal fun newBuilder(): AnalyticsEvent.Builder = AnalyticsEvent.Builder(this)

    /** Builder to hold event information. */
    class Builder private constructor(
        val name: String,
        val level: LogLevel,
        private val initializer: suspend () -> AnalyticsEvent
    ) {

        constructor(
            name: String,
            level: LogLevel
        ) : this(
            name,
            level,
            {
                // A fresh event per build, so events built from this builder never share
                // collections.
                AnalyticsEvent(
                    name = name,
                    level = level,
                    payloads = EventPayloads(name, level),
                    extraPayloads = mutableListOf(),
                    extraParams = mutableMapOf()
                )
            }
        )

        constructor(
            event: AnalyticsEvent
        ) : this(
            event.name,
            event.level,
            {
                // Data class copy() is shallow, so the built event shares payloads, extraPayloads
                // and extraParams with the base event, and actions added here also change the base
                // event's collections.
                event.copy()
            }
        )

        // Nothing is added when a with* method is called; all actions are deferred until build().
        private val actions = mutableListOf<suspend (source: AnalyticsEvent) -> Unit>()

        private fun addAction(action: suspend (source: AnalyticsEvent) -> Unit) {
            actions.add(action)
        }

        /**
         * Include an error in the event, only when the event has the error level.
         *
         * @param errorName The error name.
         * @param errorMessage The error message.
         *
         * @return the current builder, to continue adding more payloads.
         */
        fun withError(
            errorName: String?,
            errorMessage: String?
        ): AnalyticsEvent.Builder =
            apply {
                // The level is checked when the event is built, so on any other level the error
                // details are dropped without notice.
                addAction { event ->
                    if (event.level == LogLevel.Error) {
                        event.payloads.add(
                            ErrorPayload.create(errorName, errorMessage)
                        )
                    }
                }
            }

        /**
         * Include information about an SDK bridge in the event
         */
        internal fun withBridge(sdkType: SdkType?): AnalyticsEvent.Builder = apply {
            addAction { event ->
                event.payloads.add(BridgePayload.create(sdkType))
            }
        }

        /**
         * Include information about a [WebView] in the event, collected on the main thread
         */
        internal fun withWebView(webView: WebView?): AnalyticsEvent.Builder = apply {
            addAction { event ->
                coroutineScope {
                    // coroutineScope waits for this launch, so build() does not return before the
                    // WebView payload is added, and the WebView is only read on the main
                    // dispatcher.
                    launch(Dispatchers.Main) {
                        event.payloads.add(WebViewLoadPayload.create(webView))
                    }
                }
            }
        }

        /**
         * Include payload information about a MessageBridge with a [WebViewWrapper] in the event
         */
        internal fun withWebViewBridge(webViewWrapper: WebViewWrapper?): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    event.payloads.add(MessageBridgePayload.fromBridgeData(webViewWrapper))
                    event.payloads.add(WebViewBridgePayload.create(webViewWrapper))
                }
            }.apply {
                // The WebView action is queued after the bridge action, and only when both the
                // wrapper and its webView are non-null.
                webViewWrapper?.webView?.let { withWebView(it) }
            }

        /**
         * Include payload information about a MessageBridge with a
         * [WebViewBridgeMessage] in the event
         */
        internal fun withBridgeMessage(webViewBridgeMessage: WebViewBridgeMessage?): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    event.payloads.add(MessageBridgePayload.fromMessage(webViewBridgeMessage))
                    event.payloads.add(BridgeMessagePayloadFactory.create(webViewBridgeMessage))
                }
            }.apply {
                // The message action is queued after the bridge message action, and only when the
                // message is non-null.
                webViewBridgeMessage?.message?.let { withMessage(it) }
            }

        /**
         * Include payload information about a [PaymentViewAbstraction]
         */
        internal fun withPaymentView(paymentViewAbstraction: PaymentViewAbstraction?): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    event.payloads.add(PaymentViewPayload.create(paymentViewAbstraction))
                }
            }.apply {
                // Any null in this chain skips the WebView payload while keeping the payment view
                // payload.
                paymentViewAbstraction?.paymentView()?.paymentSDKController?.getWebView()?.let {
                    withWebView(
                        it
                    )
                }
            }

        /**
         * Include an [InvalidFieldsPayload] to the event.
         */
        internal fun withTypedPayload(payload: Payload?): AnalyticsEvent.Builder = apply {
            addAction { event ->
                event.payloads.add(payload)
            }
        }

        /**
         * Include payload information about some invalid fields
         *
         * @param bridge The bridge method name
         * @param invalidFields A list of invalid field names
         */
        internal fun withInvalidFields(
            bridge: BridgeMethod?,
            invalidFields: List<String>?,
            dimensionError: Boolean?,
            valueSignedError: Boolean?
        ) = withTypedPayload(
            InvalidFieldsPayload.create(
                bridge,
                invalidFields,
                dimensionError,
                valueSignedError
            )
        )

        /**
         * Include payload information about some invalid fields
         *
         * @param bridge The bridge method name
         * @param invalidFields A list of invalid field names
         */
        internal fun withInvalidFields(
            bridge: BridgeMethod?,
            invalidFields: Array<String>,
            dimensionError: Boolean? = null,
            valueSignedError: Boolean? = null
        ) = withInvalidFields(
            bridge,
            invalidFields.toList(),
            dimensionError,
            valueSignedError
        )

        /**
         * Include an extra param to the event, skipped when its value is null.
         */
        internal fun withExtra(extra: Pair<String, String?>): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    extra.second?.let {
                        // A later extra with the same key replaces the earlier value.
                        event.extraParams.put(extra.first, it)
                    }
                }
            }

        /**
         * Include some extra params to the event.
         */
        internal fun withExtras(extras: Map<String, String>): AnalyticsEvent.Builder =
            apply {
                // Keys already present are overwritten by these values.
                addAction { event ->
                    event.extraParams.putAll(extras)
                }
            }

        /**
         * Include a [Payload] to the event, unless a payload of the same class is already there.
         */
        fun withPayload(payload: Payload): AnalyticsEvent.Builder = apply {
            // Deduplication compares exact runtime classes, so a subclass instance is still added;
            // the first payload of a class wins, including one already in the base event.
            addAction { event ->
                if (!event.extraPayloads.any { it::class.java == payload::class.java }) {
                    event.extraPayloads.add(payload)
                }
            }
        }

        /**
         * Add payloads to the event.
         */
        fun withPayloads(payloads: List<Payload>): AnalyticsEvent.Builder = apply {
            // Each payload becomes its own action, so within this list the first payload of each
            // class is kept.
            payloads.forEach { withPayload(it) }
        }

        /**
         * Include a [EventData] to the event.
         */
        internal fun withEventData(eventData: EventData?): AnalyticsEvent.Builder = apply {
            addAction { event ->
                event.payloads.add(MessagePayload.fromEvent(eventData))
            }
        }

        /**
         * Include payload information about a [CommunicationMessage]
         */
        internal fun withCommunication(message: CommunicationMessage?): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    event.payloads.add(MessageQueueControllerPayload.fromReceiver(message))
                }
            }

        /**
         * Include payload information about a [WebViewMessage]
         */
        internal fun withMessage(message: WebViewMessage?): AnalyticsEvent.Builder =
            apply {
                addAction { event ->
                    event.payloads.add(WebViewMessagePayload.create(message))
                }
            }

        // Each call runs the initializer again and then every action in the order it was added, so
        // one builder can produce several events.
        suspend fun build(): AnalyticsEvent {
            val event = initializer.invoke()
            for (action in actions) {
                action.invoke(event)
            }
            return event
        }
    }

    companion object {

        fun debug(name: String): Builder = Builder(name, LogLevel.Debug)

        fun info(name: String): Builder = Builder(name, LogLevel.Info)

        fun error(name: String): Builder = Builder(name, LogLevel.Error)

        fun internalError(
            errorName: String?,
            errorMessage: String?
        ): AnalyticsEvent.Builder =
            Builder(name = AnalyticsEventType.INTERNAL_ERROR.eventName, level = LogLevel.Error).apply {
                // The builder is always at the error level here, so the error payload is always
                // added.
                withError(
                    errorName,
                    errorMessage
                )
            }
    }
}

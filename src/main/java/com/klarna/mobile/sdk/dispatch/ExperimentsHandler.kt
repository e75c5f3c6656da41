/*
 * Handles setExperiments messages from the web side. It parses the experiments from the message
 * parameters, stores them in Experiments, and logs one SET_EXPERIMENT analytics event per
 * experiment. No other action is accepted, and no reply is sent back.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.core.analytics.event.payload.experiments.ExperimentPayloadFactory
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.experiments.Experiments
import com.klarna.mobile.sdk.core.util.PropertyDelegate

internal class ExperimentsHandler : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = when (message.action) {
        "setExperiments" -> true
        else -> false
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "setExperiments" -> applyExperiments(message)
            else -> return
        }
    }

    /**
     * A null or empty parse result leaves the stored experiments untouched and logs nothing.
     * Events are logged only after storing, one for each experiment, so three experiments give
     * three events.
     */
    private fun applyExperiments(message: WebViewMessage) {
        val availableExperiments = MessageParser.parseExperiments(message.params)
        if (!availableExperiments.isNullOrEmpty()) {
            Experiments.setExperiments(availableExperiments)

            // Log activated experiments payloads
            availableExperiments.forEach { experiment ->
                logEvent(
                    AnalyticsEventFactory.create(AnalyticsEventType.SET_EXPERIMENT)
                        .withTypedPayload(ExperimentPayloadFactory.create(experiment))
                )
            }
        }
    }
}

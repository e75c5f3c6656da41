// Stand-in for the payments SDK's analytics event factory and dispatcher.
package com.klarna.mobile.sdk.logging.severity

import com.klarna.mobile.sdk.analytics.AnalyticLogger
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.core.di.SdkComponent

internal object AnalyticsEventFactory {
    fun create(type: AnalyticsEventType): AnalyticsEvent.Builder = AnalyticsEvent.info(type.eventName)

    fun create(name: String, message: String?): AnalyticsEvent.Builder = error(name, message)

    fun createEvent(type: AnalyticsEventType): AnalyticsEvent.Builder = create(type)

    fun createEvent(name: String, message: String?): AnalyticsEvent.Builder = error(name, message)

    fun createBuilder(type: AnalyticsEventType): AnalyticsEvent.Builder = create(type)

    fun builder(type: AnalyticsEventType): AnalyticsEvent.Builder = create(type)

    fun error(name: String, message: String?): AnalyticsEvent.Builder =
        AnalyticsEvent.error(name).withError(name, message)

    fun createError(name: String, message: String?): AnalyticsEvent.Builder = error(name, message)

    fun createErrorBuilder(name: String, message: String?): AnalyticsEvent.Builder = error(name, message)

    fun createErrorEvent(name: String, error: String?): AnalyticsEvent.Builder = error(name, error)

    fun createInternalErrorEvent(key: String, message: String?): AnalyticsEvent.Builder =
        AnalyticsEvent.internalError(key, message)
}

internal object AnalyticsDispatcher {
    /** Logs through the sender's component when it is one, else through the global logger. */
    fun dispatch(sender: Any?, builder: AnalyticsEvent.Builder) {
        (sender as? SdkComponent)?.logEvent(builder) ?: AnalyticLogger.logEvent(builder)
    }

    fun dispatchEvent(sender: Any?, builder: AnalyticsEvent.Builder) = dispatch(sender, builder)
}

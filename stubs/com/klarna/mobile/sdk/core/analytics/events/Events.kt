// Stand-in for the payments SDK's analytics event helpers (create a builder, log it from a sender).
package com.klarna.mobile.sdk.core.analytics.events

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory

internal fun createAnalyticsEvent(type: AnalyticsEventType): AnalyticsEvent.Builder = AnalyticsEventFactory.create(type)

internal fun createAnalyticsEvent(name: String, message: String?): AnalyticsEvent.Builder =
    AnalyticsEventFactory.error(name, message)

internal fun logEvent(sender: Any?, builder: AnalyticsEvent.Builder) = AnalyticsDispatcher.dispatch(sender, builder)

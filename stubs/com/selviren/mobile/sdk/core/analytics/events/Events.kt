// Stand-in for the payments SDK's analytics event helpers (create a builder, log it from a sender).
package com.selviren.mobile.sdk.core.analytics.events

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.selviren.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.selviren.mobile.sdk.logging.severity.AnalyticsEventFactory

internal fun createAnalyticsEvent(type: AnalyticsEventType): AnalyticsEvent.Builder = AnalyticsEventFactory.create(type)

internal fun createAnalyticsEvent(name: String, message: String?): AnalyticsEvent.Builder =
    AnalyticsEventFactory.error(name, message)

internal fun logEvent(sender: Any?, builder: AnalyticsEvent.Builder) = AnalyticsDispatcher.dispatch(sender, builder)

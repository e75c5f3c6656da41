/*
 * Applies the analytics part of a matched config override to AnalyticLogger. It sets the
 * override's level first. It then builds an EndPoints in which each field comes from the override,
 * or from the file's own analytics section when the override's field is null, and passes it to the
 * logger instance. Any exception is logged and sent as an analytics event instead of being thrown.
 */
package com.klarna.mobile.sdk.core.io.configuration.overrides

import com.klarna.mobile.sdk.analytics.AnalyticLogger
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OverrideProperty
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPoints
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory

internal class AnalyticsOverrideHandler : OverrideFeatureHandler {

    override fun handle(file: ConfigFile?, override: OverrideProperty?) {
        try {
            // If the override has no analytics section, nothing changes, not even the level.
            val overrideAnalyticsProperty = override?.analytics ?: return
            // Apply the override level to the Default logger.
            overrideAnalyticsProperty.level?.let { AnalyticLogger.setLevel(it) }

            val fileAnalytics = file?.configuration?.klarnaSdk?.analytics
            val overrideEndpoints = EndPoints(
                testEndpointUrl = overrideAnalyticsProperty.testEndpointUrl ?: fileAnalytics?.testEndpointUrl,
                prodEndPointUrl = overrideAnalyticsProperty.prodEndPointUrl ?: fileAnalytics?.prodEndPointUrl,
                level = overrideAnalyticsProperty.level ?: fileAnalytics?.level
            )
            // Apply override endpoints to the Singleton logger object.
            AnalyticLogger.getInstance().updateEndPoints(overrideEndpoints)
        } catch (throwable: Throwable) {
            val message = "Failed to handle analytics config override, exception: ${throwable.message}"
            Logger.logError(this, message)
            AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.createEvent("failedToOverrideAnalytics", message))
        }
    }
}

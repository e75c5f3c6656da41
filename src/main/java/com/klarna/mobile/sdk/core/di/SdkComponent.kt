package com.klarna.mobile.sdk.core.di

import com.klarna.mobile.sdk.analytics.AnalyticLogger as AnalyticsLogger
import com.klarna.mobile.sdk.analytics.AnalyticsManager
import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.core.constants.BridgeKeys
import com.klarna.mobile.sdk.component.control.IntegrationHolder

/**
 * An SDK component providing access to core parts.
 */
internal interface SdkComponent {
    /**
     * The parent component.
     */
    var parentComponent: SdkComponent?

    /**
     * The analytics manager of the component.
     */
    val analyticsManager: AnalyticsManager? get() = SdkComponentHelper.parentAnalyticsManager(this)

    /**
     * The configuration manager of the component.
     */
    val configManager: ConfigManager? get() = SdkComponentHelper.parentConfigManager(this)

    /**
     * The options controller of the component.
     */
    val optionsController: IntegrationHolder? get() = SdkComponentHelper.parentOptionsController(this)

    /**
     * Logs an event.
     *
     * @param builder The event builder.
     */
    fun logEvent(builder: AnalyticsEvent.Builder) = SdkComponentHelper.logEvent(this, builder)

    /**
     * Parent component convenience helper class.
     */
    class SdkComponentHelper {
        companion object {
            /**
             * The parent analytics manager.
             */
            fun parentAnalyticsManager(sdkComponent: SdkComponent): AnalyticsManager? {
                // Returns null when there is no parent or when the parent has no analytics
                // manager.
                return sdkComponent.parentComponent?.analyticsManager
            }

            /**
             * The parent configuration manager.
             */
            fun parentConfigManager(sdkComponent: SdkComponent): ConfigManager? {
                return sdkComponent.parentComponent?.configManager
            }

            /**
             * The parent options controller.
             */
            fun parentOptionsController(sdkComponent: SdkComponent): IntegrationHolder? {
                return sdkComponent.parentComponent?.optionsController
            }

            /**
             * Logs an analytics event.
             *
             * @param builder The event builder.
             */
            fun logEvent(sdkComponent: SdkComponent, builder: AnalyticsEvent.Builder) {
                // With a manager, the event gets a loggedFrom extra holding the runtime class name
                // of the component, for example the concrete controller class.
                sdkComponent.analyticsManager?.let {
                    it.logEvent(builder.withExtra(Pair(BridgeKeys.loggedFrom, sdkComponent::class.java.name)))
                } ?: run {
                    // Without a manager, the builder goes to the global logger unchanged, with no
                    // loggedFrom extra.
                    AnalyticsLogger.logEvent(builder)
                }
            }
        }
    }
}

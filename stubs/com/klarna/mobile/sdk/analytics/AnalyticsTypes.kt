// Stand-in for the payments SDK's analytics types (event names, levels) and its AnalyticsManager.
package com.klarna.mobile.sdk.analytics

import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.core.di.SdkComponent

enum class LogLevel { Debug, Info, Error }

enum class AnalyticsEventType {
    ASSET_VALIDATION_ERROR, ASSET_VALIDATION_FAILURE, ASSET_VALIDATION_SUCCESS, ASSET_VALIDATION_UNCERTAIN,
    ATTACH_WEB_VIEW, CLOSE_INTERNAL_BROWSER, CONTROLLER_INITIALIZED, DEVICE_DATA_SENT,
    FETCH_CONFIG_SUCCESS, FETCH_INIT_SCRIPT_SUCCESS, FETCH_KP_WRAPPER_SUCCESS, INTERNAL_ERROR,
    LOADED_PERSISTED_CONFIG_PRECONDITION_SUCCESS, LOADED_PERSISTED_CONFIG_SUCCESS,
    LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS, LOADED_PERSISTED_INIT_SCRIPT_SUCCESS,
    LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS, LOADED_PERSISTED_KP_WRAPPER_SUCCESS,
    MOVING_FULLSCREEN, MOVING_FULLSCREEN_DIALOG_SHOWN, NEW_PAGE_WILL_LOAD, OPEN_EXTERNAL_APP,
    OPEN_EXTERNAL_APP_FALLBACK_URL, OPEN_EXTERNAL_APP_MARKET_PAGE, OPEN_INTERNAL_BROWSER,
    OSM_ENDPOINT_OVERRIDE_SUCCESS, OSM_FETCH_PLACEMENT_SUCCESS, OSM_OPEN_URL_SUCCESS, OSM_RENDER_DISABLED,
    OSM_RENDER_SUCCESS, PAYMENTS_CONTROLLER_INIT, PAYMENT_ACTION_REQUEST_PENDING, PAYMENT_VIEW_AVAILABILITY_CHANGED,
    RETURN_URL_SET, SET_EXPERIMENT, UPDATE_CONFIG_SUCCESS, UPDATE_INIT_SCRIPT_SUCCESS, UPDATE_KP_WRAPPER_SUCCESS;

    /** The event name sent: the constant in lower camel case, e.g. "returnUrlSet". */
    val eventName: String
        get() = name.lowercase().split('_').let { parts ->
            parts.first() + parts.drop(1).joinToString("") { it.replaceFirstChar(Char::uppercase) }
        }
}

internal class AnalyticsManager(private val logger: AnalyticLogger) {
    var parentComponent: SdkComponent? = null

    fun logEvent(builder: AnalyticsEvent.Builder) {
        logger.logEvent(builder)
    }
}

/*
 * Holds the OSM view's client parameters and host activity, checks them, and fetches a placement
 * config through OsmConfigFetcher, reporting each outcome to the caller's callbacks and logging an
 * analytics event for it. fetch checks the remote asset's OSM enabled flag first, then
 * validateParams, and only then launches a coroutine that calls the fetcher. The fetcher's
 * callbacks switch to the main dispatcher before they store placementConfig and call the caller
 * back. openUrl uses hostActivity to start InternalBrowserActivity. As the root SdkComponent, it
 * makes itself the parent of its config manager, analytics manager and fetcher.
 */
package com.klarna.mobile.sdk.osm.viewmodel

import android.app.Activity
import android.content.Intent
import com.klarna.mobile.sdk.KlarnaMobileSDKError
import com.klarna.mobile.sdk.api.osm.KlarnaOSMError
import com.klarna.mobile.sdk.analytics.AnalyticLogger
import com.klarna.mobile.sdk.analytics.AnalyticsManager
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.payload.OSMPayload
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfig
import com.klarna.mobile.sdk.core.natives.browser.ui.InternalBrowserActivity
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.osm.OsmConfigFetcher
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model for the OSM view containing the business logic.
 *
 * @property osmConfigManager OSM config manager.
 */
internal class OsmViewModel(
    private val osmConfigManager: OsmConfigFetcher = OsmConfigFetcher()
) : CoroutineScope, SdkComponent {

    /**
     * Joined with Dispatchers.IO in coroutineContext, so every coroutine launched from this scope,
     * including the nested main-dispatcher launches in fetch, is a child of this one Job.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * The instance from getInstance is given this view model as its parent during construction.
     */
    override val configManager: ConfigManager =
        ConfigManager.getInstance().apply { parentComponent = this@OsmViewModel }

    override var analyticsManager: AnalyticsManager =
        AnalyticsManager(AnalyticLogger.getInstance()).apply { parentComponent = this@OsmViewModel }

    /**
     * Required by validateParams, so when it is null fetch fails with KlarnaOSMErrorMissingHost;
     * openUrl also reads it and only logs when it is null.
     */
    var hostActivity: Activity? by PropertyDelegate()

    /**
     * OSM parameters provided by the user
     */
    var params = OsmClientParams(
        clientId = null,
        placementKey = null,
        locale = "en-US",
        returnUrl = null,
        environment = OsmDefaults.environment,
        region = null,
        theme = OsmDefaults.theme
    )

    /**
     * OSM placement config fetched for the current params. This is not the same as the remote config.
     */
    internal var placementConfig: PlacementConfig? = null

    // This component has no parent; assigned values are ignored.
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}

    init {
        // Runs after the property initializers above, so configManager and analyticsManager
        // already exist when the fetcher is linked to this component.
        osmConfigManager.parentComponent = this
    }

    /**
     * Checks clientId, placementKey, hostActivity and region in that order and returns an error
     * only for the first one that is missing. For example, if both clientId and region are null,
     * the result is KlarnaOSMErrorMissingClientId. Locale, environment and theme are not checked
     * because they start with defaults. Returns null when every check passes.
     */
    private fun validateParams(): KlarnaOSMError? {
        if (params.clientId == null) {
            val message = "Client ID was not set"
            return KlarnaOSMError("KlarnaOSMErrorMissingClientId", message, false)
        }
        if (params.placementKey == null) {
            val message = "Placement Key was not set"
            return KlarnaOSMError("KlarnaOSMErrorMissingPlacementKey", message, false)
        }
        if (hostActivity == null) {
            val message = "Host Activity was not set"
            return KlarnaOSMError("KlarnaOSMErrorMissingHost", message, false)
        }
        if (params.region == null) {
            val message = "Region was not set"
            return KlarnaOSMError("KlarnaOSMErrorMissingRegion", message, false)
        }
        return null
    }

    /**
     * Fetches the placement config for the current params.
     *
     * @param failCallback Invoked with the error when OSM is disabled, the params are invalid or the fetch fails.
     * @param successCallback Invoked with the fetched placement config when it has content.
     */
    fun fetch(failCallback: (KlarnaMobileSDKError) -> Unit, successCallback: (PlacementConfig) -> Unit) {
        // Cleared first so a config from an earlier call does not stay visible while a new fetch
        // is running or after this call fails early.
        placementConfig = null

        // A missing asset or any null step in the chain counts as enabled; only an explicit false
        // disables rendering.
        val isOsmEnabled = configManager.getAsset()?.configuration?.klarnaSdk?.osm?.enabled ?: true

        if (!isOsmEnabled) {
            val error =
                KlarnaOSMError("KlarnaOSMErrorDisabled", "Klarna OSM rendering is disabled.", true)
            // This early failure calls back synchronously on the caller's thread. Fetch results
            // are instead posted to the main dispatcher.
            failCallback(error)
            logEvent(
                AnalyticsEventFactory
                    .create(AnalyticsEventType.OSM_RENDER_DISABLED)
                    .withTypedPayload(OSMPayload.create(osmClientParams = params))
            )
            return
        }

        // Only reached when OSM is enabled, so a disabled config is reported even if the params
        // are also invalid.
        val validationError = validateParams()
        if (validationError != null) {
            failCallback(validationError)
            logEvent(
                AnalyticsEventFactory.create(
                    "osmInvalidClientParams",
                    validationError.message
                )
            )
            return
        }

        // Fetches the placement config on the IO dispatcher; results are reported on the main thread.
        launch(Dispatchers.IO) {
            // Handle success by storing the placement config and invoking the user's success callback if it has content.
            val osmConfigSuccessCb: (PlacementConfig?) -> Unit = { fetchedPlacementConfig ->
                launch(Dispatchers.Main) {
                    // Stored even when the fetched config is null or has no content, so
                    // placementConfig always holds the latest fetch result. It is written on the
                    // main dispatcher.
                    placementConfig = fetchedPlacementConfig
                    // A config whose content is null is handled like a null config and reported as
                    // KlarnaOSMErrorInvalidPlacementConfig.
                    if (fetchedPlacementConfig?.content != null) {
                        successCallback(fetchedPlacementConfig)
                        logEvent(
                            AnalyticsEventFactory
                                .create(AnalyticsEventType.OSM_RENDER_SUCCESS)
                                .withTypedPayload(OSMPayload.create(osmClientParams = params))
                        )
                    } else {
                        failCallback(
                            KlarnaOSMError(
                                "KlarnaOSMErrorInvalidPlacementConfig",
                                "Placement config is invalid.",
                                false
                            )
                        )
                        logEvent(
                            AnalyticsEventFactory.create(
                                "osmFetchedInvalidPlacement",
                                "Placement config is invalid."
                            )
                        )
                    }
                }
            }

            // Handle failure by simply invoking the user's failure callback.
            val osmConfigFailCb: (KlarnaOSMError) -> Unit = { error ->
                launch(Dispatchers.Main) {
                    // The fetcher's error is passed on unchanged, and its message is reused for
                    // the analytics event.
                    failCallback(error)
                    logEvent(
                        AnalyticsEventFactory.create(
                            "osmFailedToFetchPlacement",
                            error.message
                        )
                    )
                }
            }

            // Each callback relaunches on the main dispatcher, whatever thread the fetcher calls
            // it from.
            osmConfigManager.fetchPlacementConfig(
                params,
                osmConfigSuccessCb,
                osmConfigFailCb
            )
        }
    }

    /**
     * Opens the provided URL in the internal browser.
     */
    fun openUrl(url: String) {
        // Read once into a local so the null check and the later use see the same activity.
        val activity = hostActivity
        if (activity != null) {
            try {
                val testModeOn = false
                val hideAddressBar = true

                val intent =
                    Intent(activity, InternalBrowserActivity::class.java).apply {
                        // The URL is passed inside a small JSON object under the url_data key.
                        putExtra("url_data", "{\"uri\":\"$url\"}")
                        putExtra("3dSecure", testModeOn)
                        putExtra("hideAddressBar", hideAddressBar)
                        // Starts the browser in a new task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                // The success event is logged only after startActivity returns. Any Throwable from
                // building or starting the intent, such as ActivityNotFoundException, is caught
                // and logged rather than rethrown.
                activity.startActivity(intent)

                logEvent(
                    AnalyticsEventFactory
                        .create(AnalyticsEventType.OSM_OPEN_URL_SUCCESS)
                        .withTypedPayload(OSMPayload.create(osmClientParams = params, browserUrl = url))
                )
            } catch (e: Throwable) {
                logEvent(
                    AnalyticsEventFactory.create(
                        "osmFailedToOpenUrl",
                        "OSM tried to open a url but failed. Error: ${e.message}"
                    )
                )
            }
        } else {
            // Neither path in openUrl notifies the caller; failures show up only as analytics
            // events.
            logEvent(
                AnalyticsEventFactory.create(
                    "osmFailedToOpenUrl",
                    "OSM tried to open a url but the host activity was null."
                )
            )
        }
    }
}

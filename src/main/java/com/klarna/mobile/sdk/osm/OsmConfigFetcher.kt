/*
 * Fetches OSM placement configuration over HTTP and reports the outcome through caller callbacks
 * and analytics events. fetchPlacementConfig first resolves an endpoint with getEndpointUrl. That
 * method tries the configuration asset, checking a client-specific override before the general
 * urls, and falls back to a built-in URL per environment. If no endpoint results, a locally built
 * demo config is returned and no request is made. Otherwise the response is parsed into a
 * PlacementConfig or a KlarnaOSMError, and after a successful fetch the config's impression URL is
 * requested.
 */
package com.klarna.mobile.sdk.osm

import com.klarna.mobile.sdk.api.osm.KlarnaOSMEnvironment
import com.klarna.mobile.sdk.api.osm.KlarnaOSMError
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.payload.OSMPayload
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.toUrlString
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfig
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfigContent
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfigError
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfigNode
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfigNodeName
import com.klarna.mobile.sdk.core.io.osm.configuration.PlacementConfigNodeType
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.osm.viewmodel.OsmClientParams
import com.klarna.mobile.sdk.core.network.HttpClientProvider
import com.klarna.mobile.sdk.core.util.JsonSerializer
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

internal class OsmConfigFetcher : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * Built lazily, so the provider is first called on the first impression or placement request,
     * not at construction.
     */
    private val httpClient: OkHttpClient by lazy {
        HttpClientProvider.getHttpClient()
    }

    private val regionPlaceholder = "{REGION}"

    /**
     * A configuration miss is logged as an error even when the built-in default then supplies a
     * URL. For DEMO with no configured endpoint the result is null, which the caller treats as
     * demo mode.
     */
    private fun getEndpointUrl(clientParams: OsmClientParams): String? {
        var endpointUrl = resolveConfigEndpoint(clientParams)
        if (endpointUrl == null) {
            logEvent(
                AnalyticsEventFactory.error(
                    "osmFailedToFetchEndpointConfig",
                    "Failed to fetch OSM endpoint from config file using environment: ${clientParams.environment.name}, region: ${clientParams.region?.value}"
                )
            )
            endpointUrl = getDefaultUrl(clientParams)
        }
        return endpointUrl
    }

    /**
     * Returns null when the asset or its osm section is absent. Only the first override whose
     * clientId matches is used. If that entry has no endpoint for the environment and region,
     * lookup falls through to the general urls, and later overrides with the same clientId are not
     * tried. Only an override hit logs a success event.
     */
    private fun resolveConfigEndpoint(clientParams: OsmClientParams): String? {
        val urlConfig = configManager?.getAsset()?.configuration?.klarnaSdk?.osm ?: return null
        val overridesList = urlConfig.urlOverrides
        if (overridesList?.any { it.clientId == clientParams.clientId } == true) {
            val overrideUrl =
                overridesList.find { it.clientId == clientParams.clientId }?.getEndpoint(clientParams.environment, clientParams.region)?.toUrlString()
            if (overrideUrl != null) {
                logEvent(
                    AnalyticsEventFactory.builder(AnalyticsEventType.OSM_ENDPOINT_OVERRIDE_SUCCESS)
                        .withTypedPayload(OSMPayload.create(clientParams, endpoint = overrideUrl))
                )
                return overrideUrl
            }
        }
        return urlConfig.urls?.getEndpoint(clientParams.environment, clientParams.region)?.toUrlString()
    }

    /**
     * For PRODUCTION with a region whose value is "eu", the region placeholder in the host becomes
     * "eu". DEMO has no default and yields null.
     */
    private fun getDefaultUrl(clientParams: OsmClientParams): String? {
        val fallbackRegion = clientParams.region
        val defaultUrl = when (clientParams.environment) {
            KlarnaOSMEnvironment.PRODUCTION -> "https://osm-{REGION}.klarnaservices.com/v3/messaging"
            KlarnaOSMEnvironment.PLAYGROUND -> "https://osm-{REGION}.playground.klarnaservices.com/v3/messaging"
            KlarnaOSMEnvironment.DEMO -> null
        }
        // Without a region the placeholder is left in the url
        return fallbackRegion?.let { defaultUrl?.replace(regionPlaceholder, it.value) } ?: defaultUrl
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun sendImpression(impressionUrl: String?) {
        // A null URL means the config carried no impression to report, so nothing is sent or
        // logged.
        impressionUrl ?: return
        // The try expression yields an error message, or null on success. The elvis return below
        // makes only failures reach the log, and no exception reaches the caller.
        val errorMessage: String = try {
            val request = Request.Builder().get().url(impressionUrl).build()
            val response = httpClient.newCall(request).execute()
            // The body is never read. Closing frees the connection, and the status code stays
            // readable on the closed response.
            response.close()
            if (!response.isSuccessful) {
                "Failed to send impression to OSM endpoint: $impressionUrl. Response Code: ${response.code}"
            } else {
                null
            }
        } catch (exception: Throwable) {
            "Failed to send impression to OSM endpoint: $impressionUrl. Error: ${exception.message}"
        } ?: return

        logEvent(AnalyticsEventFactory.error("osmFailedToSendImpression", errorMessage))
    }

    /**
     * execute() is synchronous OkHttp, so despite suspend the request blocks whichever thread the
     * caller runs this on.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchPlacementConfig(
        clientParams: OsmClientParams,
        onSuccess: (placementConfig: PlacementConfig?) -> Unit,
        onError: (KlarnaOSMError) -> Unit
    ) {
        try {
            // Only reached when neither configuration nor defaults give a URL, so demo content is
            // delivered through onSuccess without a network call.
            val url = getEndpointUrl(clientParams) ?: run {
                onSuccess(createDemoPlacementConfig())
                return
            }
            // A malformed URL string is thrown here and surfaces through the outer catch as a
            // network error.
            val urlBuilder = url.toHttpUrlOrNull()?.newBuilder() ?: throw Exception("Failed to parse OSM url")
            urlBuilder.apply {
                addQueryParameter("client_id", clientParams.clientId)
                addQueryParameter("placement_key", clientParams.placementKey)
                addQueryParameter("channel", "mobile")
                addQueryParameter("locale", clientParams.locale ?: "en-US")
                clientParams.purchaseAmount?.let {
                    // If the amount is fractional, toLong drops the fraction rather than rounding,
                    // so 1999.9 is sent as 1999.
                    addQueryParameter("purchase_amount", it.toLong().toString())
                }
            }
            val request = Request.Builder().get().url(urlBuilder.build()).build()
            val response = httpClient.newCall(request).execute()
            // The body is read once and reused for both the error and the success parsing below.
            val responseBody = response.body?.string()
            // Only status 200 counts as success. A 204 is isSuccessful in OkHttp but still takes
            // this branch, and with its empty body it reports NoContent.
            if (!response.isSuccessful || response.code != 200) {
                if (responseBody.isNullOrEmpty()) {
                    onError(KlarnaOSMError("KlarnaOSMErrorNoContent", response.message, false))
                } else {
                    // A body that does not parse as PlacementConfigError is logged and then
                    // reported as a generic network error.
                    val placementKitError = try {
                        JsonSerializer.gson.fromJson(responseBody, PlacementConfigError::class.java)
                    } catch (exception: Throwable) {
                        Logger.logError(JsonSerializer, "Failed to deserialize object from string with Gson: ${exception.message}")
                        null
                    }
                    if (placementKitError != null) {
                        onError(
                            KlarnaOSMError("KlarnaOSMErrorPlacementError", placementKitError.errorMessage ?: "Unknown error", false)
                        )
                    } else {
                        onError(KlarnaOSMError("KlarnaOSMErrorNetworkError", "Unknown error", false))
                    }
                }
                return
            }

            // A parse failure is not reported as an error: onSuccess receives null. An empty 200
            // body also gives null, because Gson returns null for empty input.
            val placementConfig = try {
                JsonSerializer.gson.fromJson(responseBody, PlacementConfig::class.java)
            } catch (exception: Throwable) {
                Logger.logError(JsonSerializer, "Failed to deserialize object from string with Gson: ${exception.message}")
                null
            }
            onSuccess(placementConfig)
            // response.request is the final request, so the logged endpoint includes the added
            // query parameters.
            logEvent(
                AnalyticsEventFactory.builder(AnalyticsEventType.OSM_FETCH_PLACEMENT_SUCCESS)
                    .withTypedPayload(OSMPayload.create(clientParams, endpoint = response.request.url.toString()))
            )

            // Runs after onSuccess. Impression failures are only logged, so they never change what
            // the callbacks received.
            sendImpression(placementConfig?.impressionUrl)
            return
        } catch (exception: Throwable) {
            // Catches URL parse failures, I/O errors and anything thrown after onSuccess. In that
            // last case onError can fire after onSuccess for the same call.
            onError(KlarnaOSMError("KlarnaOSMErrorNetworkError", exception.message ?: "Unknown error", false))
        }
    }

    /**
     * Builds fixed content of six nodes, two text, two action and two image, so the demo
     * environment renders without any server response.
     */
    private fun createDemoPlacementConfig(): PlacementConfig {
        val nodes = listOf(
            // text main
            PlacementConfigNode(PlacementConfigNodeType.TEXT.toString(), PlacementConfigNodeName.TEXT_MAIN.toString(), "This is a placeholder for Demo environment with", null, null, null),
            // legal text
            PlacementConfigNode(PlacementConfigNodeType.TEXT.toString(), PlacementConfigNodeName.TEXT_LEGAL.toString(), "Legal text placeholder.", null, null, null),
            // learn more action
            PlacementConfigNode(PlacementConfigNodeType.ACTION.toString(), PlacementConfigNodeName.ACTION_LEARN_MORE.toString(), null, "Learn more placeholder.", "https://developers.selviren.com", null),
            // prequalify action
            PlacementConfigNode(PlacementConfigNodeType.ACTION.toString(), PlacementConfigNodeName.ACTION_PREQUALIFY.toString(), null, "Prequalify placeholder.", "https://www.selviren.com", null),
            // badge
            PlacementConfigNode(PlacementConfigNodeType.IMAGE.toString(), PlacementConfigNodeName.KLARNA_BADGE.toString(), null, null, "http://eu-assets.klarnaservices.com/images/badges/klarna.svg", "Klarna"),
            // logo
            PlacementConfigNode(PlacementConfigNodeType.IMAGE.toString(), PlacementConfigNodeName.KLARNA_LOGO.toString(), null, null, "http://eu-assets.klarnaservices.com/images/logo_black.svg", "Klarna")
        )
        return PlacementConfig(PlacementConfigContent(nodes), null)
    }
}

package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.osm.viewmodel.OsmClientParams

/**
 * A data class representing the payload for OSM (Onsite Messaging).
 *
 * @property osmClientParams The client parameters used for OSM, encapsulated in an [OsmClientParams] instance.
 * @property browserUrl The URL of the browser as a string.
 * @property endpoint The endpoint URL for the OSM service as a string.
 */
internal data class OSMPayload(
    val osmClientParams: OsmClientParams,
    val browserUrl: String?,
    val endpoint: String?
) : Payload {

    /**
     * osmClientParams is required, so the client fields are always read. browserUrl and endpoint
     * may be null.
     */
    override val source: String = "osm"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the `OSMPayload` data.
     */
    override fun toMap(): Map<String, String?> {

        // All nine keys are always present. purchaseAmount uses a safe toString, so a missing
        // amount stays null rather than becoming "null". environment and theme are read through
        // name, region through value.
        return mutableMapOf(
            "clientId" to osmClientParams.clientId,
            "placementKey" to osmClientParams.placementKey,
            "locale" to osmClientParams.locale,
            "purchaseAmount" to osmClientParams.purchaseAmount?.toString(),
            "environment" to osmClientParams.environment.name,
            "region" to osmClientParams.region?.value,
            "theme" to osmClientParams.theme.name,
            "browserUrl" to browserUrl,
            "endpoint" to endpoint,
        )
    }

    /**
     * Companion object providing a factory method to create an `OSMPayload`.
     */
    companion object {

        /**
         * Creates an [OSMPayload] from the provided client parameters and additional details.
         *
         * @param osmClientParams The client parameters used for OSM, encapsulated in an [OsmClientParams] instance.
         * @param browserUrl The URL of the browser as a string. Defaults to `null` if not provided.
         * @param endpoint The endpoint URL for the OSM service as a string. Defaults to `null` if not provided.
         *
         * @return An instance of [OSMPayload] populated with the provided details.
         */
        fun create(osmClientParams: OsmClientParams, browserUrl: String? = null, endpoint: String? = null): OSMPayload {
            // browserUrl and endpoint default to null, so callers can pass only the client
            // parameters.
            return OSMPayload(osmClientParams, browserUrl, endpoint)
        }
    }
}

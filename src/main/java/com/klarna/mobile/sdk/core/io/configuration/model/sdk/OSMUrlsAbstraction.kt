/*
 * Finds an endpoint in two steps: the environment picks the playground or production regions, then
 * the region picks the URL.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.klarna.mobile.sdk.api.osm.KlarnaOSMEnvironment
import com.klarna.mobile.sdk.api.osm.KlarnaOSMRegion
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPointUrl

internal interface OSMUrlsAbstraction {

    val playground: OSMUrlRegions?
    val production: OSMUrlRegions?

    fun getEndpoint(environment: KlarnaOSMEnvironment?, region: KlarnaOSMRegion?): EndPointUrl? = when (environment) {
        KlarnaOSMEnvironment.PLAYGROUND -> playground?.getEndpoint(region)
        KlarnaOSMEnvironment.PRODUCTION -> production?.getEndpoint(region)
        // DEMO is mapped to no region set, so it gives null just as a null environment does.
        KlarnaOSMEnvironment.DEMO -> null
        else -> null
    }
}

// Stand-in for the payments SDK's on-site-messaging client parameters and their defaults.
package com.klarna.mobile.sdk.osm.viewmodel

import com.klarna.mobile.sdk.api.osm.KlarnaOSMEnvironment
import com.klarna.mobile.sdk.api.osm.KlarnaOSMRegion
import com.klarna.mobile.sdk.api.osm.KlarnaOSMTheme

internal data class OsmClientParams(
    var clientId: String?,
    var placementKey: String?,
    var locale: String?,
    var returnUrl: String?,
    var environment: KlarnaOSMEnvironment,
    var region: KlarnaOSMRegion?,
    var theme: KlarnaOSMTheme,
    var purchaseAmount: Long? = null
)

internal object OsmDefaults {
    val environment = KlarnaOSMEnvironment.PRODUCTION
    val theme = KlarnaOSMTheme.LIGHT
}

// Stand-in for the payments SDK's public on-site-messaging types (environment, region, error).
package com.klarna.mobile.sdk.api.osm

import com.klarna.mobile.sdk.KlarnaMobileSDKError

enum class KlarnaOSMEnvironment { PRODUCTION, PLAYGROUND, DEMO }

enum class KlarnaOSMRegion(val value: String) { EU("eu"), NA("na"), OC("oc") }

class KlarnaOSMError(name: String, message: String, isFatal: Boolean) : KlarnaMobileSDKError(name, message, isFatal)

enum class KlarnaOSMTheme { LIGHT, DARK }

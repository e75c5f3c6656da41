package com.klarna.mobile.sdk.core.io.osm.configuration

/**
 * @property configError The [PlacementConfigError] that caused this exception.
 */
internal class PlacementConfigException(val configError: PlacementConfigError): Throwable(configError.errorMessage)

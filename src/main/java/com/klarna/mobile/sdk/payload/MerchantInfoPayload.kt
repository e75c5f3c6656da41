package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.core.util.DeviceInfo

/**
 * A data class representing the payload for merchant application information.
 *
 * This payload captures environment details such as the application name, package name,
 * app version, and build number.
 *
 * @property appName The name of the application.
 * @property packageName The package name of the application.
 * @property version The version of the application.
 * @property buildNumber The build number of the application.
 */
internal data class MerchantInfoPayload private constructor(
    val appName: String?,
    val packageName: String?,
    val version: String?,
    val buildNumber: String?
) : Payload {

    /**
     * The map key for appName is "name", not "appName"; the other three keys match their property
     * names.
     */
    override val source: String = "merchant"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the `MerchantInfoPayload` data.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "name" to appName,
        "buildNumber" to buildNumber,
        "packageName" to packageName,
        "version" to version,
    )

    /**
     * Companion object providing a factory method to create a `MerchantInfoPayload`.
     */
    companion object {

        /**
         * Creates a `MerchantInfoPayload` instance from the `EnvironmentUtils`
         * dependency.
         *
         * @return A `MerchantInfoPayload` instance.
         */
        fun create(): MerchantInfoPayload {
            // The values are read from EnvironmentUtils at each create call. The constructor is
            // private, so this is the only way to build the payload.
            val deviceInfo = DeviceInfo.EnvironmentUtils
            // Arguments follow constructor order: name, packageName, version, buildNumber. The map
            // lists them in a different order.
            return MerchantInfoPayload(
                deviceInfo.name,
                deviceInfo.packageName,
                deviceInfo.version,
                deviceInfo.buildNumber
            )
        }
    }
}

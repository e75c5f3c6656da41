/*
 * Holds string keys for analytics events and test-app settings, plus a table pairing four test-app
 * keys with shorter names, which getKeyMapping returns.
 */
package com.klarna.mobile.sdk.core.constants

internal class AnalyticsKeys {
    companion object {
        const val eventTypeKey = "EVENT_TYPE"
        const val eventSignalKey = "EVENT_SIGNAL"
        const val eventNetworkKey = "EVENT_NETWORK"
        const val useNewApiKey = "klarna_test_app_use_new_api"
        const val libraryBuildVersionKey = "klarna_test_app_library_build_version"
        const val libraryAppVersionKey = "klarna_test_app_library_app_version"
        const val libraryUrlKey = "klarna_test_app_library_url"

        private val keyMapping = hashMapOf<String, String>(
            useNewApiKey to "newapi",
            libraryBuildVersionKey to "libversion",
            libraryAppVersionKey to "appversion",
            libraryUrlKey to "liburl"
        )

        /**
         * Returns the same mutable map on every call, so a caller that changes it changes the
         * mapping for all later callers.
         */
        internal fun getKeyMapping(): HashMap<String, String> {
            return keyMapping
        }
    }
}

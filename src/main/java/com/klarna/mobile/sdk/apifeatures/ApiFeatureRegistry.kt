package com.klarna.mobile.sdk.apifeatures

import com.klarna.mobile.sdk.core.analytics.events.createAnalyticsEvent
import com.klarna.mobile.sdk.core.analytics.events.logEvent
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.log.logError
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.core.util.CardScanningSupport
import com.klarna.mobile.sdk.core.util.JsonSerializer

/**
 * Holds one feature list in the companion, so every registry user in the process reads and changes
 * the same registrations.
 */
internal class ApiFeatureRegistry {

    /**
     * Starts empty, so every lookup reports disabled until replaceFeatures is called.
     */
    companion object {
        // Registered features by the SDK
        private var features = arrayListOf<ApiFeature>()

        const val CARD_SCANNING = "card-scanning"
        const val THREE_DS_BROWSER = "3ds-browser"
        const val INTERNAL_BROWSER = "internal-browser"

        /**
         * Internal browser is registered twice, at versions 1 and 2, so lookups must match name
         * and version together; card scanning starts disabled.
         */
        private fun defaultFeatures(): ArrayList<ApiFeature> {
            return arrayListOf(
                ApiFeature(CARD_SCANNING, 1, false),
                ApiFeature(THREE_DS_BROWSER, 1, true),
                ApiFeature(INTERNAL_BROWSER, 1, true),
                ApiFeature(INTERNAL_BROWSER, 2, false)
            )
        }

        /**
         * Check if an [ApiFeature] is enabled
         */
        fun isFeatureEnabled(apiFeatureName: String, version: Int): Boolean {
            val foundFeature = findFeature(apiFeatureName, version)
            // A name and version pair that is not registered counts as disabled.
            return foundFeature?.enabled ?: false
        }

        fun getMaxVersion(apiFeatureName: String): Int? {
            // Only enabled versions count: with the defaults, internal browser gives 1 because
            // version 2 is disabled. Null when the name is unknown or no version is enabled.
            return findFeatures(apiFeatureName).filter { it.enabled }.maxByOrNull { it.version }?.version
        }

        /**
         * Replaces the registered [ApiFeature] list.
         *
         * Note:
         * If no features are provided, the default features are registered.
         */
        fun replaceFeatures(apiFeatures: ArrayList<ApiFeature> = defaultFeatures()) {
            // Note: Instead of assignment use new initialization
            // so if any changes happen in any registry user
            // changes will isolate each other
            features = ArrayList(apiFeatures)
        }

        /**
         * Replies to the sender with its messageId so the web side can pair the response with its
         * request. Send failures are logged and reported, never rethrown.
         */
        fun sendFeaturesResponse(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
            try {
                nativeFunctionsController.sendMessage(
                    WebViewMessage(
                        "getApiFeaturesResponse",
                        nativeFunctionsController.componentName,
                        message.sender, message.messageId,
                        mapOf("features" to JsonSerializer.serialize(features))
                    )
                )
            } catch (e: Throwable) {
                // Failed to send getApiFeaturesResponse message, exception
                val errorMessage = "Failed to send getApiFeaturesResponse message, exception: {${e.message}}"
                logError(this, errorMessage)
                logEvent(
                    this,
                    createAnalyticsEvent("failedToRespondToGetApiFeatures", errorMessage)
                )
            }
        }

        /**
         * Updates the enabled state of the registered feature that has
         * the same name and version as [apiFeature].
         */
        fun updateFeature(apiFeature: ApiFeature) {
            // Card scanning keeps its registered state when scanning is not available; the update
            // is dropped without notice.
            if (apiFeature.name == CARD_SCANNING && !CardScanningSupport.isAvailable) {
                return
            }
            // Unregistered pairs are ignored; this never adds a feature.
            findFeature(
                apiFeature.name,
                apiFeature.version
            )
                ?.enabled = apiFeature.enabled
        }

        /**
         * Enables or disables features with given [featureName]
         */
        fun setFeatureEnabled(featureName: String, enabled: Boolean) {
            if (featureName == CARD_SCANNING && !CardScanningSupport.isAvailable) {
                return
            }

            // Changes every registered version of the name, e.g. both internal browser entries.
            findFeatures(featureName).forEach {
                it.enabled = enabled
            }
        }

        fun findFeatures(apiFeatureName: String): List<ApiFeature> = features.filter {
            it.name == apiFeatureName
        }

        /**
         * With duplicate entries only the first match is returned and updated.
         */
        fun findFeature(apiFeatureName: String, version: Int): ApiFeature? = features.find {
            it.name == apiFeatureName && it.version == version
        }
    }
}

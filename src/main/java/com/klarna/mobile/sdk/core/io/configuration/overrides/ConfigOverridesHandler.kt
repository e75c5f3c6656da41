package com.klarna.mobile.sdk.core.io.configuration.overrides

import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.util.EnvironmentUtils
import com.klarna.mobile.sdk.core.util.StringNormalizer
import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OverrideConfig
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OverrideProperty
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.VersionRange
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory

internal class ConfigOverridesHandler {
    companion object {

        /**
         * Default handlers; each one receives the same selected override.
         */
        private val overrideHandlers: List<OverrideFeatureHandler> = listOf(
            AnalyticsOverrideHandler(),
        )

        /**
         * Override entry point, checks if override is applicable with given parameters (OS, version)
         * as section and applies the corresponding override property (if available).
         */
        fun applyOverrides(file: ConfigFile?, handlers: List<OverrideFeatureHandler> = this.overrideHandlers) {
            try {
                // An empty handler list returns before any override matching is done.
                if (handlers.isEmpty()) return
                val overrideProperty = getApplicableOverrides(file)
                if (overrideProperty.isNullOrEmpty()) return
                for (overrideHandler in handlers) {
                    // Only the first applicable override is used, so when several match, their
                    // order in the config file decides and the later ones are ignored.
                    overrideHandler.handle(file, overrideProperty.firstOrNull())
                }
            } catch (throwable: Throwable) {
                val message = "Failed to apply config overrides, exception: ${throwable.message}"
                Logger.logError(this, message)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                )
            }
        }

        /**
         * A missing range or a version that is not a plain integer never matches. A non-empty
         * equal list takes precedence, and the bounds are then ignored.
         */
        private fun checkVersion(version: String?, range: VersionRange?): Boolean {
            // Initial sanity check for versions, exact matching will be done in different method.
            val numericVersion = getNumericVersion(version) ?: return false
            val nonNullRange = range ?: return false

            // If there is at least one value (directly) specified for equality
            // it will be used for comparison.
            val equalList = nonNullRange.equal
            return if (equalList.isNullOrEmpty()) {
                isVersionInRange(numericVersion, nonNullRange.lessThanOrEqual, nonNullRange.greaterThanOrEqual)
            } else {
                isVersionInEqualArray(numericVersion, equalList)
            }
        }

        /**
         * Returns null when the file has no overrides section or when matching fails. Otherwise
         * returns the properties of the matching overrides in config-file order, possibly an empty
         * list.
         */
        private fun getApplicableOverrides(file: ConfigFile?): List<OverrideProperty>? {
            return try {
                val overrides = file?.configuration?.klarnaSdk?.overrides ?: return null
                val applicableOverrides = ArrayList<OverrideConfig>()
                for (override: OverrideConfig in overrides) {
                    val overrideVersions = override.versions
                    // All five conditions must hold. A missing package name, a missing os, or any
                    // missing one of the os, app and sdk version ranges rejects the override.
                    if (isOverrideApp(override.packageName) &&
                        isOverrideOs(override.os) &&
                        isInOsVersionRange(overrideVersions?.os) &&
                        isInAppVersionRange(overrideVersions?.app) &&
                        isInSdkVersionRange(overrideVersions?.sdk)
                    ) {
                        applicableOverrides.add(override)
                    }
                }

                val property: ArrayList<OverrideProperty> = ArrayList(applicableOverrides.size)
                applicableOverrides.forEach { overrideConfig ->
                    property.add(overrideConfig.override)
                }
                property
            } catch (throwable: Throwable) {
                val message = "Failed to get applicable config overrides, exception: ${throwable.message}"
                Logger.logError(this, message)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.createEvent(
                        "failedToApplyConfigOverrides",
                        message
                    )
                )
                null
            }
        }

        /**
         * Returns version in int type by checking it against if it can be flatten into [Int].
         * If can not be flatten returns null.
         */
        private fun getNumericVersion(version: String?): Int? {
            return try {
                // Only whole-integer strings parse, e.g. "12" gives 12 while "12.1" is logged and
                // yields null. A null input yields null without logging.
                version?.toInt()
            } catch (throwable: Throwable) {
                val message = "Failed to parse config override version $version to int, exception: ${throwable.message}"
                Logger.logError(version, message)
                AnalyticsDispatcher.dispatch(
                    version,
                    AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                )
                null
            }
        }

        /**
         * Using Application Version and check if it belongs to given range.
         *
         * @return [Boolean] if application version belongs to given range.
         */
        private fun isInAppVersionRange(range: VersionRange?): Boolean {
            return range?.let {
                try {
                    // A missing app version reaches checkVersion as null, which rejects it.
                    val appVersion = EnvironmentUtils.getAppVersion()?.let { StringNormalizer.normalize(it) }
                    checkVersion(appVersion, range)
                } catch (throwable: Throwable) {
                    val message =
                        "Failed to check the app version to apply config overrides, exception: ${throwable.message}"
                    Logger.logError(this, message)
                    AnalyticsDispatcher.dispatch(
                        this,
                        AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                    )
                    false
                }
            } ?: false
        }

        /**
         * Using Operating system version and checks if it belongs to given range.
         *
         * @return [Boolean] if operating system version belongs to given range.
         */
        private fun isInOsVersionRange(range: VersionRange?): Boolean {
            // A null range yields false, not an unconditional pass.
            return range?.let {
                try {
                    val osVersion = StringNormalizer.normalize(EnvironmentUtils.getOsVersion())
                    checkVersion(osVersion, range)
                } catch (throwable: Throwable) {
                    val message =
                        "Failed to check the operating system version to apply config overrides, exception: ${throwable.message}"
                    Logger.logError(this, message)
                    AnalyticsDispatcher.dispatch(
                        this,
                        AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                    )
                    false
                }
            } ?: false
        }

        /**
         * Using Sdk version and checks if it belongs to given range.
         *
         * @return [Boolean] if sdk version belongs to given range.
         */
        private fun isInSdkVersionRange(range: VersionRange?): Boolean {
            return range?.let {
                try {
                    val sdkVersion = StringNormalizer.normalize(EnvironmentUtils.getSdkVersion())
                    checkVersion(sdkVersion, range)
                } catch (throwable: Throwable) {
                    val message = "Failed to check the sdk version to apply config overrides, exception: ${throwable.message}"
                    Logger.logError(this, message)
                    AnalyticsDispatcher.dispatch(
                        this,
                        AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                    )
                    false
                }
            } ?: false
        }

        /**
         * Checks if override is applicable to application by checking application name and getting current application's name.
         * If application names are matches it will return true.
         *
         * @return [Boolean] if override applicable to app.
         */
        private fun isOverrideApp(appPackage: String?): Boolean {
            return try {
                // Both names are normalized before comparing, and a missing current app name never
                // matches.
                val nonNullAppPackage = appPackage?.let { StringNormalizer.normalize(it) } ?: return false
                nonNullAppPackage == EnvironmentUtils.getAppName()?.let { StringNormalizer.normalize(it) }
            } catch (throwable: Throwable) {
                val message = "Failed to check app name to apply config overrides, exception: ${throwable.message}"
                Logger.logError(this, message)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                )
                false
            }
        }

        /**
         * Checks by matching current operating system and the override's setting.
         * If both matches return value will be true.
         *
         * @return [Boolean] if override applicable to current operating system.
         */
        private fun isOverrideOs(overrideOs: String?): Boolean {
            return try {
                val nonNullOverrideOs = overrideOs?.let { StringNormalizer.normalize(it) } ?: return false
                // The normalized value must equal "android" exactly for the override to apply.
                nonNullOverrideOs == "android"
            } catch (throwable: Throwable) {
                val message = "Failed to check operating system to apply config overrides, exception: ${throwable.message}"
                Logger.logError(this, message)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.createEvent("failedToApplyConfigOverrides", message)
                )
                false
            }
        }

        /**
        * Compares a given version with flatten Int value versions of the provided list.
        * If value is in array of versions return true.
        *
        * @param version to be compared
        * @param equal array of versions in string format.
        *
        * @return [Boolean] version is in equality array.
        */
        private fun isVersionInEqualArray(version: Int, equal: ArrayList<String>?): Boolean {
            // Entries that do not parse as integers are dropped instead of failing the whole
            // match, e.g. ["3", "x"] matches only version 3.
            if (equal == null) return false
            val equalVersionList = ArrayList<Int>()
            for (equalVersionString: String in equal) {
                val normalized = StringNormalizer.normalize(equalVersionString)
                getNumericVersion(normalized)?.let { equalVersionList.add(it) }
            }
            return equalVersionList.contains(version)
        }

        /**
         * Checks if version belongs to provided inclusive range.
         *
         * @param lessThanOrEqual top boundary value to be checked.
         * @param greaterThanOrEqual bottom boundary to be checked.
         *
         * @return [Boolean] if version is between or equal to boundaries.
         */
        private fun isVersionInRange(
            version: Int,
            lessThanOrEqual: String?,
            greaterThanOrEqual: String?
        ): Boolean {
            // Both bounds are inclusive, and a missing or unparsable bound leaves that side open.
            // For example, version 5 with upper "7" and lower "3" is in range, but with only upper
            // "4" it is not. With no bounds every version matches, and a lower bound above the
            // upper bound matches none.
            val upperBoundary: Int? = getNumericVersion(lessThanOrEqual)
            val lowerBoundary: Int? = getNumericVersion(greaterThanOrEqual)
            val isInRangeUpper: Boolean = upperBoundary?.let {
                version <= upperBoundary
            } ?: true
            val isInRangeLower: Boolean = lowerBoundary?.let {
                version >= lowerBoundary
            } ?: true
            return isInRangeUpper && isInRangeLower
        }
    }
}

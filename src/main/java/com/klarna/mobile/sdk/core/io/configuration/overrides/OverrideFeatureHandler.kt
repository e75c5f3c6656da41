package com.klarna.mobile.sdk.core.io.configuration.overrides

import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OverrideProperty

/**
 * Both arguments are nullable. The override passed in is the first applicable one, and the same
 * file is shared by every handler.
 */
internal interface OverrideFeatureHandler {
    /**
     * Handles the further process to apply the override property to the featured part of the SDK.
     * Each feature part has a different section in the config file.
     * File's specific subproperty, Analytics, is used for Analytics with an example.
     *
     * @param file refers to the whole config file, feature should be determined from the file itself.
     * @param override target override config that should be applied.
     *
     */
    fun handle(file: ConfigFile?, override: OverrideProperty?)
}

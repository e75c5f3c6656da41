/*
 * Handles the card-scanning experiment: isEligible accepts an experiment only when its reference
 * matches and its variate is one of the two listed variants, and apply then sets the enabled flag
 * of version 1 of the card-scanning feature and writes it back to ApiFeatureRegistry. Nothing
 * changes when SdkFlags reports disabled or the feature is not found.
 */
package com.klarna.mobile.sdk.experiment.variants

import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.experiments.Experiment
import com.klarna.mobile.sdk.core.util.SdkFlags

internal class CardScanningControl : ExperimentHandler {

    override fun isEligible(experiment: Experiment): Boolean {
        return experiment.reference == "in-app-sdk-card-scanning"
                && variants.contains(experiment.variate)
    }

    override fun apply(experiment: Experiment) {
        if (!SdkFlags.isEnabled()) {
            return
        }
        // Only the two listed variates match a branch; any other variate leaves the registry
        // unchanged.
        when (experiment.variate) {
            cardScanningEnable -> {
                ApiFeatureRegistry.findFeature("card-scanning", 1)?.also { feature ->
                    feature.enabled = true
                    ApiFeatureRegistry.updateFeature(feature)
                }
            }

            control -> {
                ApiFeatureRegistry.findFeature("card-scanning", 1)?.also { feature ->
                    feature.enabled = false
                    ApiFeatureRegistry.updateFeature(feature)
                }
            }
        }
    }

    companion object {
        const val cardScanningEnable = "card-scanning-enable"
        const val control = "control"

        val variants = listOf(
            cardScanningEnable,
            control
        )
    }
}

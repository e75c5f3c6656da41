package com.klarna.mobile.sdk.experiment.variants

import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.experiments.Experiment

/**
 * Handles the "in-app-sdk-new-internal-browser" experiment by switching version 2 of the
 * "internal-browser" feature; unlike card scanning, this does not check SdkFlags.
 */
internal class InternalBrowserControl : ExperimentHandler {

    override fun isEligible(experiment: Experiment): Boolean {
        return experiment.reference == "in-app-sdk-new-internal-browser"
                && variants.contains(experiment.variate)
    }

    override fun apply(experiment: Experiment) {
        // The reference is checked again, so calling apply with an experiment from another
        // reference does nothing.
        when (experiment.reference) {
            "in-app-sdk-new-internal-browser" -> {
                when (experiment.variate) {
                    newInternalBrowserEnable -> {
                        // If the registry has no such feature, nothing is updated.
                        ApiFeatureRegistry.findFeature("internal-browser", 2)?.also { feature ->
                            feature.enabled = true
                            ApiFeatureRegistry.updateFeature(feature)
                        }
                    }

                    control -> {
                        ApiFeatureRegistry.findFeature("internal-browser", 2)?.also { feature ->
                            feature.enabled = false
                            ApiFeatureRegistry.updateFeature(feature)
                        }
                    }
                }

            }
        }
    }

    companion object {
        const val newInternalBrowserEnable = "new-internal-browser-enable"
        const val control = "control"

        val variants = listOf(
            newInternalBrowserEnable,
            control
        )
    }
}

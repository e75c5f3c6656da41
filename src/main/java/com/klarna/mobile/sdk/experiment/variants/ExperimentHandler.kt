/*
 * Contract for experiment handlers: isEligible decides whether an experiment applies, and apply
 * acts on it.
 */
package com.klarna.mobile.sdk.experiment.variants

import com.klarna.mobile.sdk.experiments.Experiment

internal interface ExperimentHandler {
    fun isEligible(experiment: Experiment): Boolean
    fun apply(experiment: Experiment)
}

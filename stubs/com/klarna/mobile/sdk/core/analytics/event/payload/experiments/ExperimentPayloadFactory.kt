// Stand-in for the payments SDK's payload of an experiment set by the web side.
package com.klarna.mobile.sdk.core.analytics.event.payload.experiments

import com.klarna.mobile.sdk.experiments.Experiment
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object ExperimentPayloadFactory {
    fun create(experiment: Experiment): Payload =
        MapPayload("experiment", mapOf("reference" to experiment.reference, "variate" to experiment.variate))
}

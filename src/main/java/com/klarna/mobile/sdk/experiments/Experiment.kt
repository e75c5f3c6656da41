/*
 * Pairs an experiment's reference with its variate, both read by Gson from JSON keys of the same
 * names.
 */
package com.klarna.mobile.sdk.experiments

import com.google.gson.annotations.SerializedName

data class Experiment(
    @SerializedName("reference")
    val reference: String?,
    @SerializedName("variate")
    val variate: String?,
)

/*
 * Gson model of the brand payload: a __type tag and the brand list that getBrandId searches.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawBrandData(
    @SerializedName("__type")
    val __type: String,
    @SerializedName("Brands")
    val brands: List<JigsawBrand>
)

package com.lanvetro.mobile.service.retro.model.product

import com.google.gson.annotations.SerializedName

/**
 * This class represents a referenced product with its type, id and link
 */
data class RepresentedProduct(
    @SerializedName("_type")
    val _type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("link")
    val link: String
)

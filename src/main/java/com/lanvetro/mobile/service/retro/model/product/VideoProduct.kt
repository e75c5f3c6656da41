package com.lanvetro.mobile.service.retro.model.product

import com.google.gson.annotations.SerializedName

/**
 * This class represents product entity with time inside video in milliseconds and its alternate parameters (sku, minute, second)
 */
data class VideoProduct(
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("minute")
    val minute: Long? = 0,
    @SerializedName("second")
    var second: Long? = 0
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var productTimeInMilliseconds: Long? = null
}

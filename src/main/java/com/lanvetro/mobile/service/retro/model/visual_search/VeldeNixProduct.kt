/*
 * Gson-mapped product from a visual search category with prices kept as strings; the fields are
 * typed non-null, yet Gson can leave them null when a key is absent.
 */
package com.lanvetro.mobile.service.retro.model.visual_search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VeldeNixProduct(
    @SerializedName("sku") val sku: String,
    @SerializedName("original_was_price") val original_was_price: String,
    @SerializedName("original_sell_price") val original_sell_price: String,
    @SerializedName("original_currency")val original_currency: String,
    @SerializedName("description") val description: String,
    @SerializedName("image_url") val image_url: String,
    @SerializedName("gender") val gender: String,
) : Serializable

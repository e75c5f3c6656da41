/*
 * Gson model of one brand entry: numeric id, name, minimum and maximum value, ISO currency code
 * and a flag for whether balance checks are available.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawBrand(
    @SerializedName("ID")
    val iD: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("MinValue")
    val minValue: Double,
    @SerializedName("MaxValue")
    val maxValue: Double,
    @SerializedName("CurrencyISO")
    val currencyISO: String,
    @SerializedName("balanceCheckAvailable")
    val balanceCheckAvailable: Boolean
)

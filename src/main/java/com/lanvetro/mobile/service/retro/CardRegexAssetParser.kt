package com.lanvetro.mobile.service.retro

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import io.reactivex.functions.Function

/**
 * The card types and patterns of the content asset's JSON data.
 */
object CardRegexAssetParser : Function<ContentAssetResult, List<CardRegex>> {

  override fun apply(asset: ContentAssetResult): List<CardRegex> =
    Gson().fromJson(asset.c_JSONData, object : TypeToken<List<CardRegex>>() {}.type)
}

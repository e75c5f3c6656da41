package com.lanvetro.mobile.service.retro

import app.core.AppCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The address fields per country from the content asset's JSON data, kept in the app cache.
 */
object CountryFieldInfoParser : Function<ContentAssetResult, SingleSource<List<CountryFieldInfo>>> {

  override fun apply(asset: ContentAssetResult): SingleSource<List<CountryFieldInfo>> = Single.fromCallable {
    Gson().fromJson<List<CountryFieldInfo>>(asset.c_JSONData, object : TypeToken<List<CountryFieldInfo>>() {}.type)
      .also { AppCache.cacheCountryFieldInfos(it) }
  }
}

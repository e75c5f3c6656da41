package com.lanvetro.mobile.service.retro

import android.net.Uri
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File

/**
 * One listing model per category found in the image sent as [file].
 */
class VeldeNixResultMapper(private val file: File) : Function<VeldeNixResult, SingleSource<ArrayList<VeldeNixPLPModel>>> {

  override fun apply(result: VeldeNixResult): SingleSource<ArrayList<VeldeNixPLPModel>> =
    Single.just(result.searchResult.mapTo(ArrayList()) { VeldeNixPLPModel(it, Uri.fromFile(file).toString()) })
}

/**
 * One listing model per category found in the image named by [key].
 */
class SyteResultMapper(private val key: String) : Function<VeldeNixResult, SingleSource<ArrayList<VeldeNixPLPModel>>> {

  override fun apply(result: VeldeNixResult): SingleSource<ArrayList<VeldeNixPLPModel>> =
    Single.just(result.searchResult.mapTo(ArrayList()) { VeldeNixPLPModel(it, key) })
}

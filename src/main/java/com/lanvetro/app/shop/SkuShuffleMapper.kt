package com.lanvetro.app.shop

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import kotlin.math.min

/**
 * Collects the skus of all models into a single list, randomises it and returns
 * at most the first 30 skus.
 */
object SkuShuffleMapper : Function<ArrayList<VeldeNixPLPModel>, List<String>> {
    /**
     * Duplicate skus are kept. With fewer than 30 skus, all of them are returned in shuffled
     * order.
     */
    override fun apply(veldeNixPLPModels: ArrayList<VeldeNixPLPModel>): List<String> {
        val result: ArrayList<String> = arrayListOf()

        veldeNixPLPModels.forEach {
            result.addAll(it.skus)
        }

        result.shuffle()

        return result.subList(0, min(result.size, 30))
    }
}

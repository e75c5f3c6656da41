package com.lanvetro.mobile.service.retro

import android.app.Activity
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Completes when no bag item is short of stock; otherwise fails, naming the items that are.
 */
class StockForBagResult(private val lowStockItems: List<ProductItem?>, private val activity: Activity) : Function<Int, CompletableSource> {

  override fun apply(ignored: Int): CompletableSource {
    val names = lowStockItems.filterNotNull().map { it.item_text ?: it.product_id }
    return if (names.isEmpty()) Completable.complete()
    else Completable.error(LanvetroClientException(activity.title?.toString(), names.joinToString("\n")))
  }
}

package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult

/**
 * Gets the total product count from the result.
 */
object SearchResultTotal : Function<ProductSearchResult, Int> {

  /**
   * A null total makes RxJava 2 signal a NullPointerException, since map may not emit null.
   */
  override fun apply(productSearchResult: ProductSearchResult): Int {
    return productSearchResult.total
  }
}

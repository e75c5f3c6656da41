package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollect
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation

/**
 * Helper to get the locations within the response and handle null.
 *
 */
object LocationsOrEmpty : Function<ClickCollect, List<ClickCollectLocation>> {

  override fun apply(clickCollect: ClickCollect): List<ClickCollectLocation> {
    // A null locations field becomes an empty list, which keeps RxJava from failing on a null
    // emission.
    return clickCollect.locations ?: emptyList()
  }
}

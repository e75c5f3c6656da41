package com.lanvetro.mobile.service.retro

import com.lanvetro.app.views.contentslot.ContentSlot
import io.reactivex.functions.Function

/**
 * The slot's content asset ids as a [ContentSlot].
 */
class ContentSlotMapper(private val slotId: String) : Function<ArrayList<String>, ContentSlot> {

  override fun apply(ids: ArrayList<String>): ContentSlot = ContentSlot(slotId, ids)
}

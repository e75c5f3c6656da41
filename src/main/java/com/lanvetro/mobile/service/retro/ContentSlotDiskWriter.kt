package com.lanvetro.mobile.service.retro

import android.content.Context
import app.cache.SlotCache
import com.lanvetro.app.views.contentslot.ContentSlot
import io.reactivex.functions.Consumer

/**
 * Saves the slot to the disk cache when asked to.
 */
class ContentSlotDiskWriter(private val save: Boolean, private val context: Context) : Consumer<ContentSlot> {

  override fun accept(slot: ContentSlot) {
    if (save) SlotCache.getInstance().cacheSlot(context, slot)
  }
}

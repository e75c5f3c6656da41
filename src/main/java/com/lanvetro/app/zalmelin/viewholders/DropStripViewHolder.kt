/*
 * Binds a drop-strip content asset to its layout and wires its call-to-action button to category
 * notifications. The button's state comes from ScarcityNotifications.hasCategory for the asset's
 * cgid and the stored customer id. A click calls the listener's subscribeNotifyMe when the user is
 * not logged in and showNotifyMeDialog when they are, both with type DROP and location DROP_STRIP.
 */
package com.lanvetro.app.zalmelin.viewholders

import androidx.core.content.ContextCompat
import app.core.AppPrefs
import app.common.SessionManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.ScarcityNotifications
import app.zalmelin.viewholders.AssetViewHolder
import app.databinding.AssetDropStripBinding
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Holds and binds subscription drop strip items based upon content assets
 * @param [binding] Provides access to the drop strip layout
 */
class DropStripViewHolder(private val binding: AssetDropStripBinding) :
  AssetViewHolder(binding.root) {

  /**
   * @see AssetViewHolder.bind
   */
  override fun bind(callback: ContentAssetListener?, data: ContentAsset) {
    binding.cta = callback
    // The cast is a precondition: a ContentAsset of any other type makes bind throw
    // ClassCastException.
    val dropStrip = data as ContentAssetDropStrip
    binding.dropStrip = data
    val cgid = (data).cgid
    val context = binding.root.context

    // An already subscribed category shows a tick and disables the button
    val subscribed = ScarcityNotifications.hasCategory(cgid, AppPrefs.fromContext(context).customerId)
    binding.ctaButton.icon =
      if (subscribed) ContextCompat.getDrawable(binding.root.context, com.lanvetro.coast.R.drawable.ic_tick) else null
    binding.ctaButton.isEnabled = !subscribed

    // Login state is read when the button is clicked, not when the item is bound.
    binding.ctaButton.onClick {
      if (!SessionManager.getInstance().isLoggedIn(binding.root.context)) {
        callback?.subscribeNotifyMe(NotifyMeHelper.TYPE.DROP, dropStrip.cgid, SubscriptionLocation.DROP_STRIP)
      } else {
        callback?.showNotifyMeDialog(binding.root.context, NotifyMeHelper.TYPE.DROP, dropStrip.cgid, SubscriptionLocation.DROP_STRIP)
      }
    }
  }

  /**
   * @see AssetViewHolder.unbind
   */
  override fun unbind() {
  }

}

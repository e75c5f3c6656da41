/*
 * Binds a share/notify call-to-action asset to its layout, shows its optional description, and
 * wires the primary button to collection notifications. Subscription state for the asset's cgid
 * and the stored customer id sets a tick icon and disables the button. A click calls
 * subscribeNotifyMe for a logged-out user and showNotifyMeDialog for a logged-in one, with type
 * COLLECTION and location NOTIFY_CTA.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.view.View
import androidx.core.content.ContextCompat
import app.core.AppPrefs
import app.common.SessionManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.ScarcityNotifications
import app.zalmelin.viewholders.AssetViewHolder
import app.databinding.ShareNotifyCtaBinding
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Holds and binds notify me CTA items based upon content assets
 * @param [binding] Provides access to the notify me CTA layout
 */
class NotifyCtaViewHolder(private val binding: ShareNotifyCtaBinding) : AssetViewHolder(binding.root) {

  override fun bind(callback: ContentAssetListener?, data: ContentAsset) {
    binding.eventHandler = callback
    val shareNotifyCta = data as ContentAssetShareNotifyCta
    binding.cta = shareNotifyCta
    // Both branches set visibility, so the view stays correct if bind runs again with a different
    // asset, and GONE also removes its layout space.
    if (shareNotifyCta.description != null) {
      binding.messageView.text = shareNotifyCta.description
      binding.messageView.visibility = View.VISIBLE
    } else {
      binding.messageView.visibility = View.GONE
    }
    val cgid = shareNotifyCta.cgid
    val context = binding.root.context

    // An already subscribed category shows a tick and disables the button
    val subscribed = ScarcityNotifications.hasCategory(cgid, AppPrefs.fromContext(context).customerId)
    binding.primaryButton.icon = if (subscribed) ContextCompat.getDrawable(binding.root.context, com.lanvetro.coast.R.drawable.ic_confirmationtick) else null
    binding.primaryButton.isEnabled = !subscribed

    // The lambda captures the bound asset's cgid and checks login only when clicked.
    binding.primaryButton.onClick {
      if (!SessionManager.getInstance().isLoggedIn(binding.root.context)) {
        callback?.subscribeNotifyMe(NotifyMeHelper.TYPE.COLLECTION, shareNotifyCta.cgid, SubscriptionLocation.NOTIFY_CTA)
      } else {
        callback?.showNotifyMeDialog(binding.root.context, NotifyMeHelper.TYPE.COLLECTION, shareNotifyCta.cgid, SubscriptionLocation.NOTIFY_CTA)
      }
    }
  }

  /**
   * Nothing is released here, so the click listener stays attached until the next bind replaces
   * it.
   */
  override fun unbind() {}
}

/*
 * Shows a bag entry as a preview image; tapping it asks the listener to start checkout. If the
 * related product is missing, it waits for ProductRelatedLoader and ignores the result when the
 * holder has been rebound to another entry. The image loads without the memory cache, and only
 * while the hosting activity is not destroyed.
 */
package com.lanvetro.app.checkout.views.bagoverview.viewHolders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.common.ActivityUtils
import app.evtelor.RequestManagers
import app.product.related.ProductRelatedLoader
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.bumptech.glide.request.RequestOptions

class BagPreviewViewHolder(
    itemView: View,
    private val listener: BagOverviewAdapter.BagOverviewListener
) : RecyclerView.ViewHolder(itemView) {

    private val context = itemView.context

    /**
     * Compared by identity in the loader callback to detect recycling.
     */
    private var boundItem: ProductItem? = null

    fun bindPreview(item: ProductItem) {
        // The click listener is set before any loading, so a tap works even if the image never
        // arrives.
        itemView.setOnClickListener { listener.onCheckoutClicked() }
        boundItem = item
        if (item.relatedProduct != null) {
            loadPreviewImage(item)
        } else {
            // Load the related product first, then show its image
            ProductRelatedLoader.loadRelatedProducts(context, item) { productItem ->
                if (boundItem === item) {
                    loadPreviewImage(productItem)
                }
            }
        }
    }

    private fun loadPreviewImage(item:ProductItem) {
        val product = item.relatedProduct
        if (product != null) {
            val imageUrl = product.getImageUrl(
                itemView.context,
                context.resources.getDimensionPixelSize(R.dimen.iv_item_preview_width)
            )
            // A loader callback can arrive after the activity is destroyed, and this check skips
            // the load then. The item view is cast to ImageView, so the layout root must be an
            // ImageView or the cast throws.
            if (!ActivityUtils.getActivity(itemView.context).isDestroyed) {
                // The item view itself is the preview image
                RequestManagers.with(itemView).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true)).load(imageUrl).into(itemView as ImageView)
            }
        }
    }
}

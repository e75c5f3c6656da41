/*
 * Binds one bag entry into a full row. bindItem records the entry and calls bindProduct straight
 * away if the related product is already present. Otherwise it waits for ProductRelatedLoader and
 * drops the result if the holder has since been bound to another entry. bindProduct sets the
 * wishlist icon and divider, then, only when a related product exists, fills the title, price,
 * promotion, stock, edit actions, image click and image. The showEditControls flag decides the
 * edit and delete buttons, and the listener's isEditable decides the wishlist icon.
 */
package com.lanvetro.app.checkout.views.bagoverview.viewHolders

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.cart.temporal.TemporalIdStore
import app.common.ActivityUtils
import app.core.AppCache
import app.common.FormatUtils
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.evtelor.RequestManagers
import app.product.related.ProductRelatedLoader
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.ProductPromotion
import kotlinx.android.synthetic.main.item_bag_full.view.*
import com.bumptech.glide.request.RequestOptions

class BagFullViewHolder(
    itemView: View,
    private val listener: BagOverviewAdapter.BagOverviewListener,
    private val showEditControls: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val context = itemView.context

    /**
     * Holds the entry most recently passed to bindItem. Loader callbacks compare against it by
     * identity, so a late result for a recycled holder is ignored.
     */
    private var boundItem: ProductItem? = null

    fun bindItem(item: ProductItem, isHazardous: Boolean, isLastItem: Boolean) {
        boundItem = item
        if (item.relatedProduct != null) {
            bindProduct(item, isHazardous, isLastItem)
        } else {
            // Load the related product first, then bind once it is available
            ProductRelatedLoader.loadRelatedProducts(context, item) { productItem ->
                if (boundItem === item) {
                    // Binds the item returned by the loader, not the original argument.
                    bindProduct(productItem, isHazardous, isLastItem)
                }
            }
        }
        // This runs synchronously, so on the loader path alignment is reset before the product
        // fields are filled in.
        resetTextLayout()
    }

    private fun bindProductImage(item: ProductItem, imageUrl: String?) {
        // The product image is not clickable inside the checkout
        if (ActivityUtils.getActivity(context) !is CheckoutActivity) {
            // Outside checkout, a tap reports the product id, the related product's selected
            // colour id and the image URL, with empty strings for nulls.
            itemView.iv_bag_image.setOnClickListener { view ->
                listener.onContentAssetClicked(
                    view, item.product_id, item.relatedProduct?.selectedColorId.orEmpty(), imageUrl.orEmpty(),
                    emptyArray()
                )
            }
        }
    }

    private fun bindActions(item: ProductItem, colorName: String?, sizeName: String?) {
        if (showEditControls) {
            itemView.delete_button.visibility = View.VISIBLE
            itemView.delete_button.setOnClickListener { listener.onRemoveClicked(item) }

            if (TemporalIdStore.isInProductList(item.product_id)) {
                // INVISIBLE keeps the button's space in the layout. GONE, used when edit controls
                // are off, removes it.
                itemView.edit_button.visibility = View.INVISIBLE
                itemView.edit_button.setOnClickListener(null)
            } else {
                itemView.edit_button.visibility = View.VISIBLE
                itemView.edit_button.setOnClickListener { listener.onQuantityChanged(item) }
            }
        } else {
            itemView.edit_button.visibility = View.GONE
            itemView.delete_button.visibility = View.GONE
        }
        // The details line needs both colour and size and is hidden for premier entries. For
        // example, size "12" and quantity 2 fill bag_item_details with the capitalised colour, the
        // configured size prefix plus " 12", and "2".
        if (colorName != null && sizeName != null && !item.isPremier) {
            itemView.details.visibility = View.VISIBLE
            itemView.details.text = String.format(
                context.getString(R.string.bag_item_details), FormatUtils.capitalizeWords(
                    colorName, false
                ), AppCache.getAppConfig(context).size_prefix + " " + sizeName,
                item.quantity.toString()
            )
        } else {
            itemView.details.visibility = View.GONE
        }
    }

    private fun bindWishlist(item: ProductItem) {
        if (listener.isEditable() && !item.isPremier) {
            itemView.wishlist_icon.setOnClickListener {
                listener.onProductClicked(item)
            }
            itemView.wishlist_icon.visibility = View.VISIBLE
        } else
            itemView.wishlist_icon.visibility = View.GONE
    }

    private fun resetTextLayout() {
        itemView.details.alignTextViewStart()
        itemView.title.alignTextViewStart()
        itemView.price_adjustment.alignTextViewStart()
    }

    private fun bindStock(item: ProductItem) {

        itemView.tv_product_stock.apply {
            // For premier entries, bindStock clears the text and returns without touching
            // visibility or colour.
            if (item.isPremier) {
                text = null
                return
            }
            // A null stock leaves the view as it was. Zero shows out of stock in the error colour.
            // 1 to 9, say 3, fills Only_d_in_stock with "3". Ten or more, and any negative value,
            // show InStock in the secondary text colour.
            item.stock?.let {
                visibility = View.VISIBLE
                if (it == 0) {
                    val pdp = item.relatedProduct
                    // When stock is zero, the related product's colour selection is also reset
                    // through selectColor.
                    pdp?.selectColor()
                    setTextColor(ContextCompat.getColor(context, R.color.error))
                    setText(R.string.wishList_item_out_of_stock)
                } else if (it in 1..9) {
                    setTextColor(ContextCompat.getColor(context, R.color.error))
                    text = String.format(context.getString(R.string.Only_d_in_stock), item.stock.toString())
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.secondaryText))
                    setText(R.string.InStock)
                }
            }
        }
    }

    private fun bindProduct(item: ProductItem, isHazardous: Boolean, isLastItem: Boolean) {
        bindWishlist(item)
        val pdp = item.relatedProduct
        // The last row in the list gets no divider.
        itemView.divider.visibility = if (isLastItem) View.GONE else View.VISIBLE

        if (pdp != null) {
            val colorName = pdp.getColorNameFromProductId(pdp.id, item.product_id)
            val sizeName = pdp.getSizeFromProductId(pdp.id)
            // The colour id is stored on the related product, and the image click handler reads it
            // from there when tapped.
            pdp.selectedColorId = pdp.getColorIdFromProductId(pdp.id, item.product_id)
            val imageUrl = pdp.getImageUrl(context, context.resources.getDimensionPixelSize(R.dimen.card_image_width))
            itemView.title.text = item.product_name

            itemView.bag_price.bindPrice(pdp, item.quantity, false)
            itemView.hazard_layout.visibility = if (isHazardous) View.VISIBLE else View.GONE

            val promotion: ProductPromotion? = item.relatedProduct?.getCheapestPromotion()
            if (promotion != null) {
                itemView.price_adjustment.visibility = View.VISIBLE
                itemView.price_adjustment.text = ViewHelpers.fromHtml(promotion.calloutMessage)
            } else {
                itemView.price_adjustment.visibility = View.GONE
            }

            bindStock(item)
            bindActions(item, colorName, sizeName)
            bindProductImage(item, imageUrl)
            // skipMemoryCache(true) makes each bind load the image without keeping it in the
            // memory cache.
            RequestManagers.with(itemView.iv_bag_image).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true)).load(imageUrl)
                .into(itemView.iv_bag_image)
        }
    }

}

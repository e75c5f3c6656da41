/*
 * Binds a plain wishlist row, looking up its views by id on each bind. bind clears the old image,
 * then fills the details at once or after WishListProductLoader fetches the missing product.
 * bindProductDetails sets name, price and colour/size/quantity text, and decides stock from region
 * availability or variant stock. It then chooses which of the small edit, large edit and
 * add-to-bag buttons show and which viewListener call each one makes. It finishes with the stock
 * text, the image, the image click and the divider.
 */
package app.home.wishlist

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppCache
import app.core.AppPrefs
import app.common.ActivityUtils
import app.common.FormatUtils
import app.common.RequestLimiter
import app.common.VariantSelector
import app.common.ViewHelpers
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.PriceView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem

class WishListItemHolder(itemView: View, private val viewListener: WishlistAdapter.WishlistListener) : RecyclerView.ViewHolder(itemView) {

    private val context = itemView.context

    fun bind(customerProductListItem: CustomerProductListItem, isLast: Boolean) {
        // Holders are recycled, so the image is cleared first; otherwise the previous item's image
        // would stay visible while the product loads.
        itemView.findViewById<AppCompatImageView>(R.id.wishlist_product_image).setImageDrawable(null)
        if (customerProductListItem.product != null) {
            bindProductDetails(customerProductListItem, isLast)
        } else {
            WishListProductLoader.loadProduct(context, customerProductListItem, object : WishlistAdapter.ValueCallback<CustomerProductListItem> {
                override fun accept(item: CustomerProductListItem) {
                    // The loader calls back only on success; on error nothing is bound apart from
                    // the select button.
                    if (item.product != null) {
                        bindProductDetails(item, isLast)
                    }
                }
            })
        }

        // The select button is wired on every bind, whether or not the product has loaded yet.
        itemView.findViewById<LanvetroButton>(R.id.wishlist_select_button).setOnClickListener { viewListener.onProductSelected(customerProductListItem) }
    }

    fun bindImageClick(item: CustomerProductListItem, imageUrl: String) {
        // The product-image link is not wired inside checkout.
        if (ActivityUtils.getActivity(context) !is CheckoutActivity) {
            itemView.findViewById<AppCompatImageView>(R.id.wishlist_product_image).setOnClickListener { v ->
                viewListener.onLinkClicked(v, item.product_id, item.product!!.selectedColorId, imageUrl, null)
            }
        }
    }

    fun bindProductDetails(item: CustomerProductListItem, isLast: Boolean) {
        val product = item.product ?: return

        // Each lookup uses item.product_id and falls back to the product's own productId when that
        // is null.
        var sizeName = product.getSizeFromProductId(item.product_id ?: product.productId)
        var colorId: String? = product.getColorIdFromProductId(product.id, item.product_id ?: product.productId)
        var colorName = product.getColorNameFromProductId(product.id, item.product_id ?: product.productId)
        // The colour is stored on the product so bindImageClick passes it to onLinkClicked.
        product.selectedColorId = colorId
        val imageUrl = product.getImageUrl(context, context.resources.getDimensionPixelSize(R.dimen.card_image_width))

        itemView.findViewById<AppCompatTextView>(R.id.wishlist_product_name).text = product.name

        var inStock: Boolean

        itemView.findViewById<PriceView>(R.id.wishlist_price).currency = product.currency
        itemView.findViewById<PriceView>(R.id.wishlist_price).setPrices(product.getBasePriceForColor(colorId), product.getPromoPriceForColor(colorId))

        itemView.findViewById<AppCompatTextView>(R.id.wishlist_color_size_qty_text).text = String.format(
                context.getString(R.string.bag_item_details),
                FormatUtils.capitalizeWords(colorName, false) ?: "",
                AppCache.getAppConfig(context).size_prefix + " " + sizeName,
                item.quantity.toString()
        )

        // When the region check passes, the small edit button is hidden and the item counts as in
        // stock without any variant stock check.
        if (AppPrefs.fromContext(context).isRegionAvailable(item.product_id ?: product.productId)) {
            itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).visibility = View.GONE
            inStock = true
        } else {
            val sizes = VariantSelector(product, null).getSizeValues()
            // check if we have no sizes or only one sizes and use default variation to get stock level
            if (sizes == null || sizes.isEmpty() || sizes.size == 1) {
                // With zero or one size, item.product_id is overwritten with the default variant
                // id when one exists. This changes the item itself, so the stock check below,
                // later binds and listener calls all see the new id.
                item.product_id = product.c_default_variant_id ?: item.product_id
            }

            // check stock level of the selected variant
            inStock = product.isVariantInStock(item.product_id ?: product.productId)
                    && item.stock != null

            itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).visibility = View.VISIBLE
            // With no sizes there is nothing to edit, so the edit buttons are disabled while
            // staying visible.
            val hasNoSizes = sizes == null || sizes.isEmpty()


            // An in-stock, orderable item gets the small "edit" button (wired to onProductRemoved)
            // and the add-to-bag button (wired to onProductClicked), and the large edit button is
            // hidden.
            if (inStock && item.isOrderable) {
                itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).setText(R.string.edit)
                itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).setOnClickListener { viewListener.onProductRemoved(item) }
                itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).isEnabled = !hasNoSizes
                itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).isClickable = !hasNoSizes
                itemView.findViewById<LanvetroButton>(R.id.wishlist_add_to_bag_button).visibility = View.VISIBLE
                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).visibility = View.GONE
                itemView.findViewById<LanvetroButton>(R.id.wishlist_add_to_bag_button).setText(R.string.ADDTO_BAG)
                itemView.findViewById<LanvetroButton>(R.id.wishlist_add_to_bag_button).setOnClickListener { viewListener.onProductClicked(item) }

            } else {
                // Otherwise the small button becomes "show similar" (wired to onProductAddedToBag)
                // only when the image endpoint is enabled, and it is enabled only if the item has
                // a colour name. Add-to-bag is hidden and the large edit button is shown instead.
                if (RequestLimiter.isImageEndpointEnabled(context)) {
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).visibility = View.VISIBLE
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).setText(R.string.show_similar)
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).setOnClickListener { viewListener.onProductAddedToBag(item) }
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).isEnabled = !item.getColorNameForProduct().isNullOrBlank()
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).isClickable = !item.getColorNameForProduct().isNullOrBlank()
                } else {
                    itemView.findViewById<LanvetroButton>(R.id.wishlist_small_edit_button).visibility = View.GONE
                }
                itemView.findViewById<LanvetroButton>(R.id.wishlist_add_to_bag_button).visibility = View.GONE

                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).visibility = View.VISIBLE
                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).setText(R.string.edit)
                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).setOnClickListener { viewListener.onProductRemoved(item) }
                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).isEnabled = !hasNoSizes
                itemView.findViewById<LanvetroButton>(R.id.wishlist_large_edit_button).isClickable = !hasNoSizes

            }
        }

        // Premier items show no stock text at all.
        if (item.isPremier()) {
            itemView.findViewById<AppCompatTextView>(R.id.wishlist_info_text).text = null
        } else {

            val stockText: String
            val stockTextColor: Int

            // A known stock of 0 or more decides the text: 0 gives out of stock, 10 or more gives
            // in stock, and 1 to 9 gives "only N in stock", for example 4. A null or negative
            // stock falls back to inStock.
            if (item.stock != null && item.stock!!.toInt() >= 0) {
                if (item.stock!!.toInt() == 0) {
                    stockText = context.getString(R.string.wishList_item_out_of_stock)
                } else if (item.stock!!.toInt() >= 10) {
                    stockText = context.getString(R.string.InStock)
                } else {
                    stockText = String.format(context.getString(R.string.Only_d_in_stock), item.stock.toString())
                }
            } else if (inStock) {
                stockText = context.getString(R.string.InStock)
            } else {
                stockText = context.getString(R.string.wishList_item_out_of_stock)
            }

            // Colour follows the same split: a numeric stock of 0 to 9 gets the error colour and
            // 10 or more gets secondaryText; otherwise the colour depends on inStock.
            stockTextColor = if (item.stock != null && item.stock!!.toInt() >= 0) {
                when {
                    item.stock!!.toInt() < 10 -> R.color.error
                    else -> R.color.secondaryText
                }
            } else if (inStock) {
                R.color.secondaryText
            } else {
                R.color.error
            }

            val stockTextFormatted = FormatUtils.formatColoredText(context, stockText, stockTextColor)
            itemView.findViewById<AppCompatTextView>(R.id.wishlist_info_text).apply {
                ViewHelpers.setHtmlLinks(this, stockTextFormatted)
            }
        }


        // The image URL was computed for the card_image_width dimension above.
        WishListProductLoader.loadImage(context, itemView.findViewById<AppCompatImageView>(R.id.wishlist_product_image), imageUrl)

        bindImageClick(item, imageUrl ?: "")

        // The divider is hidden on the last row only.
        itemView.findViewById<View>(R.id.divider).visibility = if (isLast) View.GONE else View.VISIBLE
    }

}

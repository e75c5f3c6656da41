/*
 * Holds three sets of views in one layout, one set per RowType. bind shows the set for rowType,
 * sets the others to GONE, then loads the image at a width matching the column count, binds the
 * price, and for 1x1 and 2x2 also binds the heart and swatches. Each listener call carries the
 * product and the adapter position given to bind. Visibility is set on every bind, so a recycled
 * holder that changes row type shows no views left over from its previous layout.
 */
package com.lanvetro.app.shop.plp.products

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowPlpBinding
import app.evtelor.RequestManagers
import app.pricing.BaseProduct
import app.pricing.ProductActionListener
import com.lanvetro.app.views.SwatchType

/**
 * One PLP product in the row form of the grid. Taps go to the adapter's ProductActionListener as
 * BaseProductAdapter maps them: the image opens the product (onImageClicked), the heart adds
 * (onDetailsClicked) or removes (onShareClicked), notify-me is onWishlistToggled, quick add is
 * onSizeSelected and the last swatch slot is onShowMoreSwatches.
 */
class PLPViewHolder(
    val binding: RowPlpBinding,
    private val listener: ProductActionListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(product: BaseProduct, position: Int, rowType: RowType) {
        // Exactly one of these three flags is true for any row type.
        val single = rowType == RowType.ROW_1x1
        val double = rowType == RowType.ROW_2x2
        val triple = rowType == RowType.ROW_3x4
        with(binding) {
            listOf(product1x1Image, product1x1Title, product1x1Price, product1x1Wishlist, product1x1SwatchPreview, product1x1BuyBtn, product1x1Share)
                .forEach { it.visibility = visible(single) }
            listOf(rowProduct2x2Image, rowProduct2x2Title, rowProduct2x2Price, rowProduct2x2Wishlist, rowProduct2x2PlpDoubleSwatchPreview)
                .forEach { it.visibility = visible(double) }
            listOf(row3x4Image, row3x4Price).forEach { it.visibility = visible(triple) }
            // The sales tag and notify-me appear only in the 1x1 and 2x2 layouts, and only when
            // the product flags allow them.
            productSalesTag1x1.visibility = visible(single && product.isSalesTag())
            productSalesTag2x2.visibility = visible(double && product.isSalesTag())
            product1x1NotifyMeBtn.visibility = visible(single && product.isComingSoon())
            rowProduct2x2NotifyMe.visibility = visible(double && product.isComingSoon())
            // Listeners are set even on hidden views; a view that is GONE receives no clicks.
            product1x1NotifyMeBtn.setOnClickListener { listener.onWishlistToggled(product, true, position) }
            rowProduct2x2NotifyMe.setOnClickListener { listener.onWishlistToggled(product, true, position) }
            product1x1BuyBtn.setOnClickListener { listener.onSizeSelected(product, position) }
            // Sharing takes the view's context as the Activity.
            product1x1Share.setOnClickListener { product.shareAction(it.context as android.app.Activity) }

            val image = when (rowType) {
                RowType.ROW_1x1 -> product1x1Image
                RowType.ROW_2x2 -> rowProduct2x2Image
                RowType.ROW_3x4 -> row3x4Image
            }
            // Screen width divided by the column count: a 1080 px screen in ROW_3x4 gives 360 px.
            // The same width sizes the image request and the swatches.
            val width = itemView.resources.displayMetrics.widthPixels / when (rowType) {
                RowType.ROW_1x1 -> 1
                RowType.ROW_2x2 -> 2
                RowType.ROW_3x4 -> 3
            }
            RequestManagers.with(image).load(product.getImageUrl(image.context, width)).into(image)
            image.setOnClickListener { listener.onImageClicked(product, image, position) }

            // Both titles are set whatever the row type; only the visible one is seen.
            product1x1Title.text = product.getProductTitle()
            rowProduct2x2Title.text = product.getProductTitle()
            // Only the price view of the current layout is bound.
            when (rowType) {
                RowType.ROW_1x1 -> product1x1Price
                RowType.ROW_2x2 -> rowProduct2x2Price
                RowType.ROW_3x4 -> row3x4Price
            }.bindPrice(product, 1, false)

            // The 3x4 layout has no heart or swatches.
            if (!triple) {
                val heart = if (single) product1x1Wishlist else rowProduct2x2Wishlist
                heart.product = product
                heart.setOnClickListener {
                    // The heart's own state decides whether a click adds the product to the
                    // wishlist or removes it.
                    if (heart.shouldAddToWishlist()) listener.onDetailsClicked(product)
                    else listener.onShareClicked(product)
                }
                (if (single) product1x1SwatchPreview else rowProduct2x2PlpDoubleSwatchPreview)
                    .bindSwatches(product, listener, position, width, if (single) SwatchType.PLP_1x1 else SwatchType.PLP_2x2)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden layouts take no space.
     */
    private fun visible(show: Boolean) = if (show) View.VISIBLE else View.GONE
}

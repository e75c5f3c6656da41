/*
 * Callbacks a product view sends to its host for wishlist, share, details, size, variant, image
 * and paging events; onPageChanged and onShowMoreSwatches do nothing unless overridden.
 */
package app.pricing

import android.view.View

interface ProductActionListener {
fun onWishlistToggled(product: BaseProduct, isWishlisted: Boolean, imagePosition: Int?)
fun onShareClicked(product: BaseProduct)
fun onDetailsClicked(product: BaseProduct)
fun onSizeSelected(product: BaseProduct, sizeIndex: Int)
fun onVariantChanged(imagePosition: Int, productSwatchId: String)
fun onPageChanged(position: Int) {}
fun onShowMoreSwatches(productIndex: Int) {}
fun onImageClicked(product: BaseProduct, view: View, position: Int)
}

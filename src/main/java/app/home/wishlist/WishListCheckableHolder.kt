package app.home.wishlist

import android.content.res.Resources
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.common.ActivityUtils
import app.common.ViewHelpers
import app.databinding.RowWishlistItemBinding
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem

/**
 * Selection lives in the selectedItems set passed in, so holders given the same set share one
 * selection.
 */
class WishListCheckableHolder(
        private val binding: RowWishlistItemBinding,
        private val wishListAdapter: WishListAdapter,
        private val selectedItems: HashSet<CustomerProductListItem>,
        private val listener: WishListAdapter.WishlistListener)
    : RecyclerView.ViewHolder(binding.root) {

    init {

        // Width is only known after layout. A one-shot pre-draw listener sets height to width
        // times usual_image_ratio, e.g. 300 px at ratio 1.5 gives 450 px.
        binding.wishlistProduct.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed before resizing so the listener runs once.
                binding.wishlistProduct.viewTreeObserver.removeOnPreDrawListener(this)
                val params = binding.wishlistProduct.layoutParams
                val ratio = ViewHelpers.getInstance().getDimenFloat(binding.root.context, R.dimen.usual_image_ratio)
                params.height = (binding.wishlistProduct.width.toFloat() * ratio).toInt()
                binding.wishlistProduct.layoutParams = params
                // Returning false cancels this drawing pass, so the row is drawn with the new
                // height.
                return false
            }
        })

    }

    fun bindItem(item: CustomerProductListItem) {
        if (item.product != null) {
            bindProduct(item)
        } else {
            WishListProductLoader.loadProduct(binding.root.context, item, object : WishListAdapter.ItemCallback<CustomerProductListItem> {
                override fun accept(loadedItem: CustomerProductListItem) {
                    bindProduct(item)
                }
            })
        }
    }

    fun bindImageClick(item: CustomerProductListItem, imageUrl: String) {
        // In selection mode, row taps toggle selection instead; bindSelectionMode sets that
        // listener.
        if (wishListAdapter.isSelectionMode) return;
        if (ActivityUtils.getActivity(binding.root.context) !is CheckoutActivity) {
            itemView.setOnClickListener { v ->
                listener.onLinkClicked(v,
                        item.product_id ?: item.masterId,
                        item.product.selectedColorId,
                        imageUrl,
                        null)
            }
        }
    }

    fun isSelected(item: CustomerProductListItem): Boolean{
        return selectedItems.contains(item)
    }

    fun updateSelection(item: CustomerProductListItem, isSelected: Boolean): Int {
        if(isSelected){
            selectedItems.add(item)
        }else{
            selectedItems.remove(item)
        }

        return selectedItems.size
    }

    fun setSelectedState(item: CustomerProductListItem, isSelected: Boolean, refresh: Boolean) {
        val numberOfSelectedBeforeUpdate = selectedItems.size
        val numberOfItemsSelectedAfterClick = updateSelection(item, isSelected)
        // Emptying the selection (count above zero before, zero after) triggers an adapter
        // refresh.
        if ((numberOfSelectedBeforeUpdate > 0)
                && (numberOfItemsSelectedAfterClick == 0)) {
            wishListAdapter.refresh(true, false)
        }
        val isItemSelectedAndSelectionMode = (isSelected(item)
                && wishListAdapter.isSelectionMode)

        // In selection mode, unselected rows are dimmed to 0.8; outside it every row is fully
        // opaque.
        val alpha: Float = when {
            isItemSelectedAndSelectionMode -> 1.0f
            wishListAdapter.isSelectionMode -> 0.8f
            else -> 1.0f
        }

        itemView.alpha = alpha

        binding.checkbox.isChecked = isItemSelectedAndSelectionMode

        // bindProduct passes false, so binding a row never forces an adapter-wide update.
        if (refresh) {
            wishListAdapter.notifyDataSetChanged()
        }
        listener.onFooterClicked()

    }

    fun bindSelectionMode(item: CustomerProductListItem, refresh: Boolean) {
        val isSelectionMode = wishListAdapter.isSelectionMode
        val isSelectAll = wishListAdapter.isSelectAll
        val isSelectionModeOff = (!isSelectAll && isSelectionMode)
        val isSelectAllWithoutSelection = (isSelectAll && !isSelectionMode)

        if (refresh) wishListAdapter.refresh(isSelectionMode, false)
        // Leaving selection mode deselects this item, then clears the whole shared set.
        if (!isSelectionMode && isSelected(item)) {
            setSelectedState(item, false, false)
        }
        if (!isSelectionMode) {
            selectedItems.clear()
        }

        t0.g.a.b.d.h(itemView)
                .f(if (isSelectionModeOff || isSelectAllWithoutSelection) 300L else 0L)
                .e()
                .o()
        listener.onFooterClicked()

        binding.checkbox.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        itemView.setOnClickListener(if (isSelectionMode)
            { View.OnClickListener { setSelectedState(item, !isSelected(item), true) } }
        else null)

    }

    fun bindProduct(item: CustomerProductListItem) {
        val product = item.product

        val colorId = product.getColorIdFromProductId(product.id, item.product_id)
        product.selectedColorId = colorId

        // set default size for image download
        val imageSize = if (binding.wishlistProduct.height > 0) binding.wishlistProduct.height else Resources.getSystem().displayMetrics.widthPixels / 3

        var imageUrl = product.getImageUrl(binding.root.context, imageSize)

        WishListProductLoader.loadImage(binding.root.context, binding.wishlistProduct, imageUrl)

        setSelectedState(item, isSelected(item),false)

        // The label shows only when the item is not orderable, not premier, and its stock is null
        // or 0.
        val isAlwaysOutOfStock = !(item.isOrderable) && !item.isPremier() && (item.stock == null || item.stock.toInt() == 0)

        binding.outOfStockText.visibility = if (isAlwaysOutOfStock) View.VISIBLE else View.GONE

        bindImageClick(item, imageUrl)
    }

}

/*
 * Feeds a RecyclerView of product tiles from a list where null entries stand in for non-product
 * rows: a null at index 0 renders as a ContentAssetView for the slot id, and a null anywhere else
 * renders as a loading row. appendProducts, setLoadingMore and clearProducts edit that list and
 * send matching item notifications. Tile callbacks from ProductActionListener are forwarded to the
 * optional lambda properties. Subclasses only supply the product view holder, and getSpanSize lets
 * a grid size each row from its view type and rowType.
 */
package app.shop.plp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimpleViewHolder
import app.pricing.BaseProduct
import app.pricing.ProductActionListener
import com.lanvetro.app.shop.plp.products.PLPViewHolder
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import timber.log.Timber

abstract class BaseProductAdapter(private val slotId: String?,
                                  private val hasLoader: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
                                                                    ProductActionListener {

    var productClickListener: ((BaseProduct, Int) -> Unit)? = null
    var sharedElementListener: ((BaseProduct, View, Int) -> Unit)? = null
    var productBindListener: ((BaseProduct, Int) -> Unit)? = null
    var productActionListener: ((BaseProduct) -> Unit)? = null
    var productDetailListener: ((BaseProduct) -> Unit)? = null
    var favoriteListener: ((BaseProduct, Boolean, Int?) -> Unit)? = null
    var moreSwatchesListener: ((BaseProduct, Int) -> Unit)? = null
    /**
     * Read by getSpanSize and passed to every product bind, so a change only shows once rows are
     * rebound or spans are asked for again.
     */
    var rowType: RowType = RowType.ROW_2x2

    val products = ArrayList<BaseProduct?>() // a null item is shown as a loader, or as the content asset at position 0

    // loading next page flag
    private var isLoadingMore = false

    companion object {
        private const val PLP_LOADER = 1
        private const val CONTENT_ASSET = 2
        private const val PLP_PRODUCT = 0
    }

    override fun onShareClicked(product: BaseProduct) {
        productDetailListener?.invoke(product)
    }

    override fun onSizeSelected(product: BaseProduct, position: Int) {
        productClickListener?.invoke(product, position)
    }

    override fun onVariantChanged(position: Int, swatchId: String) {
        // The position must hold a product, because a null placeholder there throws; only the
        // tapped row is rebound to show the new swatch.
        products[position]!!.selectedColorId = swatchId
        notifyItemChanged(position)
    }
    /**
     * Adds products to the existing list.
     */
    fun appendProducts(newProducts: List<BaseProduct>) {
        // remove the loader before adding more items if present
        if (products.isNotEmpty() && products[products.size - 1] == null) {
            // With hasLoader, a null that is the only item is the one seeded by clearProducts, and
            // it is kept so the first page lands after it. Example: [null] plus products a and b
            // gives [null, a, b] and notifies the range (1, 2).
            if (hasLoader && products.size - 1 == 0) {
                // this is the initial page load, it's still showing the loader,
                // so don't switch it
            } else {
                // remove the loader
                products.removeAt(products.size - 1)
                // After removeAt, the size equals the index just removed: a size of 5 with a
                // trailing null drops to 4, and item 4 is reported removed.
                notifyItemRemoved(products.size)
                Timber.d("PLP null removed")
            }
        }

        products.addAll(newProducts)

        // The new items fill the tail, so the start index is the new size minus their count.
        notifyItemRangeInserted(products.size - newProducts.size, newProducts.size)
        Timber.d("PLP range inserted")
    }

    abstract fun createProductViewHolder(ctx: Context): RecyclerView.ViewHolder

    override fun onImageClicked(product: BaseProduct, sharedElementView: View, position: Int) {
        sharedElementListener?.invoke(product, sharedElementView, position)
    }

    override fun onWishlistToggled(product: BaseProduct, pressed: Boolean, position: Int?) {
        favoriteListener?.invoke(product, pressed, position)
    }

    override fun getItemCount(): Int = products.size

    override fun getItemViewType(position: Int): Int = when {
        // A null at index 0, including the one clearProducts seeds when hasLoader is set, gets the
        // content-asset type rather than the loader type.
        products[position] == null -> if (position == 0) CONTENT_ASSET
        else PLP_LOADER
        else -> PLP_PRODUCT
    }

    override fun onPageChanged(currentPage: Int) {
        // currentPage is used as an index into products and must point at a non-null product.
        productBindListener?.invoke(products[currentPage]!!, currentPage)
    }

    override fun onShowMoreSwatches(productIndex: Int) {
        // Unlike the other index callbacks, this one silently skips a null at productIndex.
        products[productIndex]?.let { moreSwatchesListener?.invoke(it, productIndex) }
    }

    override fun onDetailsClicked(product: BaseProduct) {
        productActionListener?.invoke(product)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PLPViewHolder) {
            holder.bind(products[position]!!, position, rowType)
        } else {
            // Loader rows need no binding. Only a ContentAssetView gets full-width params with a
            // quarter-padding bottom margin and starts prefetching the slot's asset.
            holder.itemView?.let { view ->
                if (view is ContentAssetView) {
                    val params = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.bottomMargin =
                            view.context.resources.getDimensionPixelSize(R.dimen.default_view_padding_quarter)
                    view.layoutParams = params
                    view.prefetchAsset(slotId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PLP_LOADER -> SimpleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_plp_loader, parent, false))
            CONTENT_ASSET -> SimpleViewHolder(ContentAssetView(parent.context))
            else -> createProductViewHolder(parent.context)
        }
    }

    /**
     * This will also remove the loader item if needed
     */
    fun clearProducts() {
        val count = products.size
        products.clear()
        Timber.d("PLP clear")
        // Removal is reported for the old count before the placeholder is added, so each
        // notification matches the list at that step.
        notifyItemRangeRemoved(0, count)

        if (hasLoader) {
            products.add(null)
            notifyItemInserted(0)
            Timber.d("PLP null inserted")
        }
    }

    fun getSpanSize(position: Int): Int {
        val viewType = getItemViewType(position)

        // Placeholders take 6, the same as ROW_1x1, so within that width ROW_2x2 fits two products
        // and ROW_3x4 fits three.
        return if (viewType == PLP_LOADER || viewType == CONTENT_ASSET) 6 else
            when (rowType) {
                RowType.ROW_2x2 -> 3
                RowType.ROW_3x4 -> 2
                RowType.ROW_1x1 -> 6
            }
    }

    fun setLoadingMore(loadingMore: Boolean) {
        if (loadingMore) {
            // On a non-empty list the appended null sits past index 0 and renders as a loader; on
            // an empty list it would become the content asset.
            products.add(null)
            Timber.d("PLP notify loading more")
            notifyItemInserted(products.size - 1)
        } else {
            if (products.isNotEmpty() && products[products.size - 1] == null) {
                // The same rule as in appendProducts applies: when hasLoader is set, a sole seeded
                // null stays in place.
                if (hasLoader && products.size - 1 == 0) {
                    // this is the initial page load, it's still showing the loader,
                    // so don't switch it
                } else {
                    // remove the loader
                    products.removeAt(products.size - 1)

                    Timber.d("PLP notify not loading more anymore")
                    notifyItemRemoved(products.size)
                }
            }
        }

        isLoadingMore = loadingMore
    }
}

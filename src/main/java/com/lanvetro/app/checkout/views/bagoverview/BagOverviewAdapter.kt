/*
 * Feeds a RecyclerView with bag product rows, optionally preceded by one content asset row at
 * position 0 whenever a content asset id is set. The current mode decides whether item rows use
 * the compact preview holder or the full holder, which also gets the editable flag and a hazardous
 * marker. Every position-based method shifts indexes by one when the asset row exists, so items[0]
 * sits at adapter position 1. setItems and setHazardousItems do not refresh the list, so their
 * changes show only after a later notifyDataSetChanged, for example from a mode switch.
 */
package com.lanvetro.app.checkout.views.bagoverview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.checkout.views.bagoverview.viewHolders.BagFullViewHolder
import com.lanvetro.app.checkout.views.bagoverview.viewHolders.BagPreviewViewHolder
import app.dialog.SimpleViewHolder
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem

/**
 * BagOverviewAdapter class defines the logic for handling recycler
 * data provision to a RecyclerView instance.
 *
 * This can be used to set a recycler view to a compact view mode
 * or full mode with added actions such as edit quantity/remove item
 */
class BagOverviewAdapter(private var mode: Mode,
                         private val editable: Boolean,
                         private val listener: BagOverviewListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class Mode {
        PREVIEW,
        FULL
    }

    enum class ViewType {
        CONTENT_ASSET_VIEW,
        ITEM
    }

    private var items: List<ProductItem> = listOf()
    private var hazardousItems: List<String> = listOf()
    private var contentAssetId: String? = null

    /**
     * Item types are ITEM.ordinal (1) plus the mode ordinal, so preview rows get 1 and full rows
     * get 2, neither clashing with the asset type 0.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0 && hasContentAsset()) ViewType.CONTENT_ASSET_VIEW.ordinal else ViewType.ITEM.ordinal + mode.ordinal

    /**
     * For example, three items plus an asset id give a count of 4.
     */
    override fun getItemCount(): Int = items.size + if (hasContentAsset()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // With an asset present, position 1 maps to items[0] through this offset of -1.
        val offset = if (hasContentAsset()) -1 else 0
        if (getItemViewType(index) == ViewType.CONTENT_ASSET_VIEW.ordinal) {
            (holder.itemView as? ContentAssetView)?.loadAsset(contentAssetId)
        } else {
            when (this.mode) {
                Mode.FULL -> {
                    val item: ProductItem = items[offset + index]
                    (holder as BagFullViewHolder).bindItem(item, hazardousItems.contains(item.product_id), offset + index == items.size - 1)
                }
                Mode.PREVIEW -> (holder as BagPreviewViewHolder).bindPreview(items[index + offset])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewType.CONTENT_ASSET_VIEW.ordinal) {
            val contentAssetView = ContentAssetView(parent.context)
            return SimpleViewHolder(contentAssetView)
        }
        // The holder class follows the current mode rather than viewType; the two stay consistent
        // because each mode switch calls notifyDataSetChanged.
        return when(this.mode){
            Mode.PREVIEW -> BagPreviewViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_bag_overview, parent, false),
                    listener)
            Mode.FULL -> {
                BagFullViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.row_bag_overview_full, parent, false),
                        listener,
                        editable)
            }
        }
    }

    fun setContentAssetId(contentAssetId: String?) {
        this.contentAssetId = contentAssetId
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return if (position == 0 && hasContentAsset()) {
            // by returning 0 as id for content asset view, make sure item id's start from 1, otherwise we will get multiple 0 id's
            0L
        } else {
            // Item ids come from the product_id hash after the same asset offset used in binding.
            items[position + if (hasContentAsset()) -1 else 0].product_id.hashCode().toLong()
        }
    }

    fun getMode() = mode

    fun showFullMode(){
        this.mode = Mode.FULL
        notifyDataSetChanged()
    }

    fun showPreviewMode(){
        this.mode = Mode.PREVIEW
        notifyDataSetChanged()
    }

    fun setItems(items: List<ProductItem>){
        this.items = items
    }

    fun setHazardousItems(items: List<String>){
        this.hazardousItems = items
    }

    /**
     * Refreshing items and hazardous ids together lets each bound full row check its own
     * product_id against the new hazardous list.
     */
    fun updateItems(items: ArrayList<ProductItem>, hazardousItems: List<String>) {
        this.hazardousItems = hazardousItems
        this.items = items
        notifyDataSetChanged()
    }

    fun replaceItems(items: List<ProductItem>) {
        // Clearing the hazardous list means no full row shows the hazardous marker until new
        // hazardous ids are supplied.
        this.hazardousItems = listOf()
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Any non-null id, whatever its value, counts as having an asset row.
     */
    private fun hasContentAsset() = contentAssetId != null

    interface BagOverviewListener {

        fun onQuantityChanged(item: ProductItem)

        fun onCheckoutClicked()

        fun isEditable(): Boolean

        fun onRemoveClicked(item: ProductItem)

        fun onContentAssetClicked(view: View, id: String, position: String, name: String, items: Array<String>)

        fun onProductClicked(item: ProductItem)
    }
}

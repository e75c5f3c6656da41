/*
 * Shows an order's parcels and products as one RecyclerView list that mixes header rows and
 * product rows. replaceProducts loads the list. getItemViewType picks a row type by checking
 * whether each entry is a ProductItem, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry for its holder. Product rows look one position ahead, so a
 * divider appears only between two products in a row.
 */
package com.lanvetro.app.home.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppCache
import app.evtelor.RequestManagers
import app.common.FormatUtils
import app.common.withNonNullThree
import app.orders.HeaderHolder
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.bumptech.glide.request.RequestOptions

class ProductItemOrderedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must hold only ProductItem or HeaderHolder objects. Anything that is not a ProductItem is
     * bound with a cast to HeaderHolder.
     */
    private val items = mutableListOf<Any>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is ProductItem)
            VIEW_TYPE_PRODUCT
        else VIEW_TYPE_HEADER
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * stay unseen until the next call; notifyDataSetChanged then rebinds every row.
     */
    fun replaceProducts(products: List<Any>) {
        items.clear()
        items.addAll(products)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The holder is safe-cast and skipped on a mismatch, but the entry is cast hard, so
            // each entry must match the type getItemViewType reported for it.
            VIEW_TYPE_PRODUCT -> (holder as? ItemViewHolder)?.bind(
                items[position] as ProductItem,
                isFollowedByProduct(position)
            )
            VIEW_TYPE_HEADER -> (holder as? ParcelHeaderViewHolder)?.bind(items[position] as HeaderHolder)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType yields only types 1 and 2; any other value ends in
        // LanvetroClientException.
        return when (viewType) {
            VIEW_TYPE_PRODUCT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_track_order_product, parent, false)
                ItemViewHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_track_order_parcel_header, parent, false)
                ParcelHeaderViewHolder(view)
            }
            else -> throw LanvetroClientException()
        }
    }

    /**
     * The last position returns false, so the lookahead never reads past the end. For [header,
     * productA, productB, header, productC], position 1 gives true, while positions 2 and 4 give
     * false.
     */
    fun isFollowedByProduct(position: Int): Boolean {
        return if (position == items.size - 1) false
        else items[position + 1] is ProductItem
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val context = itemView.context

        fun bind(productItem: ProductItem, isFollowedByProduct: Boolean) {
            itemView.findViewById<AppCompatTextView>(R.id.product_ordered_name).text =
                productItem.name

            itemView.findViewById<AppCompatTextView>(R.id.product_ordered_price).text =
                productItem.price_formatted

            // Fills bag_item_details with the colour word-capitalized, the size after the config's
            // size_prefix and a space, and the quantity as text; with prefix "Size" and size "M"
            // that argument reads "Size M".
            withNonNullThree(productItem.color, productItem.size, productItem.quantity) { colour, size, qty ->
                itemView.findViewById<AppCompatTextView>(R.id.product_ordered_extra)
                    .text =
                    String.format(
                        context.getString(R.string.bag_item_details),
                        FormatUtils.capitalizeWords(colour, false),
                        AppCache.getAppConfig(context).size_prefix + " " + size,
                        qty.toString()
                    )
            }

            // GONE rather than INVISIBLE, so a product before a header or at the end leaves no
            // divider gap.
            itemView.findViewById<View>(R.id.track_order_product_divider).visibility =
                if (isFollowedByProduct) View.VISIBLE else View.GONE

            // Images are not kept in Glide's memory cache.
            RequestManagers.with(itemView)
                .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                .load(productItem.image_url)
                .into(itemView.findViewById<AppCompatImageView>(R.id.product_ordered_image))
        }
    }

    class ParcelHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(parcelHeader: HeaderHolder) {
            itemView.findViewById<AppCompatTextView>(R.id.track_order_parcel_header)
                .text = parcelHeader.getHeader()
        }
    }

    companion object {

        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_PRODUCT = 2
    }
}

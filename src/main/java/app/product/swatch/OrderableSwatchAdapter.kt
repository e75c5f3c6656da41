/*
 * Shows one preview row per colour swatch, with a crossed-out marker on colours that cannot be
 * ordered and a selection frame on the chosen orderable one. The thumbnail comes from
 * product.colorSwatches at the row's position, while the orderable flag comes from the first
 * variation attribute's values at that same position, so the two lists are read as parallel by
 * index. Tapping an orderable row stores its colour in product.selectedColorId, redraws the old
 * and new rows, and reports the id through onSwatchSelected.
 */
package app.product.swatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimpleViewHolder
import app.pricing.BaseProduct
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import app.common.ImageUrls
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class OrderableSwatchAdapter(private val product: BaseProduct, private val onSwatchSelected: (value: String) -> Unit) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

    override fun getItemCount(): Int = product.colorSwatches.size

    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
        bindSwatch(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<View> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_swatch_preview, parent, false)
        return SimpleViewHolder(view)
    }

    fun bindSwatch(holder: SimpleViewHolder<*>, position: Int) {
        val swatchImage = holder.itemView.findViewById<AppCompatImageView>(R.id.swatch_image)
        // A missing attribute list or value gives null here, and the branch below handles a null
        // swatch as not orderable.
        val swatch: VariationAttrValue? = product.variation_attributes?.get(0)?.values?.get(position)

        val imageUrl = ImageUrls.buildThumbnailUrl(swatchImage.context, product.productId, product.colorSwatches[position].value, product.colorSwatches[position].name, swatchImage.context.resources.getDimensionPixelSize(R.dimen.swatch_size_bottom_sheet))
        swatchImage.context?.let {
            // Memory caching is turned off for this manager's requests, so the thumbnail is
            // fetched again each time the row binds.
            Glide.with(swatchImage.context)
                .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                .load(imageUrl).into(swatchImage)
        }

        if (swatch != null && swatch.orderable) {
            // Both branches set the cross's visibility because rows are recycled and would
            // otherwise keep the previous colour's state.
            holder.itemView.findViewById<AppCompatImageView>(R.id.not_available_cross).apply {
                visibility = View.GONE
            }

            holder.itemView.findViewById<View>(R.id.swatch_selected_frame).apply {
                val index = product.getIndexOfColor(product.selectedColorId)
                visibility = if (index != null && position == index) View.VISIBLE else View.INVISIBLE
            }
            holder.itemView.setOnClickListener {
                // This is read before the assignment so the previously framed row can be refreshed
                // and its frame hidden.
                val previousColorIndex = product.getIndexOfColor(product.selectedColorId)
                product.selectedColorId = product.getColorAt(position)
                notifyItemChanged(position)
                if (previousColorIndex != null) {
                    notifyItemChanged(previousColorIndex)
                }
                onSwatchSelected(product.selectedColorId!!)
            }
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.not_available_cross).apply {
                visibility = View.VISIBLE
            }
            if("alderbrook" == "fernvale") {
                // Brand-specific cross icon stretched over the whole swatch
                holder.itemView.findViewById<AppCompatImageView>(R.id.not_available_cross).apply {
                    setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_crossout_black))
                    val param = layoutParams
                    param.height = holder.itemView.layoutParams.height
                    param.width = holder.itemView.layoutParams.width
                    layoutParams = param
                }
            }
            // Removing the listener keeps a recycled row from reacting to taps once it shows an
            // unorderable colour.
            holder.itemView.setOnClickListener(null)
        }
    }
}

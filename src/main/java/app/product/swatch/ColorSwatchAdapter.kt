/*
 * Shows one preview row for each entry in the product's colorSwatches, loading each thumbnail
 * through a Glide request manager and marking the selected colour with a frame. Selection state
 * lives on the shared product object. A tap writes product.selectedColorId, refreshes the old and
 * new rows so their frames swap, then passes the new id to onSelected.
 */
package app.product.swatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageUrls
import app.dialog.SimpleViewHolder
import app.evtelor.RequestManagers
import app.pricing.BaseProduct
import com.lanvetro.coast.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

class ColorSwatchAdapter(context: Context, private val product: BaseProduct, private val onSelected: (value: String) -> Unit) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

  /**
   * Requests made through this manager skip Glide's memory cache, so each bind fetches the
   * thumbnail again from Glide's disk cache or the network.
   */
  private val requestManager: RequestManager = RequestManagers.with(context).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))

  override fun getItemCount(): Int = product.colorSwatches.size

  override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
    val swatchImage = holder.itemView.findViewById<AppCompatImageView>(R.id.swatch_image)
    bindSwatch(swatchImage, holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<View> {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.view_swatch_preview, parent, false)
    return SimpleViewHolder(view)
  }

  fun bindSwatch(swatchImage: ImageView, holder: SimpleViewHolder<*>, position: Int) {
    val imageUrl = ImageUrls.buildThumbnailUrl(swatchImage.context, product.productId, product.colorSwatches[position].value,  product.colorSwatches[position].name, swatchImage.resources.getDimensionPixelSize(R.dimen.swatch_size_bottom_sheet))
    requestManager.load(imageUrl).into(swatchImage)

    //Set selected frame on currently selected
    holder.itemView.findViewById<View>(R.id.swatch_selected_frame).apply {
      // The frame shows only when the selected colour's index equals this row, so a null index
      // leaves every frame hidden.
      val index = product.getIndexOfColor(product.selectedColorId)
      visibility = if (index != null && position == index) View.VISIBLE else View.INVISIBLE
    }
    holder.itemView.setOnClickListener {
      // The old index is read before the selection changes, because afterwards it would point at
      // the tapped row and the old frame would never be cleared.
      val previousColorIndex = product.getIndexOfColor(product.selectedColorId)
      product.selectedColorId = product.getColorAt(position)
      if (previousColorIndex != null) {
        notifyItemChanged(previousColorIndex)
      }
      notifyItemChanged(position)
      onSelected(product.selectedColorId!!)
    }

  }
}

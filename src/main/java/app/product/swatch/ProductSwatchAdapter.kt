/*
 * Shows a capped strip of colour swatches that expands to the full list on request, with a frame
 * on the colour matching product.selectedColorId. Tapping a swatch writes its value to the shared
 * product, redraws every row and passes the id to onSelected.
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

class ProductSwatchAdapter(context: Context, private val product: BaseProduct, private val onSelected: (value: String) -> Unit) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

  private val requestManager: RequestManager = RequestManagers.with(context).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
  /**
   * This stays false until the expand slot is tapped, and nothing in this adapter resets it.
   */
  private var showAll = false

  /**
   * Up to seven swatches are all shown; beyond that the collapsed count is eight. For example, 12
   * swatches give 8 rows until showAll is set, then 12.
   */
  override fun getItemCount(): Int {
    return if (product.colorSwatches.size <= 7) {
      product.colorSwatches.size
    } else if (product.colorSwatches.size > 7 && showAll) {
      product.colorSwatches.size
    } else {
      8
    }
  }

  override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {

    val swatchImage = holder.itemView.findViewById<AppCompatImageView>(R.id.swatch_image)

    // In the collapsed state, positions 0 to 6 show swatches and position 7 becomes the expand
    // slot. Once showAll is set, position 7 and later bind as ordinary swatches.
    if (position < 6) {
      bindSwatch(swatchImage, holder, position)
    } else if (position == 7 && !showAll) {
      // The last slot expands the list to show every swatch
      holder.itemView.setOnClickListener {
        showAll = true
        notifyDataSetChanged()
      }
    } else {
      bindSwatch(swatchImage, holder, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<View> {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.view_swatch_preview, parent, false)

    return SimpleViewHolder(view)
  }

  fun bindSwatch(swatchImage: ImageView, holder: SimpleViewHolder<*>, position: Int) {

    val colorId = product.colorSwatches.get(position).value
    val colorName = product.colorSwatches.get(position).name

    val imageUrl = ImageUrls.buildThumbnailUrl(swatchImage.context, product.productId, colorId, colorName, swatchImage.context.resources.getDimensionPixelSize(R.dimen.swatch_size_pdp))
    requestManager.load(imageUrl).into(swatchImage)

    val selectedFrame = holder.itemView.findViewById<View>(R.id.swatch_selected_frame)
    // Selection is matched by colour id rather than by index, so each bind checks the frame
    // against the current product state.
    selectedFrame.visibility = if (colorId == product.selectedColorId) View.VISIBLE else View.INVISIBLE

    holder.itemView.setOnClickListener {

      product.selectedColorId = product.colorSwatches[position].value
      // The previous row is not tracked, so the whole list is redrawn to hide the old frame and
      // show the new one.
      notifyDataSetChanged()
      onSelected(product.selectedColorId!!)
    }
 }

  companion object
}

/*
 * Shows one cropped image per visual-search model. Each row loads the model's full image, cuts out
 * the model's rect, and shows that crop center-cropped. Tapping a row stores it as selected,
 * redraws the list, and reports the position to the caller. Rows are inflated with an
 * ImageSizeListener attached, and it sets the image height from the screen's aspect ratio before
 * each draw.
 */
package app.veldenix.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

import app.evtelor.RequestManagers
import app.dialog.SimpleViewHolder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class VeldeNixAdapter(
    private val veldeNixModels: List<VeldeNixPLPModel>,
    private val onImageSelected: (position: Int) -> Unit
) :
    RecyclerView.Adapter<SimpleViewHolder<*>>() {

    /**
     * -1 means nothing is selected. The init block sets 0 when there is at least one model.
     */
    private var selectedPosition = -1

    init {
        if (veldeNixModels.isNotEmpty()) {
            setSelectedPosition(0)
        }
    }

    override fun getItemCount(): Int {
        return veldeNixModels.size
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
        val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.visual_search_product_image)
        val layout = holder.itemView.findViewById<RelativeLayout>(R.id.visual_search_product_layout)
        // A bound or recycled row starts as FIT_CENTER and switches to CENTER_CROP only once its
        // crop is ready.
        imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        // The image is loaded at its original size and skips the memory cache, so the fractional
        // rect below maps onto full-resolution pixels.
        RequestManagers
            .with(imageView)
            .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
            .asBitmap()
            .load(veldeNixModels[position].imageUri)
            .override(Target.SIZE_ORIGINAL)
            .listener(object :
                RequestListener<Bitmap> {

                override fun onResourceReady(
resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // For example, a 1000x800 bitmap with rect left 0.1, top 0.25, right 0.5 and
                    // bottom 0.75 gives a crop at x=100, y=200 that is 400 wide and 400 high.
                    val bitmapWidth = resource?.width ?: 0
                    val bitmapHeight = resource?.height ?: 0
                    // The rect is given as fractions of the image's width and height.
                    val rect = veldeNixModels[position].rect
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.setImageBitmap(
                        Bitmap.createBitmap(
                            resource!!,
                            (bitmapWidth * rect.left).toInt(),
                            (bitmapHeight * rect.top).toInt(),
                            (bitmapWidth * rect.right).toInt() - (bitmapWidth * rect.left).toInt(),
                            (bitmapHeight * rect.bottom).toInt() - (bitmapHeight * rect.top).toInt(),
                            null,
                            true
                        )
                    )
                    // Returning true tells Glide the image is already set, so the target does not
                    // replace the crop with the full bitmap.
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide's target handle the failure in the usual way.
                    return false
                }

            }).into(imageView)

        // The listener keeps the position from bind time and reports that one.
        layout.setOnClickListener {
            setSelectedPosition(position)
            notifyDataSetChanged()
            onImageSelected.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<*> {
        val context = parent.context
        // The layout is inflated without being attached to the parent, as RecyclerView requires.
        // Each new view gets one pre-draw listener, which it keeps for its whole life.
        return SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_visual_search_plp, parent, false).apply {
            viewTreeObserver.addOnPreDrawListener(ImageSizeListener(this, context))
        })
    }

    /**
     * Setting the position redraws every row, and the click handler then asks for one more full
     * redraw.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}

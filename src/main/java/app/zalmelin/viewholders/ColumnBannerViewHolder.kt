/*
 * Lays out a row of banner images scaled together so their combined width, padding included, fills
 * the screen. bind computes one scale factor and sets the row height from the first image. For
 * each banner it then adds an ImageView with scaled padding, loads its URL at the scaled size and
 * attaches a click listener that forwards the banner's navigation to the asset listener.
 */
package app.zalmelin.viewholders

import android.view.View
import android.widget.ImageView
import app.evtelor.RequestManagers
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import app.databinding.AssetColumnBannerBinding

class ColumnBannerViewHolder(private val binding: AssetColumnBannerBinding) : AssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        data as ContentAssetColumnBanner
        binding.columnBanner = data

        val scale = computeScale(data)

        if (!data.images.isNullOrEmpty()) {
            // The row height follows the first image only; for example, height 300 at scale 2.0
            // gives 600 px.
            binding.columnLayout.layoutParams.height = (data.images[0].imageHeight * scale).toInt()
        }

        val view = binding.columnLayout
        // Cleared first because a recycled holder still carries the previous asset's image views.
        view.removeAllViews()
        for(banner in data.images) {
            val imageView = ImageView(view.context)
            imageView.setPadding(
                (banner.paddingLeft * scale).toInt(),
                (banner.paddingTop * scale).toInt(),
                (banner.paddingRight * scale).toInt(),
                (banner.paddingBottom * scale).toInt()
            )
            view.addView(imageView)

            // The requested size is the scaled image size; for example, 270×300 at scale 2.0 loads
            // at 540×600.
            RequestManagers.with(imageView)
                .load(banner.imageUrl)
                .override(
                    (banner.imageWidth * scale).toInt(),
                    (banner.imageHeight * scale).toInt())
                .into(imageView)

            imageView.setOnClickListener(
                ColumnBannerClickListener(
                    banner,
                    data,
                    scale,
                    listener
                )
            )
        }
    }



    /**
     * Ratio that brings the images' summed widths (padding included) to the screen width. Example:
     * 540 px of images on a 1080 px screen give 2.0, 2160 px give 0.5.
     */
    private fun computeScale(data: ContentAssetColumnBanner): Double{
        val context = binding.root.context
        val screenWidth = context.resources.displayMetrics.widthPixels.toDouble()
        var imagesWidth = 0.0

        for (image in data.images) {
            imagesWidth += image.paddingLeft + image.paddingRight + image.imageWidth
        }

        // Both unequal cases return screenWidth / imagesWidth, so the ratio is the same whichever
        // side is larger; equality gives 1.0, the same value.
        return when {
            imagesWidth < screenWidth -> screenWidth / imagesWidth
            imagesWidth > screenWidth -> screenWidth / imagesWidth
            else -> 1.0
        }
    }

    override fun unbind() {
    }

    internal class ColumnBannerClickListener(
        private val banner: ContentAssetBanner,
        private val asset: ContentAsset,
        private val scale: Double,
        private val listener: ContentAssetListener?
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Passes the banner's navigation and name, with false as the last argument, to
            // subscribeSku.
            listener?.subscribeSku(banner.navigation, banner.name, false)
        }
    }
}

/*
 * Fills one banner page like the slider holder, but tints the row's root view instead of the
 * image. It loads the image only when the image view returns a context.
 */
package app.zalmelin.adapter

import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.recyclerview.widget.RecyclerView
import app.common.parseColorOr
import app.evtelor.RequestManagers
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import app.databinding.AssetPagerBinding
import com.lanvetro.coast.R

/**
 * View holder class to show content asset details banner slider
 */
class BannerViewHolder2(
    private val binding: AssetPagerBinding,
    private val imageScaleWidth: Int,
    private val imageScaleHeight: Int
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        binding.handler = callback
        binding.banner = data

        // parseColorOr receives backgroundColor even when it is null; a null result leaves the
        // root background unchanged.
        binding.root.also { root ->
            val color = parseColorOr(data.backgroundColor)
            color?.let {
                root.setBackgroundColor(it)
            }
        }
        binding.image.let { imageView ->
            imageView.context?.also {
                // The load is sized to imageScaleWidth by imageScaleHeight, with the placeholder
                // and RESOURCE disk caching.
                RequestManagers.with(binding.image)
                    .load(data.imageUrl)
                    .override(imageScaleWidth, imageScaleHeight)
                    .placeholder(R.drawable.home_slider_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(binding.image)
            }
        }
    }
}

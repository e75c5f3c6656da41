/*
 * Fills one banner slide: sets the layout's handler and banner variables, tints the image
 * background when the banner has a parseable colour, then loads the banner image at a fixed size.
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
class BannerSliderViewHolder(
    private val binding: AssetPagerBinding,
    private val imageScaleWidth: Int,
    private val imageScaleHeight: Int
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(callback: ContentAssetListener, data: ContentAssetBanner) {
        binding.handler = callback
        binding.banner = data

        // With no colour, or one that parseColorOr returns null for, the image keeps whatever
        // background it already had.
        data.backgroundColor?.let {
            parseColorOr(it)?.also {
                val color: Int = it
                binding.image.also {
                    it.setBackgroundColor(color)
                }
            }
        }

        // Images are scaled to imageScaleWidth by imageScaleHeight, show the placeholder while
        // loading, and cache only the transformed resource on disk.
        RequestManagers.with(binding.image)
            .load(data.imageUrl)
            .override(imageScaleWidth, imageScaleHeight)
            .placeholder(R.drawable.home_slider_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.image)
    }
}

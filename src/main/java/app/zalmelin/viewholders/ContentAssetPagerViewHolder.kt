/*
 * Shows a pager asset as a paged banner sized from its first image and hides the whole row when
 * there are no images. The adapter is set before the indicator is attached to the pager.
 */
package app.zalmelin.viewholders

import android.view.View
import app.zalmelin.ContentAssetListener
import app.zalmelin.adapter.BannerSliderAdapter
import app.databinding.ItemAssetPagerBannerBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetPager

class ContentAssetPagerViewHolder(val binding: ItemAssetPagerBannerBinding) :
  AssetViewHolder(binding.root) {

  override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
    binding.eventHandler = listener
    val pager = data as ContentAssetPager
    binding.pager = pager
    if (pager.images.isNotEmpty()) {
      binding.root.visibility = View.VISIBLE
      val banner = pager.images[0]
      // The ratio is height over width. For a 1000x500 image it is 0.5, so a 1080-pixel-wide
      // screen gives a height of 540 for the slider adapter.
      val aspectRatio = banner.imageHeight.toFloat() / banner.imageWidth.toFloat()
      val width = binding.root.context.resources.displayMetrics.widthPixels
      val height: Float = aspectRatio * width.toFloat()
      // With a null listener the pager's adapter is set to null, so no slides show.
      binding.pagerView.adapter = listener?.let {
        BannerSliderAdapter(pager.images.toList(), it, width, height.toInt())
      }
      binding.pagerIndicator.attachPager(binding.pagerView, false)
    } else {
      // GONE rather than INVISIBLE, so the empty banner takes no space in the list.
      binding.root.visibility = View.GONE
    }
  }

  override fun unbind() {

  }

}

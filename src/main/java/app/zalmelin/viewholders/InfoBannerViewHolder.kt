/*
 * Binds an info banner asset by handing it to the data-binding layout, which does all the
 * rendering; no listener is set and unbind has nothing to release.
 */
package app.zalmelin.viewholders

import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner
import app.databinding.AssetInfoWindowItemBinding

class InfoBannerViewHolder(private val binding: AssetInfoWindowItemBinding): AssetViewHolder(binding.root) {
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {

        data as ContentAssetInfoBanner
        binding.banner = data

    }

    override fun unbind() {
    }


}

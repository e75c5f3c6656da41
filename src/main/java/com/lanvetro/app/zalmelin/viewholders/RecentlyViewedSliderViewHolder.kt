package com.lanvetro.app.zalmelin.viewholders

import app.zalmelin.viewholders.AssetViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelpers
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import app.databinding.ItemAssetRecentlyViewedBinding
import app.home.nav.products.ProductAdapter
import app.home.nav.products.SpacingItemDecoration
import com.lanvetro.coast.R

class RecentlyViewedSliderViewHolder(
    val binding: ItemAssetRecentlyViewedBinding
) : AssetViewHolder(binding.root) {


    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        (data as ContentAssetRecentlyViewed).let { asset ->
            binding.asset = asset
            binding.countDown = listener
            asset.recentlyViewedItems?.let { products ->
                with(binding.list) {
                    // The holder is rebound as the list scrolls, so the decoration is added only
                    // once; otherwise the spacing would stack on every bind.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(SpacingItemDecoration(context))
                    }
                    // For example, a 1080 px wide screen with 3 full products gives 1080 / 7 = 154
                    // (integer division), so each item is 308 px wide; otherwise 1080 / 5 = 216,
                    // so 432 px.
                    val linesCount = if (asset.fullProductsShown != 3) 5 else 7
                    val itemWidth = (context.resources.displayMetrics.widthPixels / linesCount) * 2
                    // Every item gets the same fixed width and the matching image height
                    val horizontalLayoutManager = object : LinearLayoutManager(context) {
                        // Returning true accepts every child's params after they have been set to
                        // the fixed size.
                        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                            val tvHeight = itemWidth * ViewHelpers.getDimenFloat(context, R.dimen.usual_image_ratio)
                            lp?.width = itemWidth
                            lp?.height = tvHeight.toInt()
                            return true
                        }
                    }
                    // A list longer than maxItemCount is cut to its first maxItemCount items, and
                    // shorter lists are used as they are. take throws if maxItemCount is negative.
                    val items = if (products.size > asset.maxItemCount) {
                        ArrayList(products.take(asset.maxItemCount))
                    } else {
                        products
                    }
                    horizontalLayoutManager.apply {
                        initialPrefetchItemCount = 4
                        orientation = RecyclerView.HORIZONTAL
                    }
                    layoutManager = horizontalLayoutManager
                    adapter = ProductAdapter(
                        items, listener,
                        logClickAction = false,
                        itemWidth = itemWidth
                    )
                }
            }
        }
    }

    override fun unbind() {

    }
}

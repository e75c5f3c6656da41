/*
 * Turns a list of ContentAssetBanner items into BannerViewHolder2 rows, inflating
 * AssetPagerBinding for each. Every holder gets the same fixed image width and height, so all
 * banner images load at one size.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import app.databinding.AssetPagerBinding

/**
 * Adapter class for displaying a content asset details banner slider
 */
class BannerAdapter(
    var banners: List<ContentAssetBanner>,
    private val callback: ContentAssetListener,
    private val imageScaleWidth: Int,
    private val imageScaleHeight: Int
) : RecyclerView.Adapter<app.zalmelin.adapter.BannerViewHolder2>() {

    override fun getItemCount() = banners.size

    override fun onBindViewHolder(holder: app.zalmelin.adapter.BannerViewHolder2, position: Int) {
        // Each bind hands the holder the shared listener and the banner at that position, read
        // from the current banners list.
        holder.bind(callback, banners[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): app.zalmelin.adapter.BannerViewHolder2 {
        return app.zalmelin.adapter.BannerViewHolder2(AssetPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false), imageScaleWidth, imageScaleHeight)
    }
}

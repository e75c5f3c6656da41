/*
 * Builds BannerSliderViewHolder rows from ContentAssetBanner items, giving every row the same
 * image width and height and the shared ContentAssetListener. The adapter is typed to the base
 * ViewHolder, so binding casts back to the concrete holder.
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
class BannerSliderAdapter(
    private var banners: List<ContentAssetBanner>,
    private val callback: ContentAssetListener,
    private val imageScaleWidth: Int,
    private val imageScaleHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = banners.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only creates BannerSliderViewHolder; any other holder
        // type here would throw ClassCastException.
        holder as BannerSliderViewHolder
        holder.bind(callback, banners[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BannerSliderViewHolder(AssetPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false), imageScaleWidth, imageScaleHeight)
    }
}

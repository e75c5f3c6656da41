/*
 * Base for content asset rows: callers bind an asset with an optional listener, then unbind it.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset

abstract class AssetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(listener: ContentAssetListener?, data: ContentAsset)
    abstract fun unbind()
}

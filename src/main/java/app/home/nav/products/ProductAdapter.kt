/*
 * Adapts a list of BaseProduct items to a RecyclerView, choosing one layout for the whole list
 * from the carousel flag: the double-carousel layout with ProductViewHolder, or the slider layout
 * with ProductHitViewHolder. The view type is stored as a ViewType ordinal and decoded back in
 * onCreateViewHolder, so the cast in onBindViewHolder matches the holder that was created.
 */
package app.home.nav.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import app.databinding.ItemProductSliderBinding
import app.databinding.ProductDoubleCarouselBinding
import app.pricing.BaseProduct
import com.lanvetro.app.zalmelin.adapter.ViewType

class ProductAdapter(
    private val dataSet: ArrayList<BaseProduct>,
    private val listener: ContentAssetListener?,
    private val ids: ArrayList<Int>? = null,
    private val imageSize: Int,
    private val carousel: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataSet.count()
    }

    override fun getItemViewType(position: Int): Int {
        return (if (!carousel) ViewType.SLIDER else ViewType.CAROUSEL).ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-null ids list sets hasIds; in the slider path ids is indexed by position, so it
        // needs at least as many entries as dataSet.
        if (carousel) (holder as ProductViewHolder).bind(listener, dataSet[position],  ids != null, imageSize)
        else (holder as ProductHitViewHolder).bind(listener, dataSet[position],  ids != null, ids?.get(position), imageSize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {
            ViewType.CAROUSEL -> {
                val productDoubleCarouselBinding = ProductDoubleCarouselBinding.inflate(inflater, parent, false)
                ProductViewHolder(productDoubleCarouselBinding, carousel)
            }
            else -> {
                val productSliderBinding = ItemProductSliderBinding.inflate(inflater, parent, false)
                ProductHitViewHolder(productSliderBinding)
            }
        }
    }

}

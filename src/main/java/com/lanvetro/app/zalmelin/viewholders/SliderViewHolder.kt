package com.lanvetro.app.zalmelin.viewholders

import app.zalmelin.viewholders.AssetViewHolder
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelpers
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import app.databinding.ItemAssetSliderBinding
import app.home.nav.products.ProductAdapter
import app.home.nav.products.SpacingItemDecoration
import com.lanvetro.coast.R

class SliderViewHolder(
    val binding: ItemAssetSliderBinding,
    val sliderPoolTwoFullItems: RecyclerView.RecycledViewPool,
    val sliderPoolThreeFullItems: RecyclerView.RecycledViewPool
) : AssetViewHolder(binding.root) {


    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.slider = data as ContentAssetSlider
        binding.listener = listener
        data.productList?.let { products ->
            with(binding.recycler) {
                // Item views are recycled only among sliders with the same number of full
                // products.
                if (data.fullProductsShown == 3)
                    setRecycledViewPool(sliderPoolThreeFullItems)
                else
                    setRecycledViewPool(sliderPoolTwoFullItems)

                // For example, a 1080 px screen with imageRelativeWidth 0.45 gives 486 px, with
                // any fraction dropped by toInt.
                val itemWidth =
                    (context.resources.displayMetrics.widthPixels * data.imageRelativeWidth).toInt()
                // Every item gets the same fixed width and the matching image height
                layoutManager = object : LinearLayoutManager(context) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        val tvHeight = itemWidth * ViewHelpers.getDimenFloat(context, R.dimen.usual_image_ratio)
                        lp?.width = itemWidth
                        lp?.height = tvHeight.toInt()
                        return true
                    }
                }.apply {
                    initialPrefetchItemCount = 4
                    orientation = RecyclerView.HORIZONTAL
                }
                // Added only once per RecyclerView, because rebinding would otherwise add more
                // spacing each time.
                if (binding.recycler.itemDecorationCount == 0) {
                    binding.recycler.addItemDecoration(SpacingItemDecoration(context))
                }

                // When scarcity is true the adapter gets no listener, while the binding still gets
                // the listener.
                adapter = ProductAdapter(
                    products, if (data.scarcity == true) null else listener,
                    logClickAction = false,
                    itemWidth = itemWidth
                )
            }
        }
    }

    /**
     * A null state, or a layout manager that is not a LinearLayoutManager, leaves the scroll
     * position as it is.
     */
    fun restoreState(state: Parcelable?) {
        state?.let {
            (binding.recycler.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(it)
        }
    }

    /**
     * Every call adds another scroll listener. The state is reported only when scrolling comes to
     * rest, not during a drag or fling.
     */
    fun setStateListener(listener: (state: Parcelable?) -> Unit) {
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener((binding.recycler.layoutManager as? LinearLayoutManager)?.onSaveInstanceState())
                }
            }
        })
    }

    override fun unbind() {

    }
}

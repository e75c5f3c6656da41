/*
 * Binds a product carousel asset to a ViewPager2 that loops endlessly. bind groups the asset's
 * products into pages and pads the list with a copy of the last page in front and the first page
 * at the end. It then starts on page 1 and registers a callback that, when scrolling settles on a
 * copy, jumps without animation to the real page that copy mirrors. The callback is kept in a
 * field so unbind can detach it, so unbind must run before the holder is bound again, because bind
 * overwrites that field without unregistering.
 */
package app.zalmelin.viewholders

import androidx.viewpager2.widget.ViewPager2
import app.evtelor.RequestManagers
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.adapter.CarouselPagerAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel
import app.databinding.ItemAssetCarouselBinding

class CarouselViewHolder(private val binding: ItemAssetCarouselBinding) : AssetViewHolder(binding.root) {
    /**
     * Set only when bind found at least one page; null otherwise and after unbind.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        data as ContentAssetCarousel

        binding.carousel = data
        binding.listener = listener

        // Pages get the item listener only when scarcity is exactly false; null or true gives the
        // adapter no listener.
        val adapter = CarouselPagerAdapter(if (data.scarcity == false) listener else null)
        data.productList?.let { adapter.groupProducts(it) }
        val groups = adapter.groups
        if (groups.size > 0) {
            // Wrap the pages with a copy of the last one in front and the first one at the end so the pager can loop
            groups.add(groups[0])
            // Example: [A, B, C] becomes [A, B, C, A], then groups[3] (C) is inserted at 0, giving
            // [C, A, B, C, A]; the real pages sit at indices 1 to 3.
            groups.add(0, groups[groups.size - 2])
            adapter.groups = groups

            binding.pager.offscreenPageLimit = 1
            binding.pager.adapter = adapter

            binding.indicator.attachPager(binding.pager, true)

            // Starts on the first real page, before the callback is registered, so this jump sets
            // no flag.
            binding.pager.setCurrentItem(1, false)

            val callback = object : ViewPager2.OnPageChangeCallback() {
                var jumpToEndPending = false
                var jumpToStartPending = false
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Once scrolling stops on a wrapping copy, jump to the matching real page without animation
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (jumpToEndPending) {
                            binding.pager.adapter?.let { pagerAdapter ->
                                binding.pager.setCurrentItem(
                                    pagerAdapter.itemCount - 2, false
                                )
                            }
                        }
                        if (jumpToStartPending) {
                            binding.pager.setCurrentItem(1, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            jumpToEndPending = true
                            jumpToStartPending = false
                        }

                        // groups.size - 1 is the trailing copy of the first page, index 4 in the
                        // five-page example, and its jump lands on index 1.
                        groups.size - 1 -> {
                            jumpToEndPending = false
                            jumpToStartPending = true
                        }

                        else -> {
                            jumpToEndPending = false
                            jumpToStartPending = false
                        }
                    }
                }
            }
            pageChangeCallback = callback
            binding.pager.registerOnPageChangeCallback(callback)
        }
    }

    override fun unbind() {
        pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        RequestManagers.with(itemView.context).clear(itemView)
    }
}

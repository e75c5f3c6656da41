/*
 * Binds a category banner carousel: an optional title plus a ViewPager2 of banners that loops and
 * can advance on a timer. bind sizes the pager from the first image's aspect ratio and the screen
 * width, then wraps the banner list with copies at both ends. It registers a page callback that
 * jumps silently off the copies and, on each selection not caused by such a jump, schedules the
 * next automatic move. The Handler field holds the pending timer. unbind detaches the callback and
 * cancels the timer, and it must run before a rebind, since bind replaces the stored callback
 * without unregistering it.
 */
package app.zalmelin.viewholders

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import app.evtelor.RequestManagers
import app.zalmelin.ContentAssetListener
import app.zalmelin.adapter.BannerAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel
import app.databinding.CarouselBindingBase
import androidx.viewpager2.widget.ViewPager2
import java.util.concurrent.TimeUnit

class CategoryCarouselViewHolder(private val binding: CarouselBindingBase): AssetViewHolder(binding.root) {

    /**
     * Main-thread handler holding at most one pending auto-scroll; it is replaced on each schedule
     * and nulled by cancelAutoScroll.
     */
    var handler: Handler? = null

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.callback = listener
        data as ContentAssetCategoryCarousel
        binding.carousel = data
        if (data.title != null && data.title!!.isNotEmpty()) {
            binding.title.text = data.title
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }

        val components = data.images.toMutableList()

        if (components.size > 0) {

            val displayMetrics = Resources.getSystem().displayMetrics
            val width = displayMetrics.widthPixels
            // The height keeps the first image's aspect ratio at full screen width; for example, a
            // 1200×600 image on a 1080 px screen gives 540.
            val height = (components[0].imageHeight / components[0].imageWidth.toFloat() * width)
            // Without a listener no adapter is built, so the pager stays empty, though the layout
            // height is still applied.
            val adapter = if (listener != null) BannerAdapter(components.toMutableList(), listener, width, height.toInt()) else null

            // Wrap the banners with a copy of the last one in front and the first one at the end so the pager can loop
            components.add(components[0])
            // For banners [A, B, C] the list becomes [A, B, C, A] and then [C, A, B, C, A], so
            // indices 1 to 3 are real and components.size - 1 is 4.
            components.add(0, components[components.size - 2])
            adapter?.banners = components

            binding.carouselView.offscreenPageLimit = 1
            binding.carouselView.adapter = adapter
            binding.indicator.attachPager(binding.carouselView, true)
            binding.relativeLayout.layoutParams.height = height.toInt()
            val pageCallback = object :
                ViewPager2.OnPageChangeCallback() {
                var jumpToEndPending = false
                var jumpToStartPending = false
                // Set before each silent jump so that the selection this jump causes neither
                // reschedules nor cancels the pending timer.
                var ignoreNextSelect = false
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (jumpToEndPending) {
                            ignoreNextSelect = true
                            binding.carouselView.adapter?.let { pagerAdapter ->
                                binding.carouselView.setCurrentItem(
                                    pagerAdapter.itemCount - 2,
                                    false
                                )
                            }
                        }
                        if (jumpToStartPending) {
                            ignoreNextSelect = true
                            binding.carouselView.setCurrentItem(1, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (ignoreNextSelect) {
                        ignoreNextSelect = false
                    } else {
                        scheduleAutoScroll(data, position + 1)
                    }
                    when (position) {
                        0 -> {
                            jumpToEndPending = true
                            jumpToStartPending = false
                        }

                        components.size - 1 -> {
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
            pageChangeCallback = pageCallback
            binding.carouselView.registerOnPageChangeCallback(pageCallback)

            // This runs after registration, so the callback sees the selection of page 1 and can
            // schedule the first auto-scroll.
            binding.carouselView.setCurrentItem(1, false)

        }
    }
    override fun unbind() {
        RequestManagers.with(itemView.context).clear(itemView)
        binding.carouselView.removeCallbacks(null)
        pageChangeCallback?.let { binding.carouselView.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        cancelAutoScroll()
    }

    private fun cancelAutoScroll() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun scheduleAutoScroll(
        data: ContentAssetCategoryCarousel,
        position: Int
    ) {
        var currentPosition = position
        if (data.autoScroll != null && data.autoScroll == true) {
            // size is the image count plus one, the index of the trailing copy of the first
            // banner; with 3 images it is 4.
            val size = data.images.toMutableList().size + 1
            cancelAutoScroll()
            handler?.removeCallbacksAndMessages(null)
            handler = Handler(Looper.getMainLooper())
            // Posts a single move, and the next one is scheduled from onPageSelected when this
            // move selects a page. Reaching index size wraps the target to 1, so after the last
            // real page (3 of 3) the pager animates back to page 1. The delay is autoscrollTime
            // seconds, or one second when that is null.
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    if (currentPosition == size) {
                        currentPosition = 1
                    }
                    binding.carouselView.setCurrentItem(currentPosition++, true)
                }
            }, TimeUnit.SECONDS.toMillis(data.autoscrollTime?.toLong() ?: 1L))
        }
    }
}

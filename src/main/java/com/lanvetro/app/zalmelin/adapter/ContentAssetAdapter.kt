/*
 * Shows a mixed list of content assets, mapping each model subclass to a ViewType ordinal and each
 * ViewType to a binding and view holder. Every holder is bound and unbound through the
 * AssetViewHolder interface. Slider and stories holders also report their state through a
 * listener; the adapter stores it per position and hands it back when the holder is attached
 * again. Video holders resume when attached and pause when detached. Two shared RecycledViewPools
 * are given to every video and slider holder. replaceData swaps the contents in place and keeps
 * the saved states only when the new list equals the old one.
 */
package com.lanvetro.app.zalmelin.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import com.lanvetro.app.zalmelin.models.ContentAssetCta
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPager
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import app.zalmelin.viewholders.AccordionViewHolder
import app.zalmelin.viewholders.AssetViewHolder
import com.lanvetro.app.zalmelin.viewholders.BannerViewHolder
import app.zalmelin.viewholders.BasketViewHolder
import app.zalmelin.viewholders.CarouselViewHolder
import app.zalmelin.viewholders.CategoryCarouselViewHolder
import app.zalmelin.viewholders.ColumnBannerViewHolder
import app.zalmelin.viewholders.ContentAssetPagerViewHolder
import app.zalmelin.viewholders.CtaViewHolder
import com.lanvetro.app.zalmelin.viewholders.DropStripViewHolder
import app.zalmelin.viewholders.InfoBannerViewHolder
import app.zalmelin.viewholders.LandingIntroViewHolder
import app.zalmelin.viewholders.LiveTextBannerViewHolder
import com.lanvetro.app.zalmelin.viewholders.NotifyCtaViewHolder
import com.lanvetro.app.zalmelin.viewholders.RecentlyViewedSliderViewHolder
import com.lanvetro.app.zalmelin.viewholders.SliderViewHolder
import com.lanvetro.app.zalmelin.viewholders.StoriesViewHolder
import com.lanvetro.app.zalmelin.viewholders.UltimateBannerViewHolder
import com.lanvetro.app.zalmelin.viewholders.VideoViewHolder
import app.databinding.AssetDropStripBinding
import app.databinding.AssetColumnBannerBinding
import app.databinding.AssetInfoWindowItemBinding
import app.databinding.AssetLandingIntroBinding
import app.databinding.AssetVideoBinding
import app.databinding.CarouselBindingBase
import app.databinding.ItemAssetAccordionBinding
import app.databinding.ItemAssetBannerBinding
import app.databinding.ItemAssetBasketBinding
import app.databinding.ItemAssetCarouselBinding
import app.databinding.ItemAssetCtaBinding
import app.databinding.ItemAssetPagerBannerBinding
import app.databinding.ItemAssetRecentlyViewedBinding
import app.databinding.ItemAssetSliderBinding
import app.databinding.LiveTextItemBinding
import app.databinding.ShareNotifyCtaBinding
import app.databinding.StoriesBindingBase
import app.databinding.UltimateBannerItemBinding
import app.home.nav.products.SpacingItemDecoration

/**
 * The callback given here is passed to every bind.
 */
class ContentAssetAdapter(dataSet: MutableList<ContentAsset>, private val callback: ContentAssetListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This holds the same list object the caller passed in, so replaceData's clear and addAll also
     * change the caller's list.
     */
    var dataSet: MutableList<ContentAsset> = dataSet

    /**
     * Keys are adapter positions, not asset identities, so a stored state follows a position and
     * not an asset when the list changes.
     */
    private val savedStates = mutableMapOf<Int, Parcelable?>()
    /**
     * The same two pools go to every video and slider holder, so their inner lists can reuse each
     * other's recycled views.
     */
    private val sliderPoolTwoFullItems = RecyclerView.RecycledViewPool()
    private val sliderPoolThreeFullItems = RecyclerView.RecycledViewPool()

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        // The first matching branch wins, so the order of these checks decides the type of any
        // model that matches more than one. Any asset type not listed falls through to BASKET.
        return when (dataSet[position]) {
            is ContentAssetInfoBanner -> ViewType.INFO_BANNER.ordinal
            is ContentAssetVideo -> ViewType.VIDEO.ordinal
            is ContentAssetSlider -> ViewType.SLIDER.ordinal
            is ContentAssetBanner -> ViewType.BANNER.ordinal
            is ContentAssetCta -> ViewType.BUTTON.ordinal
            is ContentAssetShareNotifyCta -> ViewType.NOTIFY_CTA.ordinal
            is ContentAssetDropStrip -> ViewType.DROP_STRIP.ordinal
            is ContentAssetLandingIntro -> ViewType.INTRODUCTION.ordinal
            is ContentAssetLiveTextBanner -> ViewType.LIVE_TEXT_BANNER.ordinal
            is ContentAssetRecentlyViewed -> ViewType.RECENTLY_VIEWED.ordinal
            is ContentAssetCarousel -> ViewType.CAROUSEL.ordinal
            is ContentAssetColumnBanner -> ViewType.COLUMN_BANNER.ordinal
            is ContentAssetPager -> ViewType.PAGER.ordinal
            is ContentAssetCategoryCarousel -> ViewType.CATEGORY_CAROUSEL.ordinal
            is ContentAssetAccordion -> ViewType.ACCORDION.ordinal
            is ContentAssetStories -> ViewType.STORIES.ordinal
            is ContentAssetUltimateBanner -> ViewType.ULTIMATE_BANNER.ordinal
            else -> ViewType.BASKET.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AssetViewHolder).bind(callback, dataSet[position])
        when (holder) {
            is SliderViewHolder -> {
                // The listener keeps the position from this bind, so later state reports are
                // stored under that position.
                holder.setStateListener {
                    savedStates[position] = it
                }
            }
            is StoriesViewHolder -> {
                holder.setStateListener {
                    savedStates[position] = it
                }
            }
            else -> return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This turns the ordinal from getItemViewType back into the enum. Both sides use ordinal,
        // so reordering ViewType stays consistent, but a number outside the enum's range would
        // throw.
        return when (ViewType.values()[viewType]) {
            ViewType.INFO_BANNER -> {
                AssetInfoWindowItemBinding.inflate(inflater, parent, false).let {
                    InfoBannerViewHolder(it)
                }
            }
            ViewType.VIDEO -> {
                AssetVideoBinding.inflate(inflater, parent, false).let {
                    VideoViewHolder(it, sliderPoolTwoFullItems, sliderPoolThreeFullItems)
                }
            }
            ViewType.BASKET -> {
                val binding =
                    ItemAssetBasketBinding.inflate(inflater, parent, false)
                BasketViewHolder(binding)
            }
            ViewType.SLIDER -> {
                ItemAssetSliderBinding.inflate(inflater, parent, false).also {
                    // The decoration is added once, when the holder is created, so holders that
                    // are recycled and bound again do not gather extra spacing.
                    it.recycler.addItemDecoration(SpacingItemDecoration(parent.context))
                }.let {
                    SliderViewHolder(it, sliderPoolTwoFullItems, sliderPoolThreeFullItems)
                }
            }
            ViewType.BANNER -> {
                ItemAssetBannerBinding.inflate(inflater, parent, false).let {
                    BannerViewHolder(it)
                }
            }
            ViewType.BUTTON -> {
                val binding =
                    ItemAssetCtaBinding.inflate(inflater, parent, false)
                CtaViewHolder(binding)
            }
            ViewType.RECENTLY_VIEWED -> {
                ItemAssetRecentlyViewedBinding.inflate(inflater, parent, false).let {
                    RecentlyViewedSliderViewHolder(it)
                }
            }
            ViewType.NOTIFY_CTA -> {
                ShareNotifyCtaBinding.inflate(inflater, parent, false).let {
                    NotifyCtaViewHolder(it)
                }
            }
            ViewType.LIVE_TEXT_BANNER -> {
                LiveTextBannerViewHolder(
                    LiveTextItemBinding.inflate(inflater, parent, false)
                )
            }
            ViewType.INTRODUCTION -> {
                AssetLandingIntroBinding.inflate(inflater, parent, false).let {
                    LandingIntroViewHolder(it)
                }
            }
            ViewType.CAROUSEL -> {
                ItemAssetCarouselBinding.inflate(inflater, parent, false).let {
                    CarouselViewHolder(it)
                }
            }
            ViewType.COLUMN_BANNER -> {
                AssetColumnBannerBinding.inflate(inflater, parent, false).let {
                    ColumnBannerViewHolder(it)
                }
            }
            ViewType.PAGER -> {
                ItemAssetPagerBannerBinding.inflate(inflater, parent, false).let {
                    ContentAssetPagerViewHolder(it)
                }
            }
            ViewType.CATEGORY_CAROUSEL -> {
                CarouselBindingBase.inflate(inflater, parent, false).let {
                    CategoryCarouselViewHolder(it)
                }
            }
            // Unlike the VIDEO branch, this one also adds spacing decoration to the video layout's
            // image slider.
            ViewType.CONTENT_VIDEO -> {
                AssetVideoBinding.inflate(inflater, parent, false).let {
                    it.imageSlider.addItemDecoration(SpacingItemDecoration(parent.context))
                    VideoViewHolder(it, sliderPoolTwoFullItems, sliderPoolThreeFullItems)
                }
            }
            ViewType.ACCORDION -> {
                ItemAssetAccordionBinding.inflate(inflater, parent, false).let {
                    AccordionViewHolder(it)
                }
            }
            ViewType.STORIES -> {
                StoriesBindingBase.inflate(inflater, parent, false).let {
                    StoriesViewHolder(it)
                }
            }
            ViewType.ULTIMATE_BANNER -> {
                UltimateBannerItemBinding.inflate(inflater, parent, false).let {
                    UltimateBannerViewHolder(it)
                }
            }
            ViewType.DROP_STRIP -> {
                AssetDropStripBinding.inflate(inflater, parent, false).let {
                    DropStripViewHolder(it)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Playback resumes only while the holder is on screen; onViewDetachedFromWindow pauses it
        // again.
        if (holder is VideoViewHolder) {
            holder.resumePlayback()
        }
        if (holder is SliderViewHolder) {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
            // bound, and no state is ever stored under -1, so nothing is restored in that case.
            savedStates[holder.bindingAdapterPosition]?.let {
                holder.restoreState(it)
            }
        } else if (holder is StoriesViewHolder) {
            savedStates[holder.bindingAdapterPosition]?.let {
                holder.restoreState(it)
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is VideoViewHolder) {
            // Pausing on detach stops a video from playing after it scrolls off screen.
            holder.onPlaybackPause()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        (holder as AssetViewHolder).unbind()
    }

    fun replaceData(dataSet: List<ContentAsset>) {
        // The comparison uses list equality element by element, so passing a list with equal
        // contents keeps the saved states. Any difference drops them all, because positions may
        // now point to other assets.
        if (this.dataSet != dataSet) savedStates.clear()
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        // Every visible item is bound again, which also registers new state listeners for the
        // current positions.
        notifyDataSetChanged()
    }
}

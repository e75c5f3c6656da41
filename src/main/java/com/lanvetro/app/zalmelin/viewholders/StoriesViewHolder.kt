/*
 * Binds a stories asset to a horizontal story strip and lets the owner save and restore its scroll
 * position. bind passes the listener and asset into the binding. When storyList is present, bind
 * builds a StoryAdapter and swaps the strip's item decoration for one that pads the first item's
 * left edge and every item's right edge. It then installs a horizontal LinearLayoutManager and the
 * adapter. setStateListener reports the layout manager's state when scrolling stops, and
 * restoreState applies a state that was saved earlier.
 */
package com.lanvetro.app.zalmelin.viewholders

import app.zalmelin.viewholders.AssetViewHolder
import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.adapter.StoryAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import app.databinding.StoriesBindingBase
import com.lanvetro.coast.R

class StoriesViewHolder(val binding: StoriesBindingBase) : AssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        // The callback is set before the cast, so it reaches the layout even when storyList is
        // null.
        binding.callback = listener
        (data as ContentAssetStories).let { stories ->
            binding.stories = stories
            // A null storyList leaves the strip's adapter, layout manager and decorations as the
            // last bind left them.
            stories.storyList?.let { storyList ->
                val adapter = StoryAdapter(
                    storyList,
                    listener,
                    stories.isRounded
                )

                val layoutManager = object : LinearLayoutManager(
                    binding.root.context,
                ) {
                    // Accepts each item's own layout params without resizing them.
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        return true
                    }
                }.apply {
                    initialPrefetchItemCount = 4
                    orientation = RecyclerView.HORIZONTAL
                }

                with(binding.storySlider) {
                    this.layoutManager = layoutManager
                    // The last bind's decoration goes first: RecyclerView adds together the
                    // offsets from all of its decorations.
                    while (itemDecorationCount > 0) removeItemDecorationAt(0)
                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // viewLayoutPosition is the item's position in the current layout
                            // pass, which is the value the first-item check needs.
                            val params = view.layoutParams as RecyclerView.LayoutParams
                            val position: Int = params.viewLayoutPosition
                            // RecyclerView clears outRect before each call, so only position 0
                            // gets a left inset, default_view_padding; all other items get no left
                            // inset.
                            if (position == 0) {
                                outRect.left = binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding)
                            }
                            // Only right insets separate the items, so rounded stories are spaced
                            // by the full default padding and square ones by half of it.
                            if (stories.isRounded) {
                                outRect.right = binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding)
                            } else {
                                outRect.right = binding.root.resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
                            }
                        }
                    })
                }

                // A horizontal, non-reversed LinearLayoutManager is the one left installed on the
                // strip when bind returns.
                binding.storySlider.layoutManager = LinearLayoutManager(
                    binding.root.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                // A new StoryAdapter is built on every bind that has stories.
                binding.storySlider.adapter = adapter
            }
        }
    }

    /**
     * Does nothing for a null state or for a layout manager that is not a LinearLayoutManager.
     */
    fun restoreState(state: Parcelable?) {
        state?.let {
            (binding.storySlider.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(it)
        }
    }

    /**
     * Every call registers another listener; each one reports the state, or null, when the strip
     * comes to rest.
     */
    fun setStateListener(listener: (state: Parcelable?) -> Unit) {
        binding.storySlider.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener((binding.storySlider.layoutManager as? LinearLayoutManager)?.onSaveInstanceState())
                }
            }
        })
    }

    override fun unbind() {

    }
}

/*
 * Renders an array of Story items as RecyclerView rows in one of two styles, picked by the
 * constructor flag `rounded`, which stays fixed for the adapter's lifetime. onCreateViewHolder
 * inflates the same StoryItemBinding for both styles; in rounded mode it also narrows the root to
 * 64dp and centers its content. onBindViewHolder casts the holder back to the class that matches
 * the same flag. Each holder shows the label only when it is non-empty, loads the image through
 * RequestManagers (circle-cropped when rounded) and wires a click that hands navigation and name
 * to the listener.
 */
package com.lanvetro.app.zalmelin.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.zalmelin.models.Story
import app.databinding.StoryItemBinding
import app.zalmelin.ContentAssetListener
import app.common.ViewHelpers
import app.common.withNonNullPair
import app.evtelor.RequestManagers

class StoryAdapter(
    private val dataSet: Array<Story>,
    private val callback: ContentAssetListener?,
    private val rounded: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = dataSet.size

    // 0 for the rounded layout, 1 for the default one
    override fun getItemViewType(position: Int): Int = if (rounded) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (rounded) {
            // The cast holds only because onCreateViewHolder reads the same unchanging flag, so
            // every holder created here matches the mode used when binding.
            val roundedHolder = holder as StoryViewHolderRounded
            roundedHolder.bind(dataSet[position], callback)
        } else {
            val v = holder as StoryViewHolder
            v.bind(dataSet[position], callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewDataBinding = StoryItemBinding.inflate(inflater, parent, false)
        val viewHolder: RecyclerView.ViewHolder = if (rounded) {
            val rootLayout = viewDataBinding.root as LinearLayout
            // 64dp matches the square icon size that the rounded holder sets, so the column is
            // exactly as wide as the picture.
            rootLayout.layoutParams.width = ViewHelpers.dpToPixelsFloat(64F, parent.context).toInt()
            rootLayout.gravity = Gravity.CENTER_HORIZONTAL
            StoryViewHolderRounded(
                viewDataBinding
            )
        } else {
            StoryViewHolder(
                viewDataBinding
            )
        }
        return viewHolder
    }

    class StoryViewHolder(private val binding: StoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(story: Story?, callback: ContentAssetListener?) {
            // A null story or an empty label hides the text view entirely, so the icon alone fills
            // the row.
            if (!story?.label.isNullOrEmpty()) {
                binding.text.visibility = View.VISIBLE
                binding.text.text = story?.label
            } else {
                binding.text.visibility = View.GONE
            }

            RequestManagers.with(binding.icon).load(story?.imageUrl).into(binding.icon)

            // Holders are recycled, so the old listener is cleared first; otherwise a story for
            // which the block below sets nothing would keep the previous story's click.
            binding.root.setOnClickListener(null)
            withNonNullPair(story?.navigation, story?.name) { navigation, name ->
                binding.root.setOnClickListener {
                    callback?.subscribeSku(navigation, name, false)
                }
            }
        }
    }

    class StoryViewHolderRounded(private val binding: StoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(story: Story?, callback: ContentAssetListener?) {
            if (!story?.label.isNullOrEmpty()) {
                binding.text.visibility = View.VISIBLE
                binding.text.text = story?.label
                // Two centered lines keep long labels inside the narrow 64dp column.
                binding.text.maxLines = 2
                binding.text.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                binding.text.visibility = View.GONE
            }

            val params = binding.icon.layoutParams
            val size = ViewHelpers.dpToPixelsFloat(64F, binding.root.context).toInt()
            params.height = size
            params.width = size
            RequestManagers.with(binding.icon)
                .load(story?.imageUrl)
                .circleCrop()
                .into(binding.icon)

            // Same reset as in StoryViewHolder, for the same recycling reason.
            binding.root.setOnClickListener(null)
            withNonNullPair(story?.navigation, story?.name) { navigation, name ->
                binding.root.setOnClickListener {
                    callback?.subscribeSku(navigation, name, false)
                }
            }
        }
    }
}

/*
 * Draws one playlist row: a square thumbnail a third of the screen wide, the title and the
 * subtitle. On the selected row it also shows an overlay with a pause or play icon that follows
 * the adapter's playing flag. Clicks report the position given at bind time.
 */
package app.vdp.args

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.evtelor.RequestManagers
import app.databinding.PlaylistVideoItemBinding
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.coast.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class VideoViewHolder2(
    private val binding: PlaylistVideoItemBinding,
    private val clickListener: VideoClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val screenWidth = binding.root.resources.displayMetrics.widthPixels
    /**
     * Computed once per holder. For example, a screen 1080 pixels wide gives 356-pixel squares.
     */
    private val thumbnailSize = (screenWidth * 0.33).toInt()

    fun bind(video: ContentAssetVideo, position: Int, isSelected: Boolean, isPlaying: Boolean) {
        with(binding.thumbnailLayout) {
            layoutParams = layoutParams.apply {
                width = thumbnailSize
                height = thumbnailSize
            }
        }

        // Skips the memory cache and cross-fades over 300 ms, so each rebind loads the image
        // again.
        RequestManagers
            .with(binding.thumbnail)
            .load(video.imageUrl)
            .centerCrop()
            .apply(RequestOptions().skipMemoryCache(true))
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(binding.thumbnail)

        // Both branches set visibility because holders are recycled. Without the else branch, a
        // reused holder could keep another row's overlay.
        if (isSelected) {
            binding.thumbnailOverlay.visibility = View.VISIBLE
            if (isPlaying) {
                binding.pauseIcon.setImageResource(R.drawable.ic_pause)
            } else {
                binding.pauseIcon.setImageResource(R.drawable.ic_play_arrow)
            }
            binding.pauseIcon.visibility = View.VISIBLE
        } else {
            binding.thumbnailOverlay.visibility = View.GONE
            binding.pauseIcon.visibility = View.GONE
        }
        with(binding.videoTitle) {
            text = video.title
        }
        with(binding.videoSubtitle) {
            text = video.subtitle
        }

        // The listener is replaced on every bind, so a recycled holder reports its new row's
        // position.
        itemView.setOnClickListener {
            clickListener.onVideoClick(position)
        }
    }
}

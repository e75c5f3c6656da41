/*
 * Holds playlist videos for a RecyclerView, along with one selected position and a playing flag
 * that every bind passes to VideoViewHolder2. updateSelection and setPlaying redraw only the rows
 * they affect, while setVideos replaces the whole list.
 */
package app.vdp.args

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlaylistVideoItemBinding
import com.lanvetro.app.zalmelin.models.ContentAssetVideo

class VideoPlaylistAdapter(private val clickListener: VideoClickListener) : RecyclerView.Adapter<VideoViewHolder2>() {

    private val videos = ArrayList<ContentAssetVideo>()
    /**
     * NO_POSITION means no row is highlighted.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var isPlaying = false

    /**
     * Deselecting a row that is not the selected one leaves the selection as it is, but that row
     * is still redrawn.
     */
    fun updateSelection(itemPosition: Int?, selected: Boolean) {
        if (itemPosition == null) {
            return
        }
        if (selected) {
            selectedPosition = itemPosition
        } else if (selectedPosition == itemPosition) {
            selectedPosition = RecyclerView.NO_POSITION
        }
        notifyItemChanged(itemPosition)
    }

    /**
     * Reports removal of all old rows before inserting the new ones, so the adapter's counts stay
     * consistent. selectedPosition is kept across the replacement.
     */
    fun setVideos(videos: List<ContentAssetVideo>?) {
        val removedCount = this.videos.size
        this.videos.clear()
        notifyItemRangeRemoved(0, removedCount)
        if (videos.isNullOrEmpty()) {
            return
        }
        this.videos.addAll(videos)
        notifyItemRangeInserted(0, videos.size)
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder2, position: Int) {
        val video = videos[position]
        val isSelected = position == selectedPosition
        holder.bind(video, position, isSelected, isPlaying)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder2 {
        val itemBinding = PlaylistVideoItemBinding.inflate(LayoutInflater.from(parent.context))
        return VideoViewHolder2(itemBinding, clickListener)
    }

    /**
     * Only the selected row shows the play or pause icon, so only that row needs redrawing.
     */
    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }
    }

}

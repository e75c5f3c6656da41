/*
 * Builds an ExoPlayer in onStart and releases it in onStop, so a player exists only while the
 * fragment is started; onCreateView sets the binding and video before either runs. Start seeks to
 * the position VideoCache holds for this video id and applies the shared volume. Stop saves the
 * position and mute state back before the release. The listener ties the spinner, overlay and
 * thumbnail to the playback state.
 */
package com.lanvetro.app.shop.vdp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.databinding.FullscreenVideoBinding
import app.home.nav.FullScreenVideoArgs
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.VideoCache
import com.lanvetro.app.zalmelin.models.VideoType
import com.lanvetro.coast.R

/**
 * Plays one video (argument videoData, FullScreenVideoArgs) full screen, from the state the inline player saved in
 * VideoCache, with the shared mute setting. Leaving saves the state again, so the inline player resumes there.
 */
class FullScreenVideoFragment : Fragment() {

    private lateinit var binding: FullscreenVideoBinding
    private lateinit var video: ContentAssetVideo
    private var player: SimpleExoPlayer? = null

    /**
     * Buffering shows both the spinner and the overlay, and any other state hides them. The
     * thumbnail is hidden on READY and nothing here shows it again.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlaybackStateChanged(state: Int) {
            val buffering = state == Player.STATE_BUFFERING
            binding.progressBar.visibility = if (buffering) View.VISIBLE else View.GONE
            binding.videoOverlay.visibility = if (buffering) View.VISIBLE else View.GONE
            if (state == Player.STATE_READY) binding.thumbnailImage.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FullscreenVideoBinding.inflate(inflater, container, false)
        video = FullScreenVideoArgs.fromBundle(requireArguments()).videoData
        binding.setVideo(video)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setImageResource(R.drawable.ic_close)
        binding.closeButton.setOnClickListener { NavHostFragment.findNavController(this).popBackStack() }
        binding.muteButton.setOnClickListener {
            // Toggles between exactly 1 and 0; any other stored value, say 0.5, counts as muted,
            // so the tap sets it to 1.
            VideoCache.globalAudioVolume = if (VideoCache.globalAudioVolume == 1f) 0f else 1f
            applyVolume()
        }
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onStop() {
        // Runs before super.onStop, while the player is still live, so its position can be saved.
        releasePlayer()
        super.onStop()
    }

    private fun initializePlayer() {
        val context = requireContext()
        val exoPlayer = SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(VideoCache.provideDataSourceFactory(context)))
            .build()
        player = exoPlayer
        // Only AUTO_PLAY_LOOP repeats the video; every other type stops at the end.
        exoPlayer.repeatMode = if (video.videoType == VideoType.AUTO_PLAY_LOOP) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        exoPlayer.setMediaItem(MediaItem.fromUri(video.videoUri))
        exoPlayer.addListener(playerListener)
        binding.playerView.player = exoPlayer
        binding.playerControlView.player = exoPlayer
        // With no cached state for the id, playback starts from the beginning.
        VideoCache.getCachedState(video.videoId)?.let { exoPlayer.seekTo(it.playbackPosition) }
        applyVolume()
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
    }

    private fun applyVolume() {
        val sound = VideoCache.globalAudioVolume == 1f
        // After onStop the player is null, so a mute tap only updates the icon and the shared
        // setting.
        player?.volume = if (sound) 1f else 0f
        binding.muteButton.setImageResource(if (sound) R.drawable.ic_volume_up else R.drawable.ic_volume_off)
    }

    private fun releasePlayer() {
        player?.let {
            // The position is read from the live player, so this has to come before release.
            VideoCache.saveState(video.videoId, it, VideoCache.globalAudioVolume == 1f)
            it.removeListener(playerListener)
            it.release()
        }
        // Cleared so that a second stop, or a mute tap after stop, does nothing to a released
        // player.
        player = null
    }
}

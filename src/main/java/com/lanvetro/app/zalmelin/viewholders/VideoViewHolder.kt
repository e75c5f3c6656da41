/*
 * Binds a video content asset into a list row and runs an ExoPlayer for it. bind stores the asset,
 * sizes the player and thumbnail, loads the thumbnail and subscribes to the HomeViewModel refresh
 * state. resumePlayback builds the player in initializePlayer, attaches playerListener and, when
 * related products exist, sets up the product slider, whose timed player messages scroll it to
 * each product. releasePlayer cancels those messages, saves position and play state to VideoCache
 * under videoId and frees the player, and initializePlayer reads that state back. bind must run
 * before any other call, because videoData is lateinit.
 */
package com.lanvetro.app.zalmelin.viewholders

import timber.log.Timber

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.VideoCache
import com.lanvetro.app.zalmelin.models.VideoPlayerData
import com.lanvetro.app.zalmelin.models.VideoType
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import com.google.android.exoplayer2.ExoPlaybackException
import app.core.HomeNavigationDirections
import app.zalmelin.ContentAssetListener
import app.zalmelin.viewholders.AssetViewHolder
import app.databinding.AssetVideoBinding
import app.evtelor.RequestManagers
import app.home.nav.products.ProductAdapter
import app.common.OneShot
import app.common.ViewHelpers
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import java.util.Date
import kotlin.math.abs

/**
 * The two recycled view pools are injected so that slider rows of the same layout can share item
 * views; setupSlider picks one by fullProductsShown.
 */
class VideoViewHolder(
    val binding: AssetVideoBinding,
    private val sliderPoolTwoFullItems: RecyclerView.RecycledViewPool,
    private val sliderPoolThreeFullItems: RecyclerView.RecycledViewPool
) : AssetViewHolder(binding.root) {

    /**
     * Set only in bind; reading it from resumePlayback, the refresh observer or the player
     * callbacks before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var videoData: ContentAssetVideo
    /**
     * Replaced with a new instance on every setupSlider call, so nothing else should hold a
     * reference to it.
     */
    private lateinit var horizontalLayoutManager: LinearLayoutManager
    /**
     * This is null whenever no player is active: before initializePlayer and after releasePlayer.
     * The guard in initializePlayer relies on that.
     */
    var player: SimpleExoPlayer? = null
    private var itemClickListener: ContentAssetListener? = null
    /**
     * bind resets this to false, and onTracksChanged sets it to true once an audio track is found.
     * It drives the mute control's visibility and is saved with the player state.
     */
    var isPlaybackEnabled = false
    /**
     * Entries may be null when no player existed as they were created; clearPendingMessages
     * cancels and drops them all.
     */
    private val pendingMessages = mutableListOf<PlayerMessage?>()
    /**
     * The taken refresh value decides the action: true releases the player, false builds it again,
     * and null does nothing.
     */
    private val refreshObserver = Observer<OneShot<Boolean>> {
        when (it.take()) {
            true -> releasePlayer()
            false -> initializePlayer()
            null -> Unit
        }
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        (itemClickListener as? HomeViewModel)?.refreshState?.removeObserver(refreshObserver)
        itemClickListener = listener
        videoData = data as ContentAssetVideo
        binding.video = videoData
        isPlaybackEnabled = false

        (listener as? HomeViewModel)?.refreshState?.observe(itemView.context as LifecycleOwner, refreshObserver)

        resizeForAspectRatio(videoData)

        binding.imageSlider.isVisible = !videoData.videoProductList.isNullOrEmpty()

        RequestManagers.with(binding.thumbnail).load(videoData.imageUrl).centerCrop()
            .into(binding.thumbnail)

        // The click handler is attached only when a navigation target exists.
        if (!videoData.navigation.isNullOrEmpty()) {
            binding.clickArea.setOnClickListener {
                listener?.subscribeSku(
                    videoData.navigation,
                    videoData.name,
                    videoData.addCustomerDetails
                )
            }
        }
    }

    override fun unbind() {
        RequestManagers.with(itemView.context).clear(binding.thumbnail)
    }

    /**
     * Only exactly 1f counts as unmuted at setup. The click handler toggles the shared VideoCache
     * volume, so one row's choice carries over to the players created later.
     */
    private fun setupMuteButton(exoPlayer: SimpleExoPlayer?) {
        if (VideoCache.globalAudioVolume == 1f) {
            exoPlayer?.volume = 1f
            binding.muteButton.setImageResource(R.drawable.ic_volume_up)
        } else {
            exoPlayer?.volume = 0f
            binding.muteButton.setImageResource(R.drawable.ic_volume_off)
        }
        binding.muteButton.setOnClickListener {
            if (VideoCache.globalAudioVolume == 0f) {
                VideoCache.globalAudioVolume = 1f
                exoPlayer?.volume = 1f
                binding.muteButton.setImageResource(R.drawable.ic_volume_up)
            } else {
                VideoCache.globalAudioVolume = 0f
                exoPlayer?.volume = 0f
                binding.muteButton.setImageResource(R.drawable.ic_volume_off)
            }
        }
    }

    /**
     * Missing minute or second counts as 0; for example, minute 1 and second 30 give (60 + 30) *
     * 1000 = 90000 ms.
     */
    private fun getProductTimestampMillis(product: VideoProduct) =
        (((product.minute ?: 0L) * 60) + (product.second ?: 0L)) * 1000L

    private fun initializePlayer() {
        // The early return keeps repeated calls from resumePlayback and the refresh observer from
        // building a second player.
        if (player != null) return
        itemView.context?.let { context ->
            val builder = SimpleExoPlayer.Builder(context)
            val dataSourceFactory = VideoCache.provideDataSourceFactory(context)
            builder.setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            player = builder.build()
            // Only AUTO_PLAY_LOOP repeats the single item; every other type plays it once.
            player?.repeatMode = if (videoData.videoType == VideoType.AUTO_PLAY_LOOP) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            val mediaItem = MediaItem.fromUri(videoData.videoUri)
            player?.setMediaItem(mediaItem)
            binding.playerView.player = player

            // Autoplay
            val settingsRepo = SettingsRepo(itemView.context)
            val shouldAutoPlay =
                settingsRepo.shouldAutoPlay(videoData.videoType, videoData.isContentVideo)
            // The controller is hidden and detached only when autoplay is allowed and the video
            // loops. In every other case the user gets play controls.
            if (!(shouldAutoPlay && videoData.videoType == VideoType.AUTO_PLAY_LOOP)) {
                binding.controller.player = player
                binding.controller.show()
            } else {
                binding.controller.hide()
                binding.controller.player = null
            }

            // Restore the state saved when the player was last released
            val cachedPlayerData = VideoCache.getCachedState(videoData.videoId)
            if (cachedPlayerData != null) {
                // The player is prepared early only when the saved window index is not -1. The
                // position is restored in both cases.
                if (cachedPlayerData.currentWindowIndex != -1) {
                    player?.prepare()
                }
                restorePlaybackPosition(cachedPlayerData)
            }

            player?.setPlayWhenReady(
                resolvePlayWhenReady(
                    shouldAutoPlay,
                    cachedPlayerData?.playWhenReady
                )
            )
            setupMuteButton(player)
            // A player that should start hides the load button and prepares at once; otherwise it
            // waits for a tap on the load button.
            if (player?.playWhenReady == true) {
                binding.loadButton.visibility = GONE
                player?.prepare()
            } else {
                // The thumbnail stays visible when there is no cached state or currentPosition reports 0.
                binding.thumbnail.visibility = if (((player?.currentPosition ?: 0L) == 0L) || cachedPlayerData == null) VISIBLE else GONE
                binding.loadButton.visibility = VISIBLE
                binding.loadButton.setOnClickListener {
                    binding.loadButton.visibility = GONE
                    player?.setPlayWhenReady(true)
                    player?.prepare()
                }
            }
        }
    }

    /**
     * Listen to events when the player is active (not in a "paused" state).
     */
    private val playerListener =
        object : Player.EventListener {
            // The mute button and fullscreen spacer follow isPlaybackEnabled. When loading begins,
            // the thumbnail and both buffering indicators are hidden.
            override fun onIsLoadingChanged(isLoading: Boolean) {
                if (isPlaybackEnabled) {
                    binding.muteButton.visibility = VISIBLE
                    binding.controller.findViewById<View>(R.id.fullscreen_button_space)
                        .visibility = VISIBLE
                } else {
                    binding.muteButton.visibility = GONE
                    binding.controller.findViewById<View>(R.id.fullscreen_button_space)
                        .visibility = GONE
                }
                if (isLoading) {
                    binding.thumbnail.visibility = GONE
                    binding.bufferingOverlay.visibility = GONE
                    binding.progressBar.visibility = GONE
                }
            }

            // Buffering shows the overlay and spinner, and ready hides them. Ended shows the
            // thumbnail again, which matters only for non-looping videos.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    // Buffering
                    Player.STATE_BUFFERING -> {
                        binding.bufferingOverlay.visibility = VISIBLE
                        binding.progressBar.visibility = VISIBLE
                        // The thumbnail is shown again only while currentPosition is 0 or less, or the player
                        // is null.
                        if ((player?.currentPosition ?: 0L) <= 0L) {
                            binding.thumbnail.visibility = VISIBLE
                        }
                    }
                    // Ready
                    Player.STATE_READY -> {
                        binding.bufferingOverlay.visibility = GONE
                        binding.progressBar.visibility = GONE
                    }
                    // Ended
                    Player.STATE_ENDED -> {
                        binding.thumbnail.visibility = VISIBLE
                    }
                }
            }

            // Errors are only logged. The thumbnail and overlay stay as they were.
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                Timber.e(error)
            }

            // The controls are hidden first and reappear only if some format in some group is
            // audio. A later change with no audio hides them but leaves isPlaybackEnabled true.
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                binding.muteButton.visibility = GONE
                binding.controller.findViewById<View>(R.id.fullscreen_button_space).visibility =
                    GONE

                // Show the mute controls only when a track carries audio
                if (!trackGroups.isEmpty) {
                    // For example, with a video group followed by an audio group, the controls
                    // show only while the second group is scanned.
                    for (track in 0 until trackGroups.length) {
                        for (i in 0 until trackGroups.get(track).length) {
                            val containsAudio =
                                trackGroups.get(track).getFormat(i).sampleMimeType?.contains("audio") == true
                            if (containsAudio) {
                                binding.muteButton.visibility = VISIBLE
                                binding.controller.findViewById<View>(R.id.fullscreen_button_space)
                                    .visibility = VISIBLE
                                isPlaybackEnabled = true
                            }
                        }
                    }
                }
            }
        }

    /**
     * The listener is added after initializePlayer, so it is attached to the newly built player.
     * The slider needs that player for its timed messages.
     */
    fun resumePlayback() {
        initializePlayer()
        player?.addListener(playerListener)

        if (!videoData.videoRelatedProducts.isNullOrEmpty()) {
            setupSlider()
        }
    }

    fun onPlaybackPause() {
        // Pausing passes fullyRelease = true, which skips stop() for content videos but still
        // saves state and frees the player.
        releasePlayer(true)
    }

    private fun clearPendingMessages() {
        pendingMessages.forEach { it?.cancel() }
        pendingMessages.clear()
        // The listener is also removed here, so a refresh-triggered release leaves no callbacks on
        // the old player.
        player?.removeListener(playerListener)
    }

    /**
     * Without fullyRelease, as from the refresh observer or the fullscreen button, content videos
     * are stopped before their state is saved.
     */
    fun releasePlayer(fullyRelease: Boolean = false) {
        clearPendingMessages()
        player?.let { exoPlayer ->
            // Content videos are stopped unless the player is fully released
            if (videoData.isContentVideo && !fullyRelease) {
                exoPlayer.stop()
            }
            // State is saved before release() and before the reference is cleared, so it is read from
            // the live player.
            VideoCache.saveState(videoData.videoId, player, isPlaybackEnabled)
            exoPlayer.removeListener(playerListener)
            exoPlayer.release()
            player = null
        }
    }

    /**
     * This is called from player messages with a SKU payload, which is compared with productId.
     * The list must be non-null, or the !! throws.
     */
    private fun scrollToProduct(productId: String?) {
        for (product in videoData.videoProductList!!) {
            if (product.productId == productId) {
                val index = videoData.videoProductList!!.indexOf(product)
                binding.imageSlider.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * With offscreen continuation, the wall-clock time since saving is added and wrapped by
     * duration. For example, position 10000 ms saved 25000 ms ago with duration 30000 seeks to
     * 35000 % 30000 = 5000. A missing or zero duration skips the seek.
     */
    fun restorePlaybackPosition(data: VideoPlayerData) {
        if (videoData.isOffscreenActionContinue) {
            val timeElapsed =
                data.playbackPosition + abs(Date().time - (data.savedAtTimestamp ?: 0L))
            if ((data.duration ?: 0L) > 0L) {
                player?.seekTo(timeElapsed % data.duration!!)
            }
        } else {
            player?.seekTo(data.playbackPosition)
        }
    }

    /**
     * Height follows the asset's height-to-width ratio applied to the screen width minus its dp
     * padding, and a missing dimension counts as 1. For example, 1000 px of useful width and 9:16
     * give 562 px.
     */
    private fun resizeForAspectRatio(video: ContentAssetVideo) {
        val measuredWidth = Resources.getSystem().displayMetrics.widthPixels
        val usefulWidth = measuredWidth - ViewHelpers.dpToPx(itemView.context, video.paddingLeft + video.paddingRight)
        val heightToWidthRatio = (video.height?.toFloat() ?: 1f) / (video.width?.toFloat() ?: 1f)
        val height = (heightToWidthRatio * usefulWidth).toInt()

        // A fresh ConstraintLayout.LayoutParams carries no constraints from the layout XML. Its
        // width is narrowed to usefulWidth below.
        binding.playerView.layoutParams = ConstraintLayout.LayoutParams(
            measuredWidth,
            height
        )
        binding.thumbnail.layoutParams.also {
            it.width = measuredWidth
            it.height = height
            binding.thumbnail.layoutParams = it
        }
        // Add padding
        binding.playerView.layoutParams.also {
            it.width = usefulWidth
            it.height = height
            binding.playerView.layoutParams = it
        }
    }

    private fun setupSlider() {
        videoData.videoProductList?.let { list ->
            binding.imageSlider.apply {

                // A value of 3 uses the three-item pool, and any other value, including null, uses
                // the two-item pool.
                when (videoData.fullProductsShown) {
                    3 -> setRecycledViewPool(sliderPoolThreeFullItems)
                    else -> setRecycledViewPool(sliderPoolTwoFullItems)
                }

                val screenWidth = context.resources.displayMetrics.widthPixels
                // For example, a 1080 px screen with a relative width of 0.4 gives 432 px items.
                val itemWidth = (screenWidth * videoData.imageRelativeWidth).toInt()

                horizontalLayoutManager = object : LinearLayoutManager(context) {
                    // Every child's params are rewritten to the fixed item size and always
                    // accepted, so the adapter's own sizes are overridden.
                    override fun checkLayoutParams(default: RecyclerView.LayoutParams?): Boolean {
                        val height =
                            itemWidth * ViewHelpers.getDimenFloat(context, R.dimen.usual_image_ratio)
                        return true.apply {
                            default?.width = itemWidth
                            default?.height = height.toInt()
                        }
                    }
                }.apply {
                    initialPrefetchItemCount = 4
                    orientation = RecyclerView.HORIZONTAL
                }

                layoutManager = horizontalLayoutManager

                val divider = DividerItemDecoration(
                    context,
                    horizontalLayoutManager.orientation
                ).apply {
                    // The !! throws if the divider drawable cannot be resolved.
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.divider_pls
                    )!!.let {
                        setDrawable(
                            it
                        )
                    }
                }
                // The divider is added only once, so rebinding and resuming don't stack extra
                // dividers on the recycled slider.
                if (itemDecorationCount == 0) {
                    addItemDecoration(divider)
                }

                adapter =
                    ProductAdapter(list, itemClickListener, imageSize = itemWidth, carousel = false)

                binding.fullScreenButton.setImageResource(R.drawable.ic_full_screen)
                binding.fullScreenButton.visibility = VISIBLE
                binding.fullScreenButton.setOnClickListener {
                    // Before navigating, the player is released so its position is saved for the
                    // fullscreen screen to pick up.
                    releasePlayer()
                    val directions = HomeNavigationDirections.actionFullScreenVideo(videoData)
                    Navigation.findNavController(it)
                        .navigate(directions)
                }

                // Each related product gets one message on the main looper, at its timestamp in
                // window 0, with its SKU as payload. Because these messages are not deleted after
                // delivery, they can fire again on each pass through that time, for example when
                // the video loops.
                videoData.videoRelatedProducts!!.forEach { video ->
                    val message = player?.createMessage { _, payload -> scrollToProduct(payload as String?) }
                        ?.setLooper(Looper.getMainLooper())
                        ?.setPosition(0, getProductTimestampMillis(video))
                        ?.setPayload(video.sku)
                        ?.setDeleteAfterDelivery(false)
                    message?.send()
                    pendingMessages.add(message)
                }
            }
        }
    }

    /**
     * AUTO_PLAY_LOOP follows the autoplay setting alone. AUTO_PLAY_ONCE plays when a saved true
     * exists, or when autoplay is on and nothing was saved, so a saved false wins over autoplay.
     * MANUAL_PLAY plays only on a saved true.
     */
    private fun resolvePlayWhenReady(playWhenReady: Boolean, savedPlayWhenReady: Boolean?): Boolean {
        return when (videoData.videoType) {
            VideoType.AUTO_PLAY_LOOP -> playWhenReady
            VideoType.AUTO_PLAY_ONCE -> (playWhenReady && savedPlayWhenReady == null) || savedPlayWhenReady == true
            VideoType.MANUAL_PLAY -> savedPlayWhenReady == true
        }
    }
}

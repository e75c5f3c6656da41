/*
 * Shows a playlist of videos for one content asset in a single ExoPlayer, with the playlist in a
 * list below and related products in a horizontal slider. Loading starts from the asset id in the
 * navigation args. The loaded asset reaches bindPlaylist, which builds the player with one media
 * item per video. Each change of the current index calls loadVideoData, which resizes the player
 * and then restores any playback state that VideoCache holds for that video. releasePlayer saves
 * that state again, so saving and restoring must stay paired around every player teardown. Product
 * timestamps become player messages that scroll the slider while the video plays.
 */
package com.lanvetro.app.shop.vdp

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.common.ViewHelpers
import com.lanvetro.app.zalmelin.models.ContentAssetVDP
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.VideoCache
import app.databinding.FragmentVdpBinding
import app.evtelor.RequestManagers
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeViewModel
import app.home.nav.products.ProductAdapter
import app.startup.CallbackHolder
import app.pricing.BaseProduct
import app.vdp.args.PlaylistViewModel
import app.vdp.args.VdpFragmentArgs
import app.vdp.args.VideoClickListener
import app.vdp.args.VideoPlaylistAdapter
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.coast.R
import app.error.ErrorDisplay
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.Util
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.min

/**
 * Implements VideoClickListener so the playlist adapter passed `this` can report taps through
 * onVideoClick.
 */
class VDPFragment : Fragment(), VideoClickListener {
    private lateinit var viewModel: PlaylistViewModel
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var binding: FragmentVdpBinding
    lateinit var adapter: VideoPlaylistAdapter
    /**
     * Null whenever no player exists; initPlayer only builds one while this is null, and
     * releasePlayer sets it back.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Set in onViewCreated; used both for the player height animation and for the scroll-to-top
     * animation.
     */
    var animDuration = 0L
    private val args: VdpFragmentArgs by navArgs()
    /**
     * Messages scheduled on the player at product timestamps, kept so setupSlider can cancel them
     * before scheduling a new set.
     */
    private val playerMessages = mutableListOf<PlayerMessage?>()
    /**
     * Written by onTracksChanged and handed to VideoCache.saveState together with the player when
     * it is released.
     */
    private var hasSound: Boolean = false

    /**
     * Added to the player in initPlayer and removed in releasePlayer, so it only fires for the
     * player this fragment currently owns.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    binding.bufferingOverlay.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                    // The thumbnail is shown only while buffering at position 0, before any frame
                    // has rendered; a rebuffer mid-video leaves the current frame visible.
                    if (player?.currentPosition == 0L) {
                        binding.thumbnail.visibility = View.VISIBLE
                    }
                }
                Player.STATE_READY -> {
                    binding.bufferingOverlay.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                binding.thumbnail.visibility = View.GONE
                binding.bufferingOverlay.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
            }
            // Called for both true and false, so the adapter always reflects whether playback is
            // running.
            adapter.setPlaying(isPlaying)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // Fires on automatic advance and on seeks alike, so the view model's selection follows
            // the player's window index.
            viewModel.selectVideo(player?.currentWindowIndex)
        }

        // Reset on every track change; the mute button and the saved hasSound flag are only
        // turned on when some track's MIME type contains "audio".
        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray)
        {
            binding.muteButton.visibility = View.GONE
            hasSound = false
            if (!trackGroups.isEmpty)
                for (i in 0 until trackGroups.length)
                    for (j in 0 until trackGroups[i].length)
                        // The safe call with == true treats a format without a sample MIME type as
                        // silent.
                        if(trackGroups[i].getFormat(j).sampleMimeType?.contains("audio") == true) {
                            binding.muteButton.visibility = View.VISIBLE
                            hasSound = true
                        }

        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVdpBinding.inflate(inflater,container,false)
        // The playlist view model is scoped to this fragment, while the HomeViewModel below is
        // scoped to the activity and shared with its other screens.
        viewModel = ViewModelProvider(this, RepositoryModule.provideContentInteractor(inflater.context))[PlaylistViewModel::class.java]
        activity?.let {
            homeViewModel = ViewModelProvider(it, RepositoryModule.provideHomeInteractor(it))[HomeViewModel::class.java]
        }
        return binding.root
    }

    /**
     * Releasing here saves the playback position to VideoCache before the view goes away.
     */
    override fun onDestroyView() {
        releasePlayer()
        super.onDestroyView()
    }

    /**
     * Below API 24 the player lives only between onResume and onPause. From API 24 it lives
     * between onStart and onStop, so it keeps playing while visible but paused, for example in
     * multi-window mode.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 24+ this also retries creation when onStart found no loaded playlist. initPlayer
        // returns without doing anything while vdpLiveData is empty.
        if (Util.SDK_INT < 24 || player == null) {
            initPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) {
            initPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) {
            releasePlayer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        val params = binding.appBar.toolbar.layoutParams as AppBarLayout.LayoutParams
        // The toolbar scrolls away with the content and reappears on any downward scroll.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        binding.appBar.toolbar.layoutParams = params
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)

        adapter = VideoPlaylistAdapter(this)
        binding.playlist.adapter = adapter

        // Each loaded asset rebinds the page and builds the player if there is none yet.
        viewModel.vdpLiveData.observe(viewLifecycleOwner, Observer {
            bindPlaylist(it)
        })
        viewModel.previousVideoIndex.observe(viewLifecycleOwner, Observer {
            // The previous index is passed with false and the current one with true, so exactly
            // the new item is highlighted.
            adapter.updateSelection(it, false)
        })
        viewModel.relatedProducts.observe(viewLifecycleOwner, Observer {
            setupSlider(it as ArrayList<BaseProduct>?)
        })
        viewModel.currentVideoIndex.observe(viewLifecycleOwner, Observer { position ->
            val assets = viewModel.vdpLiveData.value
            // Looks up the video by index in the loaded playlist and then loads its description,
            // thumbnail and cached state.
            val video = assets?.playlist?.videos?.get(position)
            loadVideoData(video)
            adapter.updateSelection(position, true)
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            showError(it)
        })

        // take() yields each event at most once. When the activity is a CallbackHolder, the
        // notify-me dialog is stored as a pending callback, and the login prompt is shown in every
        // case.
        homeViewModel.notifyMeEvents.observe(viewLifecycleOwner,Observer{
            it.take()?.let { product ->
                activity?.let{ activity ->
                    if(activity is CallbackHolder) {
                        activity.setPendingCallback {
                            homeViewModel.showNotifyMeDialog(
                                requireContext(),
                                product.second.first,
                                product.first,
                                product.second.second
                            )
                        }
                    }
                    LoginPromptDialog().showLoginPrompt(
                        LoginPromptDialog.PromptType.NOTIFY,
                        activity)
                }
            }
        })

        // Same pattern as notify-me: opening the category is deferred as a pending callback behind
        // the wishlist login prompt.
        homeViewModel.productClicks.observe(viewLifecycleOwner,Observer{
            it.take()?.let {productSkuId ->
                activity?.let {activity ->
                    if(activity is CallbackHolder) {
                        activity.setPendingCallback {
                            homeViewModel.openCategory(productSkuId)
                        }
                    }
                    LoginPromptDialog().showLoginPrompt(
                        LoginPromptDialog.PromptType.WISHLIST,
                        activity)
                }
            }
        })

        // Loading starts only after every observer is registered, so the first results are not
        // missed.
        viewModel.loadVdp(args.getAssetId())
    }

    /**
     * Does nothing for a null video. The UI set-up and state restore run in the height animation's
     * end callback, so they happen only after the player has been resized.
     */
    private fun loadVideoData(video: ContentAssetVideo?) {
        video?.let {
            animatePlayerHeight(video.width?.toFloat(), video.height?.toFloat()) {
                loadThumbnail(video.imageUrl)
                setupMuteButton()
                binding.description.text = video.description
                binding.fullScreenButton.visibility = View.VISIBLE
                val fullscreenSpace: View = binding.controller.findViewById(R.id.fullscreen_button_space)
                fullscreenSpace.visibility = View.VISIBLE
                binding.fullScreenButton.setOnClickListener {
                    // The volume is copied to a global so the full-screen screen can use it. The
                    // player is released, which saves its position, before navigating.
                    VideoCache.globalAudioVolume = viewModel.volume
                    releasePlayer()
                    val action = HomeNavigationDirections.actionFullScreenVideo(video)
                    Navigation.findNavController(it).navigate(action)
                }
                // playWhenReady comes from shouldAutoPlay applied to the cached flag, which may be
                // null. A cached position is seeked to in the current window and then removed, so
                // it is applied only once.
                viewModel.getCurrentVideoId()?.let { videoId ->
                    val cachedState = VideoCache.getCachedState(videoId)
                    player?.playWhenReady = viewModel.shouldAutoPlay(cachedState?.playWhenReady)
                    if (cachedState != null) {
                        player?.seekTo(viewModel.currentVideoIndex.value ?: 0, cachedState.playbackPosition)
                        VideoCache.removeState(cachedState)
                    }
                }
            }
        }
    }

    private fun loadThumbnail(imageUrl: String?) {
        imageUrl?.let {
            // Skips Glide's memory cache for this thumbnail.
            RequestManagers.with(binding.thumbnail).load(it).apply(RequestOptions().skipMemoryCache(true)).into(binding.thumbnail)
        }
    }

    /**
     * A null asset is ignored. initPlayer runs before reselectVideo and setVideos, so anything
     * those steps trigger already sees the built player.
     */
    private fun bindPlaylist(vdp: ContentAssetVDP?) {
        if (vdp != null) {
            (activity as? AppCompatActivity)?.supportActionBar?.title =  vdp.pateTitle
            initPlayer()
            binding.playlistDescriptionTitle.text = vdp.playlistDescription?.title
            binding.playlistDescriptionSubtitle.text = vdp.playlistDescription?.subtitle
            binding.playlistDescription.text = vdp.playlistDescription?.description
            binding.playlistTitle.text = vdp.playlist?.title
            viewModel.reselectVideo()
            adapter.setVideos(vdp.playlist?.videos)
        }
    }


    /**
     * Any stored volume other than exactly 1f starts muted. The click handler toggles 0f to 1f and
     * any other value to 0f, updating the view model, the player and the icon together.
     */
    private fun setupMuteButton() {
        if (viewModel.volume == 1f) {
            with(player) { this?.volume = 1f }
            binding.muteButton.setImageResource(R.drawable.ic_volume_up)
        } else {
            with(player) { this?.volume = 0f }
            binding.muteButton.setImageResource(R.drawable.ic_volume_off)
        }
        binding.muteButton.setOnClickListener {
            if (viewModel.volume == 0f) {
                viewModel.volume = 1f
                with(player) { this?.volume = 1f }
                binding.muteButton.setImageResource(R.drawable.ic_volume_up)
            } else {
                viewModel.volume = 0f
                with(player) { this?.volume = 0f }
                binding.muteButton.setImageResource(R.drawable.ic_volume_off)
            }
        }
    }

    /**
     * State is saved while the player is still live, because saveState receives the player itself.
     * The listener is removed before release so the released player cannot call back into the UI.
     */
    private fun releasePlayer() {
        player?.let {
            viewModel.getCurrentVideoId()?.apply {
                VideoCache.saveState(this, player, hasSound)
            }
            it.removeListener(playerListener)
            it.release()

            player = null
        }
    }

    /**
     * A tap on a different video, or any tap while no index is set, selects it, seeks to that
     * window's default position and scrolls the page to the top. A tap on the current video
     * toggles play and pause.
     */
    override fun onVideoClick(position: Int) {
        if (viewModel.currentVideoIndex.value == null || position != viewModel.currentVideoIndex.value) {
            viewModel.setCurrentVideoIndex(position)
            player?.seekToDefaultPosition(position)
            ObjectAnimator.ofInt(binding.scrollView, "scrollY",  0).setDuration(animDuration).start()
        } else {
            player?.apply {
                if (player?.playWhenReady == true) player?.pause()
                else player?.play()
            }
        }
    }

    /**
     * Returns early while the asset has not loaded or a player already exists. Pausing at the end
     * of each item is turned on when the view model reports no autoplay.
     */
    private fun initPlayer() {
        val playlist = viewModel.vdpLiveData.value
        if (null!=playlist) {
            val videos = playlist.playlist?.videos
            if (player == null && null!=videos) {
                with(binding.root.context) {
                    val playerBuilder = SimpleExoPlayer.Builder(this)

                    val mediaSourceFactory = DefaultMediaSourceFactory(VideoCache.provideDataSourceFactory(this))
                    playerBuilder.setMediaSourceFactory(mediaSourceFactory)
                    playerBuilder.setPauseAtEndOfMediaItems(!viewModel.hasAutoPlay())
                    player = playerBuilder.build()

                    // Each media item is tagged with its playlist index, and videos without a URL
                    // get no item.
                    videos.forEachIndexed { index, video ->
                        video.videoUrl?.let { url -> player?.addMediaItem(MediaItem.Builder().setUri(url).setTag(index).build()) }
                    }

                    player?.addListener(playerListener)

                    binding.player.player = player
                    binding.controller.player = player
                    binding.controller.show()
                    player?.prepare()
                    // The slider is set up again because its player messages must be created on
                    // this new player.
                    setupSlider(viewModel.relatedProducts.value as ArrayList<BaseProduct>?)
                }
            }
        }

    }

    /**
     * An empty or null list hides the slider and empties the message list. Otherwise the slider is
     * sized and bound, and messages are rescheduled for the current video's products.
     */
    private fun setupSlider(products: ArrayList<BaseProduct>?) {
        when {
            products.isNullOrEmpty() -> {
                binding.imageSlider.visibility = View.GONE
                playerMessages.clear()
            }
            else -> {
                binding.imageSlider.visibility = View.VISIBLE

                binding.imageSlider.apply {
                    val imageSlider = this
                    // Each item is as wide as the screen width scaled by the view model to the
                    // video ratio. Its height is that width times usual_image_ratio.
                    val productWidth =
                        viewModel.scaleToVideoRatio(context.resources.displayMetrics.widthPixels)

                    val horizontalLayoutManager =
                        object : LinearLayoutManager(context) {
                            // Overriding the check forces every item's layout params to the
                            // computed size and always accepts them.
                            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                                val ratio: Float =
                                    ViewHelpers.getDimenFloat(imageSlider.context, R.dimen.usual_image_ratio)
                                val itemHeight = productWidth * ratio
                                lp?.width = productWidth
                                lp?.height = itemHeight.toInt()

                                return true
                            }
                        }

                    horizontalLayoutManager.initialPrefetchItemCount = 4
                    horizontalLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    layoutManager = horizontalLayoutManager
                    adapter =
                        ProductAdapter(
                            products,
                            homeViewModel,
                            imageSize = productWidth,
                            carousel = false
                        )
                    val divider = DividerItemDecoration(context, horizontalLayoutManager.orientation)
                    divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_pls)!!)
                    // The divider is added only once, so calling setupSlider again does not stack
                    // decorations.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(divider)
                    }
                }

                // Old messages are cancelled first, so timestamps from a previous video or product
                // list no longer fire.
                playerMessages.forEach { it?.cancel() }
                playerMessages.clear()
                viewModel.getCurrentVideoProducts().let { videoProducts ->
                    for (product in videoProducts) {
                        // One message per product is scheduled in the current window at the
                        // product's timestamp, with the SKU as payload. It is handled on the main
                        // looper because the callback scrolls a view. With no player the message
                        // is null but is still added to the list.
                        val message = player?.createMessage { _, productSku ->
                            productSku as String?
                            scrollToProduct(productSku, products)
                            scrollToProduct(productSku, products)
                        }
                            ?.setHandler(Handler(Looper.getMainLooper()))
                            ?.setPosition(viewModel.currentVideoIndex.value ?: 0, getProductDurationMs(product))
                            ?.setPayload(product.sku)
                            ?.setDeleteAfterDelivery(false)
                        message?.send()
                        playerMessages.add(message)
                    }
                }

            }
        }
    }

    /**
     * Scrolls to every matching product in turn, so with duplicate ids the last match is where the
     * slider ends up.
     */
    private fun scrollToProduct(productSku: String?, products: ArrayList<BaseProduct>) {
        products.forEachIndexed { index, product ->
            if (product.productId == productSku) {
                binding.imageSlider.scrollToPosition(index)
            }
        }
    }

    private fun getProductDurationMs(product: VideoProduct): Long {
        // Missing minutes or seconds count as 0; minute 1 and second 30 give (60 + 30) * 1000 =
        // 90000 ms.
        return ((product.minute ?: 0L) * 60L + (product.second ?: 0L)) * 1000L
    }

    /**
     * With both dimensions known, the player height becomes the smaller of a third of the screen
     * height and the width-scaled video height, and onEnd runs when the animation ends. Without
     * them onEnd runs at once.
     */
    private fun animatePlayerHeight(w: Float?, h: Float?, onEnd: (() -> Unit)?) {
        if (w != null && h != null) {
            val a = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    val videoContainer = binding.player
                    val params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
                    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                    //make sure that the video should be only part of screen
                    val maxPlayerHeight = Resources.getSystem().displayMetrics.heightPixels * 0.33333334f
                    // interpolatedTime is not used, so every frame computes the same target. For a
                    // 1080x1920 screen, a 1920x1080 video scales to 607 px, under the 640 px cap,
                    // while a 1080x1920 video scales to 1920 and is capped at 640.
                    val scaledHeight = ((h / w) * screenWidth).toInt()
                    val minHeight = min(maxPlayerHeight.toInt(), scaledHeight)

                    // Layout params are reassigned only when the height actually changes, so later
                    // frames do not request a relayout.
                    if (params.height != minHeight) {
                        params.height = min(maxPlayerHeight.toInt(), scaledHeight)
                        videoContainer.layoutParams = params
                    }
                }
            }
            a.duration = animDuration
            a.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    onEnd?.invoke()
                }
            })
            binding.player.startAnimation(a)
        } else
            onEnd?.invoke()
    }

    private fun showError(e: Throwable?) {
        // When the error dialog's callback runs, the fragment pops itself off the back stack.
        ErrorDisplay.showErrorDialog(context, e, null) {
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    companion object
}

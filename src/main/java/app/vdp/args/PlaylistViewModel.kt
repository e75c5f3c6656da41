/*
 * Loads a playlist content asset by id and parses its JSON. It then fetches the products named by
 * every video's SKUs and only after that publishes the playlist through vdpLiveData, so
 * matchProducts can see those products. Choosing a video updates the current index, the previous
 * index and the related products together. Autoplay checks compare the playlist's autoplay string,
 * ignoring case, with PlaylistAutoPlay names. Failures are posted to errorLiveData, in some cases
 * as null.
 */
package app.vdp.args

import timber.log.Timber

import androidx.lifecycle.MutableLiveData
import app.pricing.BaseProduct
import app.pricing.ProductRepository
import app.retry.DisposingViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAssetVDP
import com.lanvetro.app.zalmelin.models.PlaylistAutoPlay
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.Locale

class PlaylistViewModel(
    private val assetRepo: ContentAssetRepo,
    private val productRepo: ProductRepository
) : DisposingViewModel() {
    /**
     * loadRelatedProducts fills this before the playlist is published. matchProducts searches it
     * by productId.
     */
    private val allProducts = ArrayList<BaseProduct>()
    var vdpLiveData: MutableLiveData<ContentAssetVDP> = MutableLiveData()
        private set
    var errorLiveData: MutableLiveData<Throwable?> = MutableLiveData()
        private set
    var currentVideoIndex: MutableLiveData<Int> = MutableLiveData()
        private set
    var previousVideoIndex: MutableLiveData<Int> = MutableLiveData()
        private set
    var relatedProducts: MutableLiveData<List<BaseProduct>> = MutableLiveData()
        private set
    private var loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Makes the first call to shouldAutoPlay apply the first-video rule. That call clears the
     * flag.
     */
    private var isFirstLoad = true

    var volume = 0F
        set(value) {
            field = value
        }

    fun setCurrentVideoIndex(index: Int) {
        vdpLiveData.value?.playlist?.videos?.let { videos ->
            if (index < videos.size && (currentVideoIndex.value == null || index != currentVideoIndex.value)) {
                previousVideoIndex.value = currentVideoIndex.value
                currentVideoIndex.value = index
                relatedProducts.value = matchProducts(videos[index].videoRelatedProducts)
            }
        }
    }


    /**
     * For each SKU in order, this adds the first loaded product with a matching productId. SKUs
     * with no loaded product are dropped, and a SKU listed twice gives two entries.
     */
    fun matchProducts(videoRelatedProducts: ArrayList<VideoProduct>?): ArrayList<BaseProduct> {
        val results = ArrayList<BaseProduct>()
        videoRelatedProducts?.forEach { product ->
            allProducts.firstOrNull {
                it.productId == product.sku
            }?.let {
                results.add(it)
            }
        }
        return results
    }

    fun reselectVideo() {
        val selectedIndex = currentVideoIndex.value
        val vdp = vdpLiveData.value
        if (selectedIndex != null && vdp?.playlist?.videos.isNullOrEmpty().not()) {
            setCurrentVideoIndex(selectedIndex)
        } else if (vdp?.playlist?.videos.isNullOrEmpty().not()) {
            setCurrentVideoIndex(0)
        }
    }

    fun selectVideo(index: Int?) {
        index?.let {
            setCurrentVideoIndex(it)
        }
    }

    fun loadVdp(assetId: String) {
        // Loads only once per ViewModel, because an already published playlist skips the request.
        if (vdpLiveData.value == null) {
            loading.value = true
            disposables.add(assetRepo.fetchAssetResult(assetId)
                .subscribe({ asset ->
                    Timber.d("${asset.c_JSONData}")
                    asset.c_JSONData?.let { json ->
                        try {
                            val vdp = Gson().fromJson<ContentAssetVDP>(json, ContentAssetVDP::class.java)
                            loadRelatedProducts(vdp)
                        } catch (e: JsonParseException) {
                            errorLiveData.value = e
                        }
                    } ?: kotlin.run {
                        // Missing JSON posts null, the same as a failed request. Only a parse
                        // failure posts the exception itself.
                        errorLiveData.value = null
                    }

                }, {
                    Timber.e(it)
                    errorLiveData.value = null
                }))
        }
    }

    /**
     * Collects the SKUs of all videos, dropping nulls, so one request covers the whole playlist.
     * The playlist is published whether that request succeeds or fails, and at once when there are
     * no SKUs.
     */
    private fun loadRelatedProducts(vdp: ContentAssetVDP) {
        val relatedProductIds = ArrayList<String>()
        val videos = vdp.playlist?.videos
        if (!videos.isNullOrEmpty()) {
            videos.forEach {
                val videoRelatedProducts = it.videoRelatedProducts
                if (!videoRelatedProducts.isNullOrEmpty()) {
                    relatedProductIds.addAll(videoRelatedProducts.mapNotNull { product ->
                        product.sku
                    })
                }
            }
        }
        if (relatedProductIds.isNotEmpty()) {
            disposables.add(productRepo.getProductsByIds(relatedProductIds)
                .subscribe({
                    it.data?.let { allProducts.addAll(it) }
                    vdpLiveData.value = vdp
                }, {
                    Timber.e(it)
                    vdpLiveData.value = vdp
                }))
        } else {
            vdpLiveData.value = vdp
        }
    }

    /**
     * The first call returns true for FIRST_ONLY or ALL. Later calls with a null flag return true
     * for PLAYLIST_ONLY or ALL, and a non-null flag is returned unchanged. For example,
     * "first_only" gives true on the first call and false on later null calls.
     */
    fun shouldAutoPlay(playlistLoaded: Boolean?): Boolean {
        if (isFirstLoad) {
            isFirstLoad = false
            return vdpLiveData.value?.playlist?.autoplay?.lowercase(Locale.ROOT)
                .equals(PlaylistAutoPlay.FIRST_ONLY.name.lowercase(Locale.ROOT)) ||
                    vdpLiveData.value?.playlist?.autoplay?.lowercase(Locale.ROOT).equals(PlaylistAutoPlay.ALL.name.lowercase(Locale.ROOT))
        }
        if (playlistLoaded == null) {
            return vdpLiveData.value?.playlist?.autoplay?.lowercase(Locale.ROOT)
                .equals(PlaylistAutoPlay.PLAYLIST_ONLY.name.lowercase(Locale.ROOT)) ||
                    vdpLiveData.value?.playlist?.autoplay?.lowercase(Locale.ROOT).equals(PlaylistAutoPlay.ALL.name.lowercase(Locale.ROOT))
        }

        return playlistLoaded
    }

    /**
     * A missing autoplay value becomes null and matches neither name, so the result is true. Only
     * none and first_only give false.
     */
    fun hasAutoPlay() = vdpLiveData.value?.playlist?.autoplay?.lowercase(Locale.ROOT).let {
        !it.equals(PlaylistAutoPlay.NONE.name.lowercase(Locale.ROOT)) && !it.equals(PlaylistAutoPlay.FIRST_ONLY.name.lowercase(Locale.ROOT))
    }


    /**
     * Multiplies the width by the current video's relative width. For example, 1080 × 0.5 gives
     * 540.
     */
    fun scaleToVideoRatio(screenWidth: Int): Int {
        val videos = vdpLiveData.value?.playlist?.videos
        val currentIndex = currentVideoIndex.value
        if (currentIndex != null && videos != null) {
            val video = videos[currentIndex]
            if (video != null) {
                return (screenWidth * video.imageRelativeWidth).toInt()
            }
        }
        // Without a current video, fall back to a quarter of the width
        return screenWidth / 4
    }

    /**
     * Returns null when there is no playlist or no selection yet.
     */
    fun getCurrentVideoId(): String? {
        val videos = vdpLiveData.value?.playlist?.videos
        val currentIndex = currentVideoIndex.value
        if (currentIndex != null && videos != null) {
            return videos[currentIndex]?.videoId
        }
        return null
    }

    /**
     * Returns a new empty list when there is no playlist, no selection, or the video has no
     * product list.
     */
    fun getCurrentVideoProducts(): ArrayList<VideoProduct> {
        val videos = vdpLiveData.value?.playlist?.videos
        val currentIndex = currentVideoIndex.value
        if (currentIndex != null && videos != null) {
            return videos[currentIndex]?.videoRelatedProducts ?: ArrayList()
        }
        return ArrayList()
    }

}

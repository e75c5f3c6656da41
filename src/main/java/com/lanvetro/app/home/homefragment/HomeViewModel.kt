/*
 * Drives the home screen by loading content assets for slots or for the whole home page, from
 * ContentAssetCache when it holds them and otherwise from ContentAssetRepo, and publishing them
 * through LiveData. Slot and asset loads meet in updateZalmeLin, which posts the list and picks
 * the one- or two-tab layout. The loading and refreshing flags are shared between loaders, and
 * loadSlotIfNeeded uses loading to skip a request while one is running. Basket, wishlist and inbox
 * counts load only when a token is stored. The ContentAssetListener callbacks turn taps into
 * OneShot events or wishlist calls.
 */
package com.lanvetro.app.home.homefragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import app.zalmelin.ContentAssetListener
import app.zalmelin.ContentNavigation
import app.home.tabs.ContentAssetCache
import app.home.profile.inbox.InboxRepository
import app.cart.temporal.TemporalIdStore
import app.pricing.ProductRepository
import app.common.OneShot
import app.retry.DisposingViewModel
import io.reactivex.functions.Consumer
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetChristmasCodeReveal
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

/**
 * Every Rx subscription made here is added to the disposables inherited from DisposingViewModel.
 */
class HomeViewModel(
    val homeRepo: HomeRepo,
    val assetRepo: ContentAssetRepo,
    val basketRepo: BasketRepo,
    val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val inboxRepo: InboxRepository,
    private val productRepo: ProductRepository
) : DisposingViewModel(),
    ContentAssetListener {

    /**
     * LOADING_ON is set synchronously when a load starts, while LOADING_OFF and ERROR are posted
     * from the subscription callbacks.
     */
    enum class HomeState {
        LOADING_ON, LOADING_OFF, ERROR
    }

    /**
     * updateZalmeLin chooses this from the number of two_tab_header assets in a loaded list.
     */
    enum class ViewType {
        ONE_TAB, TWO_TAB
    }

    /**
     * This class only stores these three states and never reads them, so whoever saves them must
     * also restore them.
     */
    var listState: Parcelable? = null
    var gridState: Parcelable? = null
    var scrollState: Parcelable? = null

    /**
     * This class never reads selectedTab, so it only keeps the value between screen recreations.
     */
    var selectedTab = 0

    /**
     * loadCachedAssets sets this to true and clears it on every path: cache hit, success, empty
     * result and error.
     */
    var refreshing = false
    /**
     * loadSlot and loadAssets set this to true until their callbacks run, and while it is true
     * loadSlotIfNeeded drops requests instead of queueing them.
     */
    var loading = false

    val accordionModels = MutableLiveData<AccordionModelForScrolling>()
    val state = MutableLiveData<HomeState>()
    val basketQuantity = MutableLiveData<Int>()
    val wishlistCount = MutableLiveData<Int>()
    val unreadCount = MutableLiveData<Int>()
    /**
     * cachedAssets gets the home list from loadCachedAssets, while assets gets whatever loadSlot
     * or loadAssets passed to updateZalmeLin.
     */
    val cachedAssets = MutableLiveData<List<ContentAsset>>()
    val assets = MutableLiveData<List<ContentAsset>>()

    val viewType = MutableLiveData<ViewType>()

    /**
     * The pair is (cgid, title), as set by openCollection.
     */
    val categoryClicks = MutableLiveData<OneShot<Pair<String, String>>>()
    val navigationEvents = MutableLiveData<OneShot<ContentNavigation>>()
    val productClicks = MutableLiveData<OneShot<String>>()
    val notifyMeSent = MutableLiveData<Boolean>()
    /**
     * The payload is productId paired with (type, location), as emitted by subscribeNotifyMe.
     */
    val notifyMeEvents = MutableLiveData<OneShot<Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>>>()

    /**
     * Writes the outcome of a findProductHit search into the LiveData handed out by that call.
     */
    class ProductHitConsumer(
        private val productId: String,
        private val target: MutableLiveData<ProductSearchHit?>
    ) : Consumer<ProductSearchResult> {

        // Prefers the hit matching the product id, otherwise falls back to another hit of the result
        override fun accept(result: ProductSearchResult) {
            with(result) {
                val hit = hits?.firstOrNull {
                    it.product_id == productId
                }
                // With hits [A, B, C] and B matching productId, B is posted. If none matches, C is
                // posted. If hits is null or empty, null is posted.
                target.postValue(hit ?: hits?.lastOrNull())
            }
        }
    }

    /**
     * Posting null on failure makes a search error look the same to observers as a result with no
     * hits.
     */
    class ProductHitErrorConsumer(
        private val target: MutableLiveData<ProductSearchHit?>
    ) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            target.postValue(null)
        }
    }

    /**
     * openCategory uses this logger for failed wishlist additions.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * loadInboxCount uses this logger. It behaves the same as ErrorLogger.
     */
    object InboxErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Runs only when isFlagOnStart() is false. It refreshes the notification state and then opts
     * the user into marketing.
     */
    fun ensureSettingsReady() {
        if (!settingsRepo.isFlagOnStart()) {
            settingsRepo.updateNotificationState()
            settingsRepo.setMarketingOptIn(true)
        }
    }

    /**
     * Because the first step uses setValue, this must be called on the main thread.
     */
    fun loadSlot(slotId: String) {
        state.setValue(HomeState.LOADING_ON)
        loading = true

        // A non-empty cache hit returns without a network call, and LOADING_OFF is set here as
        // well as by updateZalmeLin.
        val cached = ContentAssetCache.getAssets(slotId)
        if (cached != null && cached.isNotEmpty()) {
            updateZalmeLin(cached)
            loading = false
            state.postValue(HomeState.LOADING_OFF)
            return
        }

        disposables.add(
            assetRepo
                .loadSlotAssets(slotId)
                .subscribe(
                    {
                        // Caching under slotId lets later loadSlot or loadSlotIfNeeded calls for
                        // this slot skip the network. An empty result is stored too, but it still
                        // counts as a miss.
                        ContentAssetCache.putAssets(slotId, it)
                        updateZalmeLin(it)
                        loading = false
                        // Set here as well because updateZalmeLin leaves state alone when
                        // several two-tab headers arrive.
                        state.postValue(HomeState.LOADING_OFF)
                    },
                    {
                        // On failure nothing is cached, so the next request for the slot goes to
                        // the network again.
                        Timber.e(it)
                        state.postValue(HomeState.ERROR)
                        loading = false
                        state.postValue(HomeState.LOADING_OFF)
                    }
                )
        )
    }

    /**
     * Unlike loadSlot, this neither reads nor writes ContentAssetCache. It shares the loading
     * flag, so loadSlotIfNeeded also waits for it.
     */
    fun loadAssets(assetArray: Array<String>) {
        state.setValue(HomeState.LOADING_ON)
        loading = true
        disposables.add(
            assetRepo
                .loadAssetsForSlots(assetArray)
                .subscribe(
                    {
                        updateZalmeLin(it)
                        loading = false
                        state.postValue(HomeState.LOADING_OFF)
                    },
                    {
                        Timber.e(it)
                        state.postValue(HomeState.ERROR)
                        loading = false
                        state.postValue(HomeState.LOADING_OFF)
                    }
                )
        )
    }

    /**
     * loadBasketCount and loadWishlistCount call hasStoredToken directly. loadInboxCount goes
     * through this method.
     */
    fun isSignedIn() = settingsRepo.hasStoredToken()

    /**
     * Each call returns a new LiveData that stays empty until the search finishes, so the caller
     * must observe the instance it got back.
     */
    fun findProductHit(productId: String): MutableLiveData<ProductSearchHit?> {
        val hit = MutableLiveData<ProductSearchHit?>()

        disposables.add(
            productRepo
                .searchProductsRefined(productId, mutableMapOf(), null, 0)
                .subscribe(
                    ProductHitConsumer(productId, hit),
                    ProductHitErrorConsumer(hit)
                )
        )

        return hit
    }

    /**
     * Prefers the in-memory asset list and calls loadHomeAssets only when that list is null or
     * empty. A cache hit uses setValue, so this method must run on the main thread.
     */
    fun loadCachedAssets() {
        refreshing = true
        val cache = ContentAssetCache
        val assetList = cache.getAssetList()
        if (assetList == null || assetList.isEmpty()) {
            state.setValue(HomeState.LOADING_ON)
            disposables.add(
                assetRepo
                    .loadHomeAssets()
                    .subscribe(
                        {
                            state.postValue(HomeState.LOADING_OFF)

                            // An empty response is reported as ERROR and is not cached, so the
                            // next call fetches again.
                            if (it.isEmpty()) {
                                state.postValue(HomeState.ERROR)
                            } else if (!it.isEmpty()) {
                                ContentAssetCache.setAssetList(it)
                                cachedAssets.postValue(it)
                            }
                            refreshing = false
                        },
                        {
                            Timber.e(it)
                            state.postValue(HomeState.LOADING_OFF)
                            state.postValue(HomeState.ERROR)
                            refreshing = false
                        }
                    )
            )
        } else {
            // The cache getter is read a second time here; the list checked above is not reused.
            cachedAssets.setValue(cache.getAssetList())
            refreshing = false
        }
    }

    /**
     * Without a stored token nothing is posted, so basketQuantity keeps its previous value.
     */
    fun loadBasketCount() {
        if (settingsRepo.hasStoredToken()) {
            disposables.add(
                basketRepo
                    .getCustomerBaskets()
                    .subscribe(
                        {
                            // Only the first basket is counted. No baskets posts 0 and a failure
                            // posts -1, which lets observers tell an error apart from an empty
                            // basket.
                            if (it.baskets != null && it.baskets.size > 0) {
                                basketQuantity.postValue(it.baskets[0].quantityOfItems)
                            } else {
                                basketQuantity.postValue(0)
                            }
                        },
                        {
                            Timber.e(it)
                            basketQuantity.postValue(-1)
                        }
                    )
            )
        }
    }

    /**
     * Requests made while loadSlot or loadAssets is in flight are ignored, even for a different
     * slot.
     */
    fun loadSlotIfNeeded(slotId: String) {
        if (loading) {
            return
        }
        val cached = ContentAssetCache.getAssets(slotId)
        // An empty cached list counts as missing here and refetches, as it does in loadSlot.
        if (cached == null || cached.isEmpty()) {
            loadSlot(slotId)
        }
    }

    fun loadWishlistCount() {
        if (settingsRepo.hasStoredToken()) {
            disposables.add(
                wishlistRepo
                    .loadWishlist()
                    .subscribe(
                        {
                            // The loaded list replaces the store's contents, and the count posted
                            // is the store's total quantity, not the number of entries. A failure
                            // posts -1.
                            TemporalIdStore.setProductList(it)
                            wishlistCount.postValue(TemporalIdStore.getTotalQuantity())
                        },
                        {
                            Timber.e(it)
                            wishlistCount.postValue(-1)
                        }
                    )
            )
        }
    }

    /**
     * Comparing against true and false routes nulls. A null stepChallenge navigates like a normal
     * banner, and a null stepJoinable counts as joinable. A joinable challenge navigates when
     * signed in and otherwise emits the banner through bannerClicks.
     */
    override fun showBanner(data: ContentAssetBanner) {
        if (data.stepChallenge == true) {
            if (data.stepJoinable == false) {
                challengeEvents.setValue(OneShot(null))
            } else {
                if (settingsRepo.hasStoredToken()) {
                    subscribeSku(
                        data.navigation,
                        data.name,
                        data.addCustomerDetails
                    )
                } else {
                    bannerClicks.setValue(OneShot(data))
                }
            }
        } else {
            subscribeSku(data.navigation, data.name, data.addCustomerDetails)
        }
    }

    /**
     * Ultimate banners always navigate, with no challenge or sign-in checks.
     */
    override fun showUltimateBanner(data: ContentAssetUltimateBanner) {
        subscribeSku(data.navigation, data.name, data.addCustomerDetails)
    }

    /**
     * Adds productId to the wishlist. Success is ignored and failures are only logged.
     */
    override fun openCategory(productId: String) {
        disposables.add(wishlistRepo.addProductToWishlist(productId).subscribe({ }, ErrorLogger))
    }

    /**
     * Requires both a stored token and an enabled inbox. Otherwise unreadCount is left unchanged.
     */
    fun loadInboxCount() {
        if (isSignedIn() && inboxRepo.isInboxEnabled()) {
            disposables.add(inboxRepo.loadInbox()
                .subscribe(
                    {
                        unreadCount.postValue(it.unreadMessageCount)
                    },
                    HomeViewModel.InboxErrorLogger
                )
            )
        }
    }

    /**
     * setValue makes this callback, like openSku, showMessage and subscribeSku, main-thread only.
     */
    override fun openCollection(cgid: String, title: String) {
        categoryClicks.setValue(OneShot(Pair(cgid, title)))
    }

    override fun showMessage(shareUrl: String) {
        shareUrls.setValue(OneShot(shareUrl))
    }

    /**
     * postValue lets this callback run on any thread.
     */
    override fun showAccordion(model: AccordionModelForScrolling) {
        accordionModels.postValue(model)
    }

    override fun openSku(productId: String) {
        productClicks.setValue(OneShot(productId))
    }

    // Exactly one two-tab header switches to the tabbed layout; several leave the view type as it was
    fun updateZalmeLin(data: List<ContentAsset>) {
        assets.postValue(data)
        if (data.isNotEmpty()) {
            val count = data.filter {
                it.type == "two_tab_header"
            }.count()

            // For [banner, two_tab_header, grid] the count is 1, giving TWO_TAB. With two headers
            // only assets is posted. An empty list gives ONE_TAB through the else branch.
            when (count) {
                0 -> {
                    viewType.postValue(ViewType.ONE_TAB)
                    state.postValue(HomeState.LOADING_OFF)
                }
                1 -> {
                    viewType.postValue(ViewType.TWO_TAB)
                    state.postValue(HomeState.LOADING_OFF)
                }
                else -> {
                }
            }
        } else {
            viewType.postValue(ViewType.ONE_TAB)
            state.postValue(HomeState.LOADING_OFF)
        }
    }

    /**
     * Every navigation path in this class ends here, wrapping the sku, title and flag in a
     * ContentNavigation event.
     */
    override fun subscribeSku(sku: String?, title: String?, addCustomerDetails: Boolean) {
        navigationEvents.setValue(OneShot(ContentNavigation(sku, title, addCustomerDetails)))
    }

    val bannerClicks = MutableLiveData<OneShot<ContentAssetBanner>>()
    val challengeEvents = MutableLiveData<OneShot<Any?>>()
    val deepLinks = MutableLiveData<OneShot<String>>()
    val shareUrls = MutableLiveData<OneShot<String>>()
    val refreshState = MutableLiveData<OneShot<Boolean>>()
    /**
     * dismiss posts a new Any each time, so it carries no data beyond the signal itself.
     */
    var signalEvents = MutableLiveData<OneShot<Any>>()
    val christmasRevealEvents = MutableLiveData<OneShot<ContentAssetChristmasCodeReveal?>>()

    /**
     * A null reveal is still posted, wrapped in a OneShot.
     */
    override fun showChristmasCodeReveal(reveal: ContentAssetChristmasCodeReveal?) {
        christmasRevealEvents.postValue(OneShot(reveal))
    }

    override fun dismiss() {
        signalEvents.postValue(OneShot(Any()))
    }

    override fun setNotifyMeState(productId: String, enabled: Boolean) {
        // The item is removed whatever enabled is; enabled only decides whether cachedAssets is
        // set again from cachedAssets.getValue() once the removal is sent.
        disposables.add(wishlistRepo.removeFromWishlist(productId))
        if (enabled) {
            cachedAssets.postValue(cachedAssets.getValue())
        }
    }

    /**
     * The context argument is not used. The callback's value goes to notifyMeSent through
     * setValue, after which createScarcitySubscriptionBody is called with the same product, type
     * and location.
     */
    @SuppressLint("CheckResult")
    override fun showNotifyMeDialog(
        context: Context?,
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        homeRepo.notifyClicked(type, productId) {
            notifyMeSent.setValue(it)

            productRepo.createScarcitySubscriptionBody(productId, type, location)
        }
    }

    /**
     * Only emits an event for the screen. It makes no repository or network call.
     */
    override fun subscribeNotifyMe(
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        notifyMeEvents.setValue(OneShot(Pair(productId, Pair(type, location))))
    }
}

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
import c1.d.d0.f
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
import q.r.v
import u1.a.a_2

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

    enum class HomeState {
        LOADING_ON, LOADING_OFF, ERROR
    }

    enum class ViewType {
        ONE_TAB, TWO_TAB
    }

    var listState: Parcelable? = null
    var gridState: Parcelable? = null
    var scrollState: Parcelable? = null

    var selectedTab = 0

    var refreshing = false
    var loading = false

    val accordionModels = v<AccordionModelForScrolling>()
    val state = v<HomeState>()
    val basketQuantity = v<Int>()
    val wishlistCount = v<Int>()
    val unreadCount = v<Int>()
    val cachedAssets = v<List<ContentAsset>>()
    val assets = v<List<ContentAsset>>()

    val viewType = v<ViewType>()

    val categoryClicks = v<OneShot<Pair<String, String>>>()
    val navigationEvents = v<OneShot<ContentNavigation>>()
    val productClicks = v<OneShot<String>>()
    val notifyMeSent = v<Boolean>()
    val notifyMeEvents = v<OneShot<Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>>>()

    class ProductHitConsumer(
        private val productId: String,
        private val target: v<ProductSearchHit?>
    ) : f<ProductSearchResult> {

        // Prefers the hit matching the product id, otherwise falls back to another hit of the result
        override fun accept(result: ProductSearchResult) {
            with(result) {
                val hit = hits?.firstOrNull {
                    it.product_id == productId
                }
                // Null hits leave the target null.
                target.l(hit ?: hits?.last())
            }
        }
    }

    class ProductHitErrorConsumer(
        private val target: v<ProductSearchHit?>
    ) : f<Throwable> {

        override fun accept(e: Throwable) {
            // A failed search yields null, the same as finding no hit, so callers cannot tell the
            // two apart.
            target.l(null)
        }
    }

    object ErrorLogger : f<Throwable> {
        override fun accept(e: Throwable) {
            a_2.a.d(e)
        }
    }

    object InboxErrorLogger : f<Throwable> {
        override fun accept(e: Throwable) {
            a_2.a.d(e)
        }
    }

    fun ensureSettingsReady() {
        // Runs only while isFlagOnStart is false; each such call repeats both steps, including
        // opting in to marketing.
        if (!settingsRepo.isFlagOnStart) {
            settingsRepo.updateNotificationState()
            settingsRepo.setMarketingOptIn(true)
        }
    }

    fun loadSlot(slotId: String) {
        state.n(HomeState.LOADING_ON)
        loading = true

        // A cache hit returns without a network call, and LOADING_OFF then comes only from
        // updateZalmeLin.
        val cached = ContentAssetCache.getAssets(slotId)
        if (cached != null) {
            updateZalmeLin(cached)
            loading = false
            return
        }

        disposables.b(
            assetRepo
                .loadSlotAssets(slotId)
                .F(
                    {
                        // Cached before updating, so later loadSlotIfNeeded calls for this slot
                        // skip the network.
                        ContentAssetCache.putAssets(slotId, it)
                        updateZalmeLin(it)
                        loading = false
                        // Set here as well because updateZalmeLin leaves state alone when
                        // several two-tab headers arrive.
                        state.l(HomeState.LOADING_OFF)
                    },
                    {
                        a_2.a.d(it)
                        // ERROR is immediately followed by LOADING_OFF, so after a failure the
                        // last state is LOADING_OFF.
                        state.l(HomeState.ERROR)
                        loading = false
                        state.l(HomeState.LOADING_OFF)
                    }
                )
        )
    }

    fun loadAssets(assetArray: Array<String>) {
        state.n(HomeState.LOADING_ON)
        loading = true
        // Unlike loadSlot, results are neither read from nor written to ContentAssetCache.
        disposables.b(
            assetRepo
                .loadAssetsForSlots(assetArray)
                .F(
                    {
                        updateZalmeLin(it)
                        loading = false
                        state.l(HomeState.LOADING_OFF)
                    },
                    {
                        a_2.a.d(it)
                        state.l(HomeState.ERROR)
                        loading = false
                        state.l(HomeState.LOADING_OFF)
                    }
                )
        )
    }

    fun isSignedIn() = settingsRepo.hasStoredToken()

    fun findProductHit(productId: String): v<ProductSearchHit?> {
        // A new holder per call; it is filled only when the search completes, so callers observe
        // the returned instance.
        val hit = v<ProductSearchHit?>()

        disposables.b(
            productRepo
                .searchProductsRefined(productId, g1.k.v.e(), null, 0)
                .F(
                    ProductHitConsumer(productId, hit),
                    ProductHitErrorConsumer(hit)
                )
        )

        return hit
    }

    fun loadCachedAssets() {
        refreshing = true
        val cache = ContentAssetCache
        val assetList = cache.assetList
        if (assetList == null || assetList.isEmpty()) {
            state.n(HomeState.LOADING_ON)
            disposables.b(
                assetRepo
                    .loadHomeAssets()
                    .F(
                        {
                            // LOADING_OFF comes first here, so ERROR is the last state when the
                            // list is empty or the load fails.
                            state.l(HomeState.LOADING_OFF)

                            // An empty home list is reported as ERROR and not cached, so the next
                            // call fetches again.
                            if (it.isEmpty()) {
                                state.l(HomeState.ERROR)
                            } else if (!it.isEmpty()) {
                                ContentAssetCache.assetList = it
                                cachedAssets.l(it)
                            }
                            refreshing = false
                        },
                        {
                            a_2.a.d(it)
                            state.l(HomeState.LOADING_OFF)
                            state.l(HomeState.ERROR)
                            refreshing = false
                        }
                    )
            )
        } else {
            cachedAssets.n(cache.assetList)
            refreshing = false
        }
    }

    fun loadBasketCount() {
        if (settingsRepo.hasStoredToken()) {
            disposables.b(
                basketRepo
                    .loadBaskets()
                    .F(
                        {
                            if (it.baskets != null && it.baskets.size > 0) {
                                // Only the first basket's item count is shown; any further baskets
                                // are ignored.
                                basketQuantity.l(it.baskets[0].quantityOfItems)
                            } else {
                                basketQuantity.l(0)
                            }
                        },
                        {
                            a_2.a.d(it)
                            // -1 marks a failed load, distinct from 0 for no basket or an empty
                            // one.
                            basketQuantity.l(-1)
                        }
                    )
            )
        }
    }

    fun loadSlotIfNeeded(slotId: String) {
        // loading is shared by loadSlot and loadAssets, so a load of any slot in flight blocks
        // this one.
        if (loading) {
            return
        }
        val cached = ContentAssetCache.getAssets(slotId)
        // An empty cached list counts as missing here and refetches, whereas loadSlot serves any
        // non-null cached list, even an empty one.
        if (cached == null || cached.isEmpty()) {
            loadSlot(slotId)
        }
    }

    fun loadWishlistCount() {
        if (settingsRepo.hasStoredToken()) {
            disposables.b(
                wishlistRepo
                    .loadWishlist()
                    .F(
                        {
                            // The store is filled first because the count is read back from it.
                            TemporalIdStore.setProductList(it)
                            wishlistCount.l(TemporalIdStore.totalQuantity)
                        },
                        {
                            a_2.a.d(it)
                            // As with the basket count, -1 marks a failed load rather than an
                            // empty wishlist.
                            wishlistCount.l(-1)
                        }
                    )
            )
        }
    }

    override fun showBanner(data: ContentAssetBanner) {
        // Only stepJoinable == false blocks joining; null counts as joinable. A null stepChallenge
        // takes the plain navigation path.
        if (data.stepChallenge == true) {
            if (data.stepJoinable == false) {
                challengeEvents.n(OneShot(null))
            } else {
                if (settingsRepo.hasStoredToken()) {
                    subscribeSku(
                        data.navigation,
                        data.name,
                        data.addCustomerDetails
                    )
                } else {
                    // Signed-out users on a joinable challenge get the banner itself instead of
                    // navigation.
                    bannerClicks.n(OneShot(data))
                }
            }
        } else {
            subscribeSku(data.navigation, data.name, data.addCustomerDetails)
        }
    }

    override fun showUltimateBanner(data: ContentAssetUltimateBanner) {
        subscribeSku(data.navigation, data.name, data.addCustomerDetails)
    }

    override fun openCategory(productId: String) {
        // Adds the id to the wishlist; no category or navigation event is emitted.
        disposables.b(wishlistRepo.addToWishlist(productId))
    }

    fun loadInboxCount() {
        // Errors are only logged, so unreadCount keeps its previous value.
        if (isSignedIn() && inboxRepo.isInboxEnabled) {
            disposables.b(inboxRepo.loadInbox()
                .F(
                    {
                        unreadCount.l(it.unreadMessageCount)
                    },
                    HomeViewModel.InboxErrorLogger
                )
            )
        }
    }

    override fun openCollection(cgid: String, title: String) {
        categoryClicks.n(OneShot(Pair(cgid, title)))
    }

    override fun showMessage(shareUrl: String) {
        shareUrls.n(OneShot(shareUrl))
    }

    override fun showAccordion(model: AccordionModelForScrolling) {
        accordionModels.l(model)
    }

    override fun openSku(productId: String) {
        productClicks.n(OneShot(productId))
    }

    // Exactly one two-tab header switches to the tabbed layout; several leave the view type as it was
    fun updateZalmeLin(data: List<ContentAsset>) {
        assets.l(data)
        if (data.isNotEmpty()) {
            val count = data.filter {
                it.type == "two_tab_header"
            }.count()

            // With two or more "two_tab_header" assets neither view type nor state is touched, so
            // a LOADING_ON set earlier stays until the caller sets LOADING_OFF.
            when (count) {
                0 -> {
                    viewType.l(ViewType.ONE_TAB)
                    state.l(HomeState.LOADING_OFF)
                }
                1 -> {
                    viewType.l(ViewType.TWO_TAB)
                    state.l(HomeState.LOADING_OFF)
                }
                else -> {
                }
            }
        } else {
            viewType.l(ViewType.ONE_TAB)
            state.l(HomeState.LOADING_OFF)
        }
    }

    override fun subscribeSku(sku: String?, title: String?, addCustomerDetails: Boolean) {
        navigationEvents.n(OneShot(ContentNavigation(sku, title, addCustomerDetails)))
    }

    val bannerClicks = v<OneShot<ContentAssetBanner>>()
    val challengeEvents = v<OneShot<Any?>>()
    val deepLinks = v<OneShot<String>>()
    val shareUrls = v<OneShot<String>>()
    val refreshEvents = v<OneShot<Boolean>>()
    var signalEvents = v<OneShot<Any>>()
    val christmasRevealEvents = v<OneShot<ContentAssetChristmasCodeReveal?>>()

    override fun showChristmasCodeReveal(reveal: ContentAssetChristmasCodeReveal?) {
        christmasRevealEvents.l(OneShot(reveal))
    }

    override fun dismiss() {
        // A fresh Any() per call keeps each signal distinct from the last.
        signalEvents.l(OneShot(Any()))
    }

    override fun setNotifyMeState(productId: String, enabled: Boolean) {
        // The item is removed whatever enabled is; enabled only decides whether cachedAssets is
        // set again from cachedAssets.f() after success.
        disposables.b(wishlistRepo.removeFromWishlist(productId).F(
            {
                if (enabled) {
                    cachedAssets.l(cachedAssets.f())
                }
            },
            ErrorLogger
        )
        )
    }

    @SuppressLint("CheckResult")
    override fun showNotifyMeDialog(
        context: Context?,
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        homeRepo.notifyClicked(type, productId) {
            notifyMeSent.n(it)

            productRepo.createScarcitySubscriptionBody(productId, type, location)
        }
    }

    override fun subscribeNotifyMe(
        type: NotifyMeHelper.TYPE,
        productId: String,
        location: SubscriptionLocation
    ) {
        notifyMeEvents.n(OneShot(Pair(productId, Pair(type, location))))
    }
}

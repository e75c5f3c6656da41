/*
 * Loads CMS content assets for the home screen and content slots, turns their JSON into typed
 * ContentAsset models, and fills them with products, basket contents and layout sizes.
 * loadHomeAssets and loadSlotAssets first read the server time and store the clock offset in
 * ContentAssetCache, then fetch asset ids and the asset payloads through EvtelorFacade.
 * parseAssets maps each payload to a model class by its type and keeps a null where a payload is
 * unreadable or of an unknown type. filterAssets drops those nulls, starts one follow-up request
 * for each asset that needs products, removes assets left empty, then applies vertical padding and
 * image sizing in that order. Several parsing and filtering steps write to AppPrefs as side
 * effects.
 */
package com.lanvetro.app.zalmelin

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import app.core.AppCache
import app.core.AppPrefs
import com.lanvetro.app.SecurePrefs
import app.common.DateUtils
import app.common.SessionManager
import app.common.withNonNullPair
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetBasket
import androidx.core.content.pm.PackageInfoCompat
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import com.lanvetro.app.zalmelin.models.ContentAssetCta
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner
import com.lanvetro.app.zalmelin.models.ContentAssetLandingHeader
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPager
import com.lanvetro.app.zalmelin.models.ContentAssetPedometer
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.ContentAssetVideo
import com.lanvetro.app.zalmelin.models.TYPE
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import app.home.tabs.ContentAssetCache
import app.pricing.BaseProduct as Product
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.math.max
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * The context is used for AppPrefs, SecurePrefs, the package manager and padding lookups, and the
 * api for every network call. Neither is swapped after construction.
 */
class ContentAssetRepo(private val context: Context, private val api: EvtelorFacade) {

    /** Up to max products of category cgid (the PLP endpoint refined by cgid). */
    private fun EvtelorFacade.getProductListForCgid(cgid: String, max: Int) =
        getProductListingPage(null, mapOf("refine" to "cgid=$cgid"), null, 0, max, null)

    /**
     * Read from the app config once, when the repo is constructed, so a later config change does
     * not alter it.
     */
    val cacheKey: String = AppCache.getAppConfig(context).help_assets

    /**
     * Passed to onErrorReturn so that a failed single-asset request yields an empty result instead
     * of an error. The empty result then becomes a null entry in parseAssets, and one bad asset
     * does not fail the whole list.
     */
    object ErrorToEmptyAssetResult : Function<Throwable, ContentAssetResult> {
        override fun apply(it: Throwable): ContentAssetResult = ContentAssetResult()
    }

    /**
     * Does the same for the batched request: a failed multi-asset call becomes an empty
     * MultiContentAssetResult, which fetchMultiAssets turns into an empty list.
     */
    object ErrorToEmptyMultiResult : Function<Throwable, MultiContentAssetResult> {
        override fun apply(it: Throwable): MultiContentAssetResult = MultiContentAssetResult()
    }

    /**
     * With subscribeOn(io), each asset request in parseAssets runs on its own io thread.
     * concatMapEager subscribes to all of them at once but emits in source order, so the requests
     * run in parallel and the results keep the order of the ids.
     */
    private object ResultToObservable : Function<Single<ContentAssetResult>, ObservableSource<out ContentAssetResult>> {
        override fun apply(it: Single<ContentAssetResult>): ObservableSource<out ContentAssetResult> {
            return it.toObservable().subscribeOn(Schedulers.io())
        }
    }

    /**
     * Plays the same role in filterAssets: the product and basket follow-up Singles run in
     * parallel on io, and the assets still come out in their original order.
     */
    private object AssetToObservable : Function<Single<out ContentAsset>, ObservableSource<out ContentAsset>> {
        override fun apply(it: Single<out ContentAsset>): ObservableSource<out ContentAsset> {
            return it.toObservable().subscribeOn(Schedulers.io())
        }
    }

    /**
     * Sliders and carousels pass only when their productList has at least one item. Every other
     * type passes, except a basket whose uniqueProductList is empty. Because it runs after the
     * follow-up requests, it sees the lists those requests filled.
     */
    private object AssetProductsFilter : Predicate<ContentAsset> {
        override fun test(asset: ContentAsset): Boolean {
            return if (asset.type == TYPE.SLIDER.type || asset.type == TYPE.CAROUSEL.type) {
                if (asset.type == TYPE.SLIDER.type) {
                    val slider = (asset as ContentAssetSlider).productList
                    if ((slider?.size ?: 0) > 0) return true
                }
                if (asset.type == TYPE.CAROUSEL.type) {
                    val carousel = (asset as ContentAssetCarousel).productList
                    return (carousel?.size ?: 0) > 0
                }
                false
            } else {
                // A basket asset whose fresh basket came back empty has no rows to show.
                asset !is ContentAssetBasket || asset.uniqueProductList.isNotEmpty()
            }
        }
    }

    /**
     * Passes straight through to the api. No parsing or filtering is applied to the slot.
     */
    fun fetchSlot(slotId: String, populateOnly: Boolean = false, showVip: Boolean = false): Single<ContentSlot> =
        api.getContentSlot(context, slotId, populateOnly, showVip)

    /**
     * The server time is applied before the id request starts, so any date checks made during
     * parsing use the corrected clock. isTab is true here, so TWO_TAB assets become landing
     * headers.
     */
    fun loadSlotAssets(slotId: String): Single<List<ContentAsset>> = api.getServerTime().flatMap { serverTime ->
        applyServerEpoch(serverTime)
        api.getContentAssetIdsForSlot(slotId).flatMap { assetIds ->
            filterAssets(fetchAssetsByIds(assetIds.toTypedArray(), true))
        }
    }

    /**
     * The given slot ids are fetched directly as asset ids. There is no server-time step, so
     * ContentAssetCache keeps whatever offset was last set.
     */
    fun loadAssetsForSlots(slotIdArray: Array<String>): Single<List<ContentAsset>> =
        filterAssets(fetchAssetsByIds(slotIdArray, true))

    /**
     * All ids go in one request as a parenthesised, comma-separated list. For example, ids a, b
     * and c become "(a,b,c)". Each returned result is wrapped in Single.just so that parseAssets
     * can treat it like a network result, and isTab is false. When data is null, the result is an
     * empty list.
     */
    @SuppressLint("CheckResult")
    private fun fetchMultiAssets(assetIds: Array<String>): Single<List<ContentAsset?>> =
        api.getMultiZalmeLin(assetIds.joinToString(",", "(", ")"))
            .onErrorReturn(ErrorToEmptyMultiResult)
            .flatMap { multiResult -> multiResult.data?.map { asset -> Single.just(asset) }?.let { assetResults -> parseAssets(assetResults, false) } ?: Single.just(listOf()) }

    /**
     * Builds one request for each id. Errors are swallowed per request, so the output has one slot
     * for each id, apart from assets that parseAssets skips on purpose.
     */
    private fun fetchAssetsByIds(assetIds: Array<String>, isTab: Boolean = false): Single<List<ContentAsset?>> =
        parseAssets(assetIds.map { id ->
            api.getContentAsset(id).onErrorReturn(ErrorToEmptyAssetResult)
        }, isTab)

    /**
     * Returns the raw result, with none of the parsing, version check or error handling used
     * elsewhere.
     */
    fun fetchAssetResult(assetId: String): Single<ContentAssetResult> = api.getContentAsset(assetId)

    /**
     * The pedometer JSON is parsed directly, without the type dispatch in parseAssets. A request
     * or parse error reaches the subscriber.
     */
    fun loadPedometerAsset(assetId: String): Single<ContentAssetPedometer> =
        api.getContentAsset(assetId).map { asset ->
            val pedometer = Gson().fromJson(asset.c_JSONData, ContentAssetPedometer::class.java)
            // remember when the step challenge ends
            AppPrefs.fromContext(context).challengeEndDate = pedometer.challengePeriod?.end
            // As a side effect, challengeEndDate is overwritten on every load, with null when
            // challengePeriod is absent.
            pedometer
        }

    /**
     * Results arrive in input order. A result without c_JSONData adds a null, and so does a parse
     * failure or an unknown type, which keeps positions aligned. An asset skipped by the version
     * check, or a basket skipped after the cart was emptied, adds nothing at all.
     */
    private fun parseAssets(assetResults: List<Single<ContentAssetResult>>, isTab: Boolean): Single<List<ContentAsset?>> =
        Observable.fromIterable(assetResults).concatMapEager(ResultToObservable).toList().map { result ->
            val list = mutableListOf<ContentAsset?>()
            // The installed build's long version code is compared against each asset's
            // android_min_version.
            val currentBuild = PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0))
            result.forEach model@{
                // Covers results turned into empty results by ErrorToEmptyAssetResult as well as
                // assets stored without JSON data.
                if (it?.c_JSONData == null) {
                    list += null
                    return@model
                }
                try {
                    // The payload is parsed once into a JsonObject, so the version and type can be
                    // read before a model class is chosen. Each branch then maps this same tree to
                    // its class.
                    val contentAsset = Gson().fromJson(it.c_JSONData, JsonObject::class.java)
                    if (contentAsset.has("android_min_version")) {
                        try {
                            // If the field is not a primitive, asInt throws
                            // UnsupportedOperationException, which skips the asset. A non-numeric
                            // string fails in a different way and reaches the outer catch, which
                            // adds a null.
                            val minBuild = contentAsset["android_min_version"].asInt
                            // An asset is dropped only when its minimum is strictly greater than
                            // the installed build number. An equal value keeps it.
                            if (minBuild > currentBuild)
                                return@model//this will go to the next loop
                        } catch (ignore: UnsupportedOperationException) {
                            Timber.e(ignore)
                            return@model//go to next loop
                        }
                    }
                    // The raw type string is first normalised by ContentAsset.adjustTypeSuffix. A
                    // payload with no "type" field throws here and ends in the outer catch as a
                    // null entry.
                    when (ContentAsset.adjustTypeSuffix(contentAsset["type"].asString)) {
                        // Plain and content videos share one model. Only CONTENT_VIDEO later gets
                        // related products in filterAssets.
                        TYPE.VIDEO.type, TYPE.CONTENT_VIDEO.type -> list += Gson().fromJson(
                            contentAsset,
                            ContentAssetVideo::class.java
                        )
                        // Once the cart has been emptied in this session, the basket asset is left
                        // out entirely rather than stored as a null.
                        TYPE.BASKET.type -> {
                            if (!AppPrefs.fromContext(context).emptiedCartThisSession) {
                                list += Gson().fromJson(contentAsset, ContentAssetBasket::class.java)
                            }
                        }
                        // The banner branch below parses in the same way but also writes AppPrefs
                        // before the asset is added.
                        TYPE.INFO_BANNER.type -> list += Gson().fromJson(
                            contentAsset,
                            ContentAssetInfoBanner::class.java
                        )
                        TYPE.SLIDER.type -> list += Gson().fromJson(
                            contentAsset,
                            ContentAssetSlider::class.java
                        )
                        TYPE.BANNER.type -> {
                            val banner = Gson().fromJson(
                                contentAsset, ContentAssetBanner::class.java
                            )
                            // Parsing a joinable step-challenge banner marks the profile for the
                            // step challenge and stores the banner's navigation for the profile
                            // screen. This happens even if the banner is later filtered out.
                            if (banner.stepChallenge == true && banner.stepJoinable == true) {
                                AppPrefs.fromContext(context).isStepChallengeProfile = true
                                AppPrefs.fromContext(context).profileStepNav = banner.navigation
                            }
                            list += banner
                        }
                        TYPE.CTA.type -> list += Gson().fromJson(
                            contentAsset,
                            ContentAssetCta::class.java
                        )
                        // Landing headers are kept only for slot and tab loads (isTab true). On
                        // the home path they are silently dropped.
                        TYPE.TWO_TAB.type -> {
                            if (isTab) {
                                list += Gson().fromJson(
                                    contentAsset,
                                    ContentAssetLandingHeader::class.java
                                )
                            }
                        }
                        TYPE.NOTIFY_CTA.type -> list += Gson().fromJson(
                            contentAsset,
                            ContentAssetShareNotifyCta::class.java
                        )
                        TYPE.DROP_STRIP.type -> {
                            list += Gson().fromJson(
                                contentAsset,
                                ContentAssetDropStrip::class.java
                            )
                        }
                        TYPE.LIVE_TEXT_BANNER.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetLiveTextBanner::class.java)
                        }
                        TYPE.LANDING_INTRO.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetLandingIntro::class.java)
                        }
                        TYPE.CAROUSEL.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetCarousel::class.java)
                        }
                        TYPE.RECENTLY_VIEWED.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetRecentlyViewed::class.java)
                        }
                        TYPE.COLUMN_BANNER.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetColumnBanner::class.java)
                        }
                        TYPE.PAGER.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetPager::class.java)
                        }
                        TYPE.CATEGORY_CAROUSEL.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetCategoryCarousel::class.java)
                        }
                        TYPE.ACCORDION.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetAccordion::class.java)
                        }
                        TYPE.STORIES.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetStories::class.java)
                        }
                        TYPE.ULTIMATE_BANNER.type -> {
                            list += Gson().fromJson(contentAsset, ContentAssetUltimateBanner::class.java)
                        }
                        else -> {
                            // The null keeps the list aligned. filterAssets removes it, so the
                            // unknown type never reaches the UI.
                            list += null
                            Timber.e("Unknown content asset type: ${contentAsset["type"].asString}")
                        }
                    }
                } catch (ignore: Exception) {
                    // Any failure while mapping one asset affects only that entry, never the whole
                    // list.
                    list += null
                    Timber.e(ignore)
                }
            }
            return@map list
        }

    /**
     * The server time is read first, then the home asset ids. The batched request is used unless
     * multiAssetDownloadDisabled is set in the app config, in which case each id is fetched
     * separately with isTab false.
     */
    fun loadHomeAssets(): Single<List<ContentAsset>> = api.getServerTime().flatMap { serverTime ->
        applyServerEpoch(serverTime)
        api.getContentAssetIdsForHome().flatMap { assetIds ->
            val fetchAssets =
                if (!AppCache.getAppConfig(context).multiAssetDownloadDisabled) fetchMultiAssets(assetIds) else fetchAssetsByIds(
                    assetIds
                )
            // For a logged-in user, the basket is fetched or created before the assets are
            // requested. Its value is discarded here, but the assets only start loading after it
            // succeeds, and an error from this call fails the whole home load.
            if (SessionManager.getInstance().isLoggedIn(context)) {
                api.getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId, true, true, true).flatMap {
                    filterAssets(fetchAssets)
                }
            } else filterAssets(fetchAssets)
        }
    }

    /**
     * A timestamp of "-1" leaves the stored offset unchanged. Otherwise the offset is server
     * millis minus device millis. For example, a server at 1000500 and a device at 1000000 give
     * +500. The shared date format is always reset to the settings time zone with strict parsing.
     */
    private fun applyServerEpoch(result: ServerTimeResult) {
        if (result.timestamp != "-1") {
            ContentAssetCache.assetTimestamp = result.timestamp.toLong() - Date().time
        }
        ContentAssetCache.dateFormat.apply {
            timeZone = SettingsRepo(context).getTimeZone()
            isLenient = false
        }
    }

    /**
     * Works in two passes. The first turns each non-null asset into a Single, either a follow-up
     * request or Single.just. The second runs those Singles in order, drops assets that ended up
     * empty, then applies padding and sizing. Padding must come after filtering because it depends
     * on which neighbours remain.
     */
    private fun filterAssets(content: Single<List<ContentAsset?>>): Single<List<ContentAsset>> =
        content.map { assetList ->
            val rawList: MutableList<Single<out ContentAsset>> = mutableListOf()
            assetList.forEach model@{
                if (it == null) return@model
                if (it.type == TYPE.SLIDER.type) {
                    (it as ContentAssetSlider).apply {
                        // Without overriding SKUs, the slider shows products from its category.
                        // With them, the listed SKUs are shown first and topped up from the
                        // category.
                        if (overridingSkuList.isNullOrEmpty()) rawList.add(attachCgidProducts(this))
                        else rawList.add(attachProducts(this))
                        // This stamp is set when the request is built, not when the products
                        // arrive.
                        lastUpdated = System.currentTimeMillis()
                    }
                } else if (it.type == TYPE.BASKET.type) {
                    // This is the same session check as in parseAssets, repeated here because a
                    // cart emptied after parsing must still hide the asset.
                    if (!AppPrefs.fromContext(context).emptiedCartThisSession) {
                        (it as ContentAssetBasket).apply {
                            // A basket asset with no showOnDays is never shown, since nothing is
                            // added for it.
                            if (!showOnDays.isNullOrEmpty()) {
                                val basket = SecurePrefs.getOrCreate(context).userBasket
                                if (basket != null && !basket.product_items.isNullOrEmpty()) {
                                    val daysSinceAbandon: Int
                                    // A stored timestamp of 0 counts as first sight of the
                                    // abandoned basket. It is stamped with the current time, and
                                    // the day count starts at 0.
                                    if (AppPrefs.fromContext(context).basketTimestamp == 0L) {
                                        AppPrefs.fromContext(context)
                                            .basketTimestamp = Date().time
                                        daysSinceAbandon = 0
                                    } else {
                                        daysSinceAbandon = DateUtils.daysSince(
                                            AppPrefs.fromContext(context).basketTimestamp
                                        )
                                    }
                                    // The asset is shown for the first two days, then only on the
                                    // days listed by getDaysToShowOn(). For example, with listed
                                    // days 3 and 7, day 3 shows the asset and day 4 hides it.
                                    if (daysSinceAbandon < 2 || getDaysToShowOn().contains(
                                            daysSinceAbandon
                                        )
                                    ) {
                                        rawList.add(loadBasketAsset(this))
                                    }
                                }
                            }
                        }
                    }
                } else if (it.type == TYPE.CAROUSEL.type) {
                    (it as ContentAssetCarousel).apply {
                        if (overridingSkuList.isNullOrEmpty()) rawList.add(attachCgidProducts(this))
                        else rawList.add(attachProducts(this))
                        lastUpdated = System.currentTimeMillis()
                    }
                } else if (it.type == TYPE.RECENTLY_VIEWED.type) {
                    // The section appears only when the history holds more than five entries. With
                    // exactly five, nothing is added.
                    val products = AppPrefs.fromContext(context).getProductHistory()
                    if (products.size > 5) {
                        rawList.add(attachRecentlyViewed(it as ContentAssetRecentlyViewed, products))
                    }
                } else if (it.type == TYPE.CONTENT_VIDEO.type) {
                    (it as ContentAssetVideo).apply {
                        // A content video without related products passes through unchanged.
                        // Otherwise its related SKUs are loaded into videoProductList.
                        if (videoRelatedProducts.isNullOrEmpty()) rawList.add(Single.just(it))
                        else rawList.add(attachProducts(this))
                        lastUpdated = System.currentTimeMillis()
                    }
                } else rawList.add(Single.just(it))
            }
            rawList.toList()
        }.flatMap { singleList ->
            Observable.fromIterable(singleList).concatMapEager(AssetToObservable).filter(AssetProductsFilter)
                .toList().flatMap { list ->
                    addVerticalPadding(list).flatMap { listWithPadding ->
                        preSetSizesForViews(listWithPadding)
                    }
                }
        }

    /**
     * Callers pass only a slider or a carousel, and anything that is not a slider is cast to a
     * carousel. Both branches fetch up to maxItemCount products for the cgid, then fill in the
     * category title.
     */
    private fun attachCgidProducts(content: Any): Single<ContentAsset> {
        return if (content is ContentAssetSlider) {
            api.getProductListForCgid(content.cgid, content.maxItemCount)
                .flatMap {
                    // The list is reset before the cast. If hits is null or not an ArrayList, the
                    // cast throws and the list stays empty, and AssetProductsFilter then drops the
                    // asset.
                    content.productList = ArrayList()
                    try {
                        content.productList = it.hits as ArrayList<Product>
                    } catch (ignore: Exception) {
                        Timber.e(ignore)
                    }
                    fillCategoryTitle(content)
                }
        } else {
            content as ContentAssetCarousel
            api.getProductListForCgid(content.cgid, content.maxItemCount)
                .flatMap {
                    content.productList = ArrayList()
                    try {
                        content.productList = it.hits as ArrayList<Product>
                    } catch (ignore: Exception) {
                        Timber.e(ignore)
                    }
                    fillCategoryTitle(content)
                }
        }
    }

    /**
     * For carousels and sliders, the overriding SKUs are fetched with the full expand list and the
     * result is topped up from the category when short. For videos, the related SKUs go into
     * videoProductList. In the carousel and slider branches, errors are not caught and travel on
     * to filterAssets' stream.
     */
    private fun attachProducts(content: Any): Single<ContentAsset> {
        return when (content) {
            is ContentAssetCarousel -> {
                api.getProductsWithContext(
                    context, content.overridingSkuList!!,
                    "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", true
                )
                    .flatMap {
                        // For product sets, a search request is subscribed on its own, outside the
                        // returned Single, and fills setMasters on the product whenever it
                        // completes.
                        it.data?.forEach { product ->
                            if (product.isProductSet()) {
                                api.searchProducts(
                                    product.id,
                                    "availability,images,prices,variations,represented_products"
                                )
                                    .subscribe({ searchResult ->
                                        val masters = searchResult.hits?.firstOrNull()?.setMasters
                                        if (masters != null || searchResult.hits?.firstOrNull()?.setMasters != null) {
                                            product.setMasters =
                                                masters
                                        }
                                    }, { Timber.e(it) })
                            }
                        }
                        content.productList = ArrayList()
                        try {
                            content.productList = it.data as ArrayList<Product>
                        } catch (ignore: Exception) {
                            Timber.e("Product does not exist")
                        }
                        // This tops the list up to maxItemCount. For example, with a maximum of 10
                        // and 7 SKUs returned, 3 more category products are requested and
                        // appended. The !! relies on productList having been set to a list just
                        // above.
                        if (content.productList!!.size < content.maxItemCount) {
                            api.getProductListForCgid(
                                content.cgid, (content.maxItemCount - (content.productList!!.size))
                            ).flatMap { productSearchResult ->
                                productSearchResult.hits?.let { hits ->
                                    content.productList!!.addAll(hits)
                                }
                                fillCategoryTitle(content)
                            }
                        } else fillCategoryTitle(content)
                    }
            }
            is ContentAssetSlider -> {
                api.getProductsWithContext(
                    context, content.overridingSkuList!!,
                    "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", true
                )
                    .flatMap {
                        it.data?.forEach { productItem ->
                            if (productItem.isProductSet()) {
                                api.searchProducts(
                                    productItem.id,
                                    "availability,images,prices,variations,represented_products"
                                )
                                    .subscribe({ searchResult ->
                                        val masters = searchResult.hits?.firstOrNull()?.setMasters
                                        if (masters != null || searchResult.hits?.firstOrNull()?.setMasters != null) {
                                            productItem.setMasters =
                                                masters
                                        }
                                    }, { Timber.e(it) })
                            }
                        }
                        content.productList = ArrayList()
                        try {
                            content.productList = it.data as ArrayList<Product>
                        } catch (ignore: Exception) {
                            Timber.e("Product does not exist")
                        }
                        // This applies the same top-up rule as the carousel branch above.
                        if (content.productList!!.size < content.maxItemCount) {
                            api.getProductListForCgid(
                                content.cgid, (content.maxItemCount - (content.productList!!.size))
                            ).flatMap { productSearchResult ->
                                productSearchResult.hits?.let { hits ->
                                    content.productList!!.addAll(hits)
                                }
                                fillCategoryTitle(content)
                            }
                        } else fillCategoryTitle(content)
                    }
            }
            is ContentAssetVideo -> {
                val skuList = mutableListOf<String>()
                // Related entries without a sku are skipped. The !! holds because filterAssets
                // calls this only when videoRelatedProducts is not empty.
                content.videoRelatedProducts!!.forEach {
                    if (it.sku != null) skuList.add(it.sku!!)
                }
                api.getProductsWithContext(
                    context, skuList,
                    "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", true
                )
                    .flatMap {
                        content.videoProductList = ArrayList()
                        try {
                            content.videoProductList = it.data as ArrayList<Product>
                        } catch (ignore: Exception) {
                            Timber.e("Product does not exist")
                        }
                        // A failed request still returns the video, with whatever videoProductList
                        // it had.
                        Single.just<ContentAsset>(content)
                    }.onErrorReturnItem(content)
            }
            else -> {
                content as Single<ContentAsset>
            }
        }
    }

    /**
     * Uses the first category returned for the cgid. An empty title takes the category name, or an
     * empty string if there is none. A set title gets the name appended after a space: for
     * example, "New in" and "Shoes" give "New in Shoes". On error, the asset is returned
     * unchanged.
     */
    private fun fillCategoryTitle(content: Any): Single<ContentAsset> {
        return if (content is ContentAssetSlider) {
            api.getCategories(content.cgid)
                .map<ContentAsset> { category ->
                    if (content.title.isEmpty()) {
                        content.title = category.data?.firstOrNull()?.name ?: ""
                    } else {
                        content.title = String.format("%s %s", content.title, category.data?.firstOrNull()?.name)
                    }
                    content
                }.onErrorReturnItem(content)
        } else {
            content as ContentAssetCarousel
            api.getCategories(content.cgid)
                .map<ContentAsset> { category ->
                    if (content.title.isEmpty()) {
                        content.title = category.data?.firstOrNull()?.name ?: ""
                    } else {
                        content.title = String.format("%s %s", content.title, category.data?.firstOrNull()?.name)
                    }
                    content
                }.onErrorReturnItem(content)
        }
    }

    /**
     * Scales banner heights to the device width minus the asset's start and end padding, and sets
     * imageWidth to the full screen width. For example, a screen 1080 wide with 16 padding on each
     * side gives 1048. A 500x250 image then becomes 250 × 1048 / 500 = 524 high, with imageWidth
     * set to 1080.
     */
    private fun preSetSizesForViews(list: List<ContentAsset>): Single<List<ContentAsset>> {
        // The width comes from the system display metrics, not from the view that will host the
        // asset.
        val viewWidth = Resources.getSystem().displayMetrics.widthPixels

        val returnList = mutableListOf<ContentAsset>()

        for (element in list) {
            if (element.type == TYPE.BANNER.type) {
                (element as ContentAssetBanner).apply {
                    val width = imageWidth.toFloat()
                    val height = imageHeight.toFloat()
                    val viewWidthWithPadding = viewWidth.toFloat() - element.getStartPadding(context)
                        .toFloat() - element.getEndPadding(context)
                    // A zero dimension leaves both values untouched. A width equal to the padded
                    // width keeps its height, but imageWidth is still set to the screen width.
                    if (width != 0f && height != 0f) {
                        if (viewWidthWithPadding < imageWidth) {
                            imageHeight = (height * (viewWidthWithPadding / width)).roundToInt()
                        } else if (viewWidthWithPadding > imageWidth) {
                            imageHeight = (height * (viewWidthWithPadding / width)).roundToInt()
                        }
                        imageWidth = viewWidth
                    }
                }
            }
            if (element.type == TYPE.ULTIMATE_BANNER.type) {
                (element as ContentAssetUltimateBanner).apply {
                    val width = imageWidth?.toFloat()
                    val height = imageHeight?.toFloat()
                    val viewWidthWithPadding = viewWidth.toFloat() - element.getStartPadding(context)
                        .toFloat() - element.getEndPadding(context)
                    // Ultimate banners have nullable sizes. They get the same scaling, run through
                    // withNonNullPair on height and width.
                    withNonNullPair(height, width) { actualHeight, actualWidth ->
                        if (actualWidth != 0f && actualHeight != 0f) {
                            if (viewWidthWithPadding < actualWidth) {
                                imageHeight = (actualHeight * (viewWidthWithPadding / actualWidth)).roundToInt()
                            } else if (viewWidthWithPadding > actualWidth) {
                                imageHeight = (actualHeight * (viewWidthWithPadding / actualWidth)).roundToInt()
                            }
                            imageWidth = viewWidth
                        }
                    }
                }
            }
            returnList += element
        }

        return Single.just(returnList)
    }

    /**
     * Each gap between two assets is the larger of their default vertical paddings, added to the
     * lower asset's paddingTop. For example, defaults of 8 and 16 add 16. The first asset's
     * paddingTop is set to 0, and the last asset's paddingBottom is set to 32.
     */
    private fun addVerticalPadding(list: List<ContentAsset>): Single<List<ContentAsset>> {
        val returnList = mutableListOf<ContentAsset>()

        list.forEachIndexed { index, contentAsset ->
            val currentAsset = contentAsset
            if (index == 0) currentAsset.paddingTop = 0
            else {
                val prevAsset = list[index - 1]
                // When both neighbours have their own default padding, both are marked so the
                // padding is not drawn in their colour.
                if (prevAsset.getDefaultVerticalPadding() > 0 && currentAsset.getDefaultVerticalPadding() > 0) {
                    prevAsset.disablePaddingColor = true
                    currentAsset.disablePaddingColor = true
                }
                val topPadding =
                    max(prevAsset.getDefaultVerticalPadding(), currentAsset.getDefaultVerticalPadding())
                currentAsset.paddingTop += topPadding
            }
            if (index < list.lastIndex) currentAsset.paddingBottom += 0
            else currentAsset.paddingBottom = 32

            returnList.add(currentAsset)
        }

        return Single.just(returnList)
    }

    /**
     * Loads the stored history ids with prices and images, and keeps at most maxItemCount of them.
     * For example, 12 results with a maximum of 10 keep the first 10. If the cast fails, the list
     * stays empty and lastUpdated is not set.
     */
    private fun attachRecentlyViewed(
        viewed: ContentAssetRecentlyViewed,
        idList: List<String>
    ): Single<ContentAsset> = api.getProductsWithContext(
        context, idList, "availability,promotions,options,images,prices,variations", true
    ).map {
        viewed.recentlyViewedItems = ArrayList()
        it.data?.let { resultList ->
            try {
                viewed.recentlyViewedItems = if (resultList.size > viewed.maxItemCount) {
                    resultList.take(viewed.maxItemCount) as ArrayList<Product>
                } else {
                    resultList as ArrayList<Product>
                }
                viewed.lastUpdated = System.currentTimeMillis()
            } catch (ignore: Exception) {
                Timber.e(ignore)
            }
        }
        return@map viewed
    }

    /**
     * The asset is filled only when the fresh basket has items; otherwise it comes back empty and
     * AssetProductsFilter drops it. The unique list, not the raw basket, drives the product rows.
     */
    private fun loadBasketAsset(content: ContentAssetBasket): Single<ContentAsset> =
        api.getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId, true, true, true).map { basket ->
            if (!basket.product_items.isNullOrEmpty()) {
                // The asset keeps the full basket for reference, while the deduplicated list is
                // used for its rows.
                content.basket = basket
                content.uniqueProductList = uniqueBasketItems(basket)
                content.lastUpdated = System.currentTimeMillis()
                return@map content
            }
            return@map content
        }

    // keeps one basket item per product id prefix (first two "-" separated parts)
    private fun uniqueBasketItems(basket: Basket): ArrayList<ProductItem> {
        // Items are kept in basket order, so the first item seen for each prefix is the one kept.
        // For example, A-1-S and A-1-M keep only A-1-S, while A-2-S is kept as well.
        val itemList = ArrayList<ProductItem>()
        basket.product_items?.forEach { productItem ->
            var valid = true
            if (!itemList.isNullOrEmpty()) for (filteredItem in itemList) {
                // Indexing [1] requires every product_id to contain at least one "-".
                if (filteredItem.product_id.split("-")[0] == productItem.product_id.split("-")[0] && filteredItem.product_id.split(
                        "-"
                    )[1] == productItem.product_id.split("-")[1]
                ) {
                    valid = false
                    break
                }
            }
            if (valid) itemList.add(productItem)
        }
        return itemList
    }
}

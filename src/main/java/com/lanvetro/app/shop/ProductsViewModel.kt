/*
 * Drives a product listing screen. It pages through product searches (a text query, category
 * filters or the visual-search path), turns each page into LiveData events, and handles wishlist,
 * basket and notify-me actions from the list. Every Rx request is added to disposables, and the
 * search requests are observed on the main thread, so their handlers set LiveData directly.
 * pageNumber, isLoading and hasNextPage are shared paging state: loadMore re-runs searchProducts
 * when a query is set and getProducts otherwise. handleSearchResult sends page 0 to newHits and
 * later pages to appendedHits, so resetPageNumber must run before a fresh search for its hits to
 * replace the list. Failures publish a OneShot error plus a retry lambda that repeats the failed
 * call.
 */
package com.lanvetro.app.shop

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.brand
import app.common.OneShot
import app.retry.DisposingViewModel
import app.common.withNonNullThree
import app.home.nav.HomeNavBus
import app.pricing.BaseProduct
import app.pricing.ProductRepository
import app.refine.options.RefineQueryBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import com.lanvetro.app.basket.hasPremierInBasket
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import app.logging.CrashReporter as ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductsViewModel(
        private val productRepo: ProductRepository,
        private val wishlistRepo: WishlistRepo,
        private val settingsRepo: SettingsRepo,
        private val basketRepo: BasketRepo,
        private val homeRepo: HomeRepo
) : DisposingViewModel() {

    private var rowType: RowType? = null

    private var isLoading = false
    /**
     * Starts true so the first loadMore can fire before any result arrives; handleSearchResult
     * then sets it from whether result.next is present.
     */
    private var hasNextPage = true
    /**
     * Zero-based page sent to the repository; 0 marks a fresh list and any higher value marks hits
     * to append.
     */
    private var pageNumber = 0
    /**
     * Taken from result.total only while isRestoring is false, so a restore keeps the earlier
     * total.
     */
    var totalCount = 0
        private set

    var savedState: Parcelable? = null
    var resultOffset = 0
    var scrollPosition = 0
    var isRestoring = false
    var categoryFetched = false
    private var searchQuery: String? = null
    var categoryId: String? = null
    /**
     * Refine key to its set of values; initFilters fills it only when empty, and getFilterMap
     * turns it into request parameters.
     */
    var filters = hashMapOf<String, HashSet<String>>()

    val errors = MutableLiveData<OneShot<Throwable>>()
    val notifyMeEvent = MutableLiveData<OneShot<Boolean>>()
    val newHits = MutableLiveData<OneShot<List<BaseProduct>>>()
    val appendedHits = MutableLiveData<OneShot<List<BaseProduct>>>()
    val searchResult = MutableLiveData<ProductSearchResult>()
    val retryEvent = MutableLiveData<() -> Unit>()
    val loadingState = MutableLiveData<State>()
    var loadingMore = MutableLiveData<Boolean>()
        private set
    var sortOption = MutableLiveData<String>()
        private set

    enum class State {
        LOADING_ON,
        LOADING_OFF,
        NO_VISUAL_SEARCH_RESULTS,
        ADD_TO_BASKET_SUCCESS,
        ADD_TO_WISHLIST_SUCCESS,
        REFRESHING,
        NOTHING_FOUND,
        RESTORED
    }

    fun searchProducts(query: String) {
        this.searchQuery = query

        // During a load-more the loadingMore flag already shows progress, so the full-screen
        // LOADING_ON is skipped.
        if (loadingMore.value != true) loadingState.postValue(State.LOADING_ON)

        isLoading = true

        disposables.add(
                productRepo.searchProductsRefined(query, getFilterMap(), sortOption.value, pageNumber)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The category search is tracked only once
                            if (this.categoryId != null && !categoryFetched) {
                                // The flag is set before trackSearch, so only the first successful
                                // result with a category id reaches tracking.
                                categoryFetched = true
                                productRepo.trackSearch(this.categoryId!!, it?.hits)
                            }
                            handleSearchResult(it)
                            // Search analytics fire only when the result, the query and the app
                            // language are all non-null.
                            withNonNullThree(it, query, settingsRepo.getAppLanguage()) { searchResult, searchTerm, language ->
                                Analytics.trackSearchResults(searchResult, searchTerm, language)
                            }

                        }, {
                            ErrorLogger.logError(it)
                            loadingState.value = State.LOADING_OFF
                            errors.value = OneShot(it)
                            retryEvent.postValue { searchProducts(query) }
                            // Clearing isLoading on failure lets loadMore start again after the
                            // error.
                            isLoading = false
                        })
        )
    }

    fun searchByVeldeNix(result: VeldeNixPLPModel) {
        loadingState.value = State.LOADING_ON

        disposables.add(
            productRepo.searchProducts(getFilterMap(), sortOption.value, pageNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({searchResult ->
                    when {
                        // A zero count skips handleSearchResult, so hits, paging state and
                        // searchResult stay as they were; the result argument is captured only by
                        // the retry lambda.
                        searchResult != null && searchResult.count == 0 -> loadingState.value = State.NO_VISUAL_SEARCH_RESULTS
                        else -> handleSearchResult(searchResult)
                    }
                }, {
                    ErrorLogger.logError(it)
                    loadingState.value = State.LOADING_OFF
                    errors.value = OneShot(it)
                    retryEvent.postValue { searchByVeldeNix(result) }
                })
        )
    }

    @SuppressLint("NewApi")
    fun getProducts() {
        if(loadingMore.value != true) loadingState.postValue(State.LOADING_ON)
        isLoading = true
        disposables.add(
            productRepo.searchProducts(getFilterMap(), sortOption.value, pageNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleSearchResult(it)
                    // Category analytics need the app language; when it is null nothing is
                    // tracked.
                    settingsRepo.getAppLanguage()?.let { t ->
                        Analytics.trackCategoryView(filters, it, t)
                    }
                }, {
                    ErrorLogger.logError(it)
                    loadingState.value = State.LOADING_OFF
                    errors.value = OneShot(it)
                    retryEvent.postValue { getProducts() }
                    isLoading = false
                })
        )
    }

    /**
     * Reads the row type from the repository once, then keeps returning the cached copy.
     */
    fun getRowType(): RowType? {
        if (rowType == null) {
            rowType = productRepo.getRowType()
        }
        return rowType
    }

    fun setRowType(rowType: RowType?) {
        // A null argument throws here before either the repository or the cached field changes.
        productRepo.setRowType(rowType!!)
        this.rowType = rowType
    }

    fun getFilterMap(): MutableMap<String, String> {
        // Builds fresh parameters from the current filters on each call, so later filter edits
        // reach the next request.
        return RefineQueryBuilder.toRefineParams(filters).toMutableMap()
    }

    /**
     * Shows loading, waits delayTime milliseconds off the main thread, then posts RESTORED; with
     * 300, observers get LOADING_ON and about 300 ms later RESTORED.
     */
    fun restoreState(delayTime: Int) {
        loadingState.postValue(State.LOADING_ON)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(delayTime.toLong())
            }
            withContext(Dispatchers.Main) {
                loadingState.postValue(State.RESTORED)
            }
        }
    }

    /**
     * Concatenates each model's skus in list order, keeping duplicates; an empty list gives an
     * empty result.
     */
    fun collectSkus(model: List<VeldeNixPLPModel>): List<String> {
        val list = mutableListOf<String>()

        for (i in model.indices) {
            val item = model[i]
            list.addAll(item.skus)
        }

        return list
    }

    fun initFilters(category: String?, categoryIdPath: String?, extraFilters: Map<String, String>) {
        // The check keeps an existing filter map, so calling again after filters are set changes
        // nothing.
        if (filters.isEmpty()) {
            // Nulls are dropped, so ("shoes", null) gives cgid = {"shoes"} and two nulls give an
            // empty set.
            filters["cgid"] = HashSet(listOfNotNull(category, categoryIdPath))

            // Each extra filter becomes a one-value set and replaces any same key, cgid included.
            extraFilters.forEach { (key, value) ->
                filters[key] = hashSetOf(value)
            }
        }
    }

    fun loadMore() {
        // The guard stops overlapping requests and stops paging once the last result had no next
        // link.
        if (!isLoading && hasNextPage) {
            ErrorLogger.log("PLP Load more")
            isLoading = true
            loadingMore.postValue(true)
            // The page advances before the request, so a failed load-more retries the new page
            // rather than the old one.
            pageNumber++

            if (searchQuery != null) searchProducts(searchQuery!!)
            else getProducts()
        }
    }

    private fun handleSearchResult(result: ProductSearchResult?) {
        ErrorLogger.log("PLP Parse Products")

        // With a stored token the customer wishlist is refreshed on every handled page, not only
        // the first.
        if (settingsRepo.hasStoredToken()) {
            disposables.add(wishlistRepo.refreshCustomerWishlist().subscribe(WishlistRepo.WishlistCacheWriter, WishlistRepo.ErrorLogger))
        }

        hasNextPage = result?.next != null

        // A null result or empty hits gives NOTHING_FOUND on any page, and the loadingMore flag is
        // not cleared on this path.
        if (result != null && !result.hits.isNullOrEmpty()) {
            if (pageNumber == 0) {
                ErrorLogger.log("PLP new search")
                newHits.value = OneShot<List<BaseProduct>>(result.hits!!)
            } else {
                // Clears the load-more spinner only on appended pages, since page 0 never sets it.
                if (loadingMore.value == true) loadingMore.value = false
                ErrorLogger.log("PLP More products")
                appendedHits.value = OneShot<List<BaseProduct>>(result.hits!!)
            }

            result.hits?.let {
                productRepo.trackProductHits(it, pageNumber)
            }

            if (!isRestoring) {
                resultOffset = 0
                totalCount = result.total
            }

            searchResult.value = result
            loadingState.value = State.LOADING_OFF
        } else {
            loadingState.value = State.NOTHING_FOUND
        }
    }

    fun addToWishList(productId: String) {
        // On success a wishListUpdate is posted on the home navigation bus before the state
        // changes; errors use postValue.
        disposables.add(wishlistRepo.addProductToWishlist(productId).subscribe({
            HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
            loadingState.value = State.ADD_TO_WISHLIST_SUCCESS
        }, {
            ErrorLogger.logError(it)
            errors.postValue(OneShot(it))
            retryEvent.postValue { addToWishList(productId) }
        }))
    }

    fun addToBasket(productId: String) {
        // A null basket ends the flow without any state change.
        disposables.add(basketRepo.getBasket().subscribe({
            if (it != null) {
                addProductToBasket(productId, it)
            }
        }, {
            ErrorLogger.logError(it)
            errors.value = OneShot(it)
            loadingState.value = State.LOADING_OFF
            retryEvent.postValue { addToBasket(productId) }
        }))
    }

    fun removeFromWishList(productId: String) {
        disposables.add(wishlistRepo.removeFromWishlist(productId))
    }

    /**
     * Adds one unit of the product to the basket. When the product id matches the configured
     * brand id and the basket already holds premier, the premier error is reported instead.
     */
    fun addProductToBasket(productId: String, basket: Basket) {
        // The brand check ignores case, so "ABC" and "abc" both match an id of "abc".
        if (productId.equals(brand, true) && basket.hasPremierInBasket()) {
            errors.value = OneShot(basketRepo.buildAlreadyInBagError())
            loadingState.value = State.LOADING_OFF
            return
        }

        val products = ArrayList<ProductItem>()
        val newProduct = ProductItem()
        newProduct.product_id = productId
        newProduct.quantity = 1
        products.add(newProduct)

        disposables.add(basketRepo.addItemsToBasket(products).subscribe({
            // Both values are set in turn, so an observer sees the spinner stop before the success
            // state.
            loadingState.value = State.LOADING_OFF
            loadingState.value = State.ADD_TO_BASKET_SUCCESS
        }, {
            ErrorLogger.logError(it)
            errors.value = OneShot(it)
            loadingState.value = State.LOADING_OFF
        }))
    }

    fun setSearchTerm(searchTerm: String?) {
        searchQuery = searchTerm
    }

    fun resetPageNumber() {
        pageNumber = 0
    }

    fun endLoading() {
        isLoading = false
    }

    fun notifyMeClicked(product: BaseProduct) {
        // The callback builds the scarcity subscription body for this product at the PLP location,
        // then posts the subscribed flag as a one-shot event.
        homeRepo.notifyClicked(NotifyMeHelper.TYPE.ITEM, product.productId) { subscribed ->
            productRepo.createScarcitySubscriptionBody(product.productId, NotifyMeHelper.TYPE.ITEM, SubscriptionLocation.PLP)
            // The subscription body is built before observers hear the subscription result.
            notifyMeEvent.postValue(OneShot(subscribed))
        }
    }
}

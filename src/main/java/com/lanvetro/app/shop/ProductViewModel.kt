/*
 * Backs a product detail screen. It fetches product details, images, ancillary and similar
 * products, visual-search results and product-set items through the injected repositories, and
 * exposes each result through a LiveData field. Every RxJava subscription is added to the
 * inherited disposables collection. Progress and failures go out through the shared state and
 * errors fields. Several flows depend on earlier calls: loadProductImages and buildImageUrls read
 * selectedProduct, which loadProduct fills, and updatePriceSummary reads productList, which
 * loadProductSetItems fills.
 */
package com.lanvetro.app.shop

import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPImageMultiset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import app.core.brand
import com.lanvetro.app.basket.hasPremierInBasket
import app.retry.DisposingViewModel
import app.common.OneShot
import app.pricing.BaseProduct
import app.pricing.BooPrice
import app.pricing.ProductRepository
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

class ProductViewModel(private val productRepo: ProductRepository,
                       private val wishlistRepo: WishlistRepo,
                       private val settingsRepo: SettingsRepo,
                       private val basketRepo: BasketRepo,
                       private val homeRepo: HomeRepo) : DisposingViewModel() {

    /**
     * Shared by every flow. The LOADING_ON and LOADING_OFF values come from the basket and
     * visual-search calls, and the ANCILLARY_LOADING values come from the ancillary and similar
     * product loads.
     */
    val state = MutableLiveData<State>()

    enum class State {
        ERROR_FETCHING_PDP,
        ANCILLARY_LOADING_ON,
        ANCILLARY_LOADING_OFF,
        ADD_TO_BASKET_SUCCESS,
        LOADING_ON,
        LOADING_OFF
    }

    val pdpProductEvents = MutableLiveData<OneShot<PDPProduct>>()
    val priceSummary = MutableLiveData<BooPrice>()
    /**
     * Filled by loadProductSetItems and read by updatePriceSummary and updateSelectedColor.
     */
    val productList = MutableLiveData<ArrayList<PDPProduct>>()
    /**
     * The current product data.
     */
    val selectedProduct = MutableLiveData<PDPProduct>()

    /**
     * Posted only by buildImageUrls.
     */
    val imageUrls = MutableLiveData<OneShot<List<String>>>()
    /**
     * Image sets loaded for the selected product.
     */
    private var pdpImageMultisets: List<PDPImageMultiset>? = null

    val veldeNixResults = MutableLiveData<OneShot<ArrayList<VeldeNixPLPModel>>>()
    val ancillaryProducts = MutableLiveData<Products>()

    /**
     * Receives failures from the basket flows and from visual search; the other loads only log
     * them or post a state.
     */
    val errors = MutableLiveData<Throwable>()
    val productSets = MutableLiveData<Products>()
    /**
     * Set by resolveProductImages, which never sets an empty list here.
     */
    var productImages = MutableLiveData<List<PDPProduct.ProductImage>>()
    /**
     * Caches the shuffled skus from the first successful similar-products lookup; setSimilarSkus
     * can replace or clear it.
     */
    private var similarSkus: List<String>? = null
    val notifyMeResult = MutableLiveData<OneShot<Boolean>>()

    fun resolveProductImages(images: List<PDPProduct.ProductImage>, product: PDPProduct) {

        // With no images, a one-item list is built from the product itself.
        if (images.isEmpty()) {
            val imageList = arrayListOf<PDPProduct.ProductImage>()
            imageList.add(productRepo.buildProductImage(product))
            productImages.setValue(imageList)
        } else {
            productImages.setValue(images)
        }
    }

    /**
     * Refuses to add when productId equals brand (ignoring case) while the basket
     * already has a premier item. LOADING_OFF is still sent so a spinner from fetchBasketThenAdd
     * is cleared.
     */
    fun addToBasket(productId: String, basket: Basket) {

        // The check runs against the basket passed in; fetchBasketThenAdd supplies one it has just
        // fetched.
        if (productId.equals(brand, true) && basket.hasPremierInBasket()) {

            errors.postValue(basketRepo.buildAlreadyInBagError())
            state.postValue(State.LOADING_OFF)
            return
        }

        // A single item with quantity 1 is sent, so each call adds one unit.
        val items = ArrayList<ProductItem>()
        val item = ProductItem()
        item.product_id = productId
        item.quantity = 1

        items.add(item)

        disposables.add(basketRepo.addItemsToBasket(items)
                .subscribe({
                    // Loading is turned off on both outcomes, ending the spinner that
                    // fetchBasketThenAdd started.
                    state.postValue(State.LOADING_OFF)
                    state.postValue(State.ADD_TO_BASKET_SUCCESS)
                }, {
                    Timber.e(it)
                    errors.postValue(it)
                    state.postValue(State.LOADING_OFF)
                }))
    }

    fun fetchBasketThenAdd(productId: String) {
        // Starts the spinner that addToBasket, or the failure branch below, turns off.
        state.postValue(State.LOADING_ON)
        disposables.add(basketRepo.fetchBasket().subscribe({
            addToBasket(productId, it)
        }, {
            Timber.e(it)
            errors.postValue(it)
            state.postValue(State.LOADING_OFF)
        }))
    }

    fun recordRecentlyViewed(productId: String) {
        productRepo.addProductToHistory(productId)
    }

    fun addToWishlist(productId: String) {
        // On success a wishlist-update navigation event is posted; failures are only logged.
        disposables.add(wishlistRepo.addProductToWishlist(productId).subscribe(WishlistUpdateConsumer, ErrorLogger))
    }

    fun postSelectedProduct(product: PDPProduct) {
        pdpProductEvents.postValue(OneShot(product))
    }

    fun updatePriceSummary() {

        // For example, base prices 10 and 15 with promo prices absent and 12 give price 25 and
        // promo 12. A total of zero, or a null or empty list, becomes null. The currency comes
        // from the last product iterated. Uses setValue, so it must run on the main thread.
        val products = productList.value
        var price = 0.0
        var promo = 0.0
        var currency = ""

        products?.forEach {
            price += (it.getBasePrice() ?: 0.0)

            promo += (it.getPromoPrice() ?: 0.0)
            currency = it.currency
        }

        val basePriceTotal = if (price > 0.0) price else null
        val promoPriceTotal = if (promo > 0.0) promo else null


        priceSummary.setValue(BooPrice(basePriceTotal, promoPriceTotal, currency))
    }

    /**
     * Builds the image urls for the selected product and posts them to imageUrls.
     */
    fun loadProductImages(
            fallbackImages: List<PDPProduct.ProductImage>,
            countryCode: String?,
            colorId: String?
    ) {
        // Image sets are fetched once and then reused. If the fetch fails, the multisets stay
        // null, so buildImageUrls uses the fallback images. Nothing is built while
        // selectedProduct.value returns no product.
        if (pdpImageMultisets != null) {
            buildImageUrls(fallbackImages, countryCode, colorId)
        } else {
            selectedProduct.value?.apply {
                // The image sets are requested by the selected product's master id.
                disposables.add(productRepo.getProductImages(this.getMasterId())
                        .subscribe({ pdpImageMultiSets ->
                            setPdpImageMultisets(pdpImageMultiSets)
                            buildImageUrls(fallbackImages, countryCode, colorId)
                        }, {
                            // The colour is dropped here; with the multisets still null,
                            // buildImageUrls does not use it.
                            buildImageUrls(fallbackImages, countryCode, null)
                        }))
            }
        }
    }

    fun loadProduct(productId: String, colorId: String?) {
        // Skips the fetch once selectedProduct.value returns a product, so repeated calls don't
        // reload. The colour is set before the product is stored and tracked.
        if (selectedProduct.value == null) {
            disposables.add(productRepo.getProductDetails(productId)
                    .subscribe({
                        // Each successful fetch also refreshes the cached wishlist, but only when
                        // a token is stored.
                        if (settingsRepo.hasStoredToken()) {
                            disposables.add(wishlistRepo.refreshCustomerWishlist().subscribe(WishlistRepo.WishlistCacheWriter, WishlistRepo.ErrorLogger))
                        }
                        it.selectedColorId = colorId
                        selectedProduct.postValue(it)
                        trackProduct(it)
                    }, {
                        state.postValue(State.ERROR_FETCHING_PDP)
                        Timber.e(it)
                    }))
        }
    }

    fun loadAncillaryProducts() {
        state.postValue(State.ANCILLARY_LOADING_ON)

        disposables.add(
                productRepo.getSavedProducts()
                        .subscribe({
                            productSets.postValue(it)
                            state.postValue(State.ANCILLARY_LOADING_OFF)
                        }, {
                            Timber.e(it)
                            // On failure productSets becomes null rather than keeping an older
                            // value; the OFF state is sent either way.
                            productSets.postValue(null)
                            state.postValue(State.ANCILLARY_LOADING_OFF)
                        })
        )
    }

    fun loadSimilarProducts(currentSku: String?, lastSku: String?) {
        state.postValue(State.ANCILLARY_LOADING_ON)

        // The lookup is built on every call but only subscribed when nothing is cached;
        // doOnSuccess stores the shuffled list, so later calls reuse the same order.
        val skuObservable: io.reactivex.Single<List<String>> = productRepo.getVeldeNixModels(currentSku, lastSku)
                .map(SkuShuffleMapper)
                .doOnSuccess { similarSkus = it }

        disposables.add((similarSkus?.let {
            // A cached list is wrapped in a fresh Single as a mutable copy.
            io.reactivex.Single.just<List<String>>(it.toMutableList())
        } ?: skuObservable)
                .flatMap {
                    // Requests the listed product fields for the skus; skus from SkuShuffleMapper
                    // are capped at 30.
                    productRepo.getProductsBySkus(
                            it,
                            "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
                            true)
                }

                .subscribe({
                    state.postValue(State.ANCILLARY_LOADING_OFF)
                    ancillaryProducts.postValue(it)
                }, {
                    Timber.e(it)
                    // On failure an empty Products is posted, so observers still get a value.
                    ancillaryProducts.postValue(Products())
                    state.postValue(State.ANCILLARY_LOADING_OFF)
                }))
    }

    fun isSameBaseSku(first: String?, ancillarySku: String?): Boolean {
        // For example, "AB-12-RED" and "AB-12-BLUE" share their first two dash-separated parts and
        // return true. "AB" has fewer than two parts and returns false, as does either argument
        // being null.
        return if (first != null && ancillarySku != null) {
            val s1 = first.split("-")
            val s2 = ancillarySku.split("-")
            return s1.size >= 2 && s2.size >= 2 && s1[0] == s2[0] && s1[1] == s2[1]
        } else false
    }

    fun trackProduct(pdpProduct: PDPProduct) {
        Analytics.trackItemView(
                pdpProduct,
                settingsRepo.getAppLanguage()
        )
    }

    /**
     * Passing null makes the next loadProductImages call fetch the image sets again.
     */
    fun setPdpImageMultisets(multisets: List<PDPImageMultiset>?) {
        pdpImageMultisets = multisets
    }

    /**
     * Passing null makes the next loadSimilarProducts call look the skus up again.
     */
    fun setSimilarSkus(skus: List<String>?) {
        similarSkus = skus
    }

    /**
     * Only the first matching url moves; the others keep their order. For example, [a, b, c] with
     * b matching builds [b], then [b, a, b, c], and removing index 2 leaves [b, a, c]. With no
     * match a plain copy is returned.
     */
    fun moveCountryImageFirst(list: List<String>, countryCode: String?): ArrayList<String> {
        val imageArray = ArrayList<String>()
        var matchIndex = -1

        for (i in list.indices) {

            val image: String = list[i]
            if (image.contains(productRepo.resolveString(countryCode))) {
                imageArray.add(image)
                matchIndex = i
                break
            }
        }
        imageArray.addAll(list)
        // the matched image now leads the list, so its original copy sits one place further on
        if (matchIndex >= 0) {
            imageArray.removeAt(matchIndex + 1)
        }
        return imageArray
    }

    fun buildImageUrls(
            fallbackImages: List<PDPProduct.ProductImage>,
            countryCode: String?,
            selectedColorId: String?
    ) {
        val urls = arrayListOf<String>()
        var origin: List<String>

        val multisets = pdpImageMultisets
        if (multisets != null) {
            // Every set whose colour equals either the passed colour or the selected product's
            // stored colour contributes, so images for both colours can appear; selectedProduct
            // must hold a product here.
            multisets.forEach { images ->
                if (images.colour == selectedColorId || images.colour == selectedProduct.value!!.selectedColorId) {
                    if (!images.images.isEmpty()) {
                        urls.addAll(images.images)
                    }
                }
            }
            // When no set matches or every matching set is empty, the links of the fallback images
            // are used, skipping null links.
            if (urls.isEmpty()) {
                fallbackImages.forEach {
                    it.link?.let { link ->
                        urls.add(link)
                    }
                }
            }
        } else {
            fallbackImages.forEach {
                it.link?.let { link ->
                    urls.add(link)
                }
            }
        }

        // Only MENA stores reorder the list so the country's image comes first.
        if (settingsRepo.store.isMENA()) {
            origin = moveCountryImageFirst(urls, countryCode)
        } else {
            origin = urls
        }

        imageUrls.postValue(OneShot(origin))
    }

    fun removeFromWishlist(productId: String) {
        // The returned disposable is kept with the others; no result is posted.
        disposables.add(wishlistRepo.removeFromWishlist(productId))
    }

    fun loadProductSetItems(productSetIdList: ArrayList<String>) {
        // A null data field leaves productList unchanged, but the summary is still recomputed.
        disposables.add(productRepo.getProductsByIds(productSetIdList).subscribe({
            it.data?.let { products ->
                productList.setValue(
                        ArrayList<PDPProduct>().apply {
                            addAll(products)
                        })
            }
            updatePriceSummary()
        }, FallbackErrorLogger))
    }

    fun updateSelectedColor(updatedProduct: PDPProduct) {
        // A null list skips the update. Otherwise productList must contain a product with the same
        // id, since first throws when none matches.
        productList.value?.first { it.id == updatedProduct.id }?.run {
            this.selectedColorId = updatedProduct.selectedColorId

        }
        updatePriceSummary()
    }

    fun searchVisualProducts(sku: String?, imgUrl: String?) {
        disposables.add(productRepo.getVeldeNixPlpModels(imgUrl, sku)
                .subscribe({ result ->
                    if (result.isEmpty()) {
                        veldeNixResults.postValue(OneShot(arrayListOf()))
                    } else {
                        veldeNixResults.postValue(OneShot(result))
                    }
                    state.postValue(State.LOADING_OFF)
                }, { throwable ->
                    Timber.e(throwable)
                    state.postValue(State.LOADING_OFF)
                    errors.postValue(throwable)
                }))
    }

    fun notifyMeWhenInStock(product: BaseProduct) {

        // The posted value is the subscription result handed to the callback.
        homeRepo.notifyClicked(
                NotifyMeHelper.TYPE.ITEM,
                product.productId) { subscribed ->
            productRepo.createScarcitySubscriptionBody(
                    product.productId,
                    NotifyMeHelper.TYPE.ITEM,
                    SubscriptionLocation.PDP)
            // Uses setValue inside the callback, so homeRepo must invoke it on the main thread.
            notifyMeResult.setValue(OneShot(subscribed))
        }
    }

}

/*
 * Drives the wishlist screen. Each method starts a reactive repository request, keeps the
 * subscription in disposables, and reports through LiveData fields the screen observes. Most
 * operations switch loadingState on first and off in their success or error path, and send
 * failures to errorEvent. Changes that affect other screens go out on HomeNavBus. Mutating
 * operations end in loadWishlist, which re-fetches the list, hands it to TemporalIdStore and sets
 * the final loading or empty state.
 */
package com.lanvetro.app.wishlist

import app.home.nav.HomeNavBus
import app.cart.temporal.TemporalIdStore
import app.pricing.ProductRepository
import app.common.OneShot
import app.retry.DisposingViewModel
import app.common.withNonNullPair
import app.common.withNonNullThree
import com.lanvetro.app.basket.hasPremierInBasket
import io.reactivex.functions.Consumer
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import androidx.lifecycle.MutableLiveData

/**
 * Repositories and LiveData fields are public because AddToBasketConsumer and its two consumers
 * reach basketRepo, disposables and the event fields through this model.
 */
class WishlistViewModel(
    val contentAssetRepo: ContentAssetRepo,
    val wishlistRepo: WishlistRepo,
    val basketRepo: BasketRepo,
    val productRepo: ProductRepository,
    val settingsRepo: SettingsRepo
) : DisposingViewModel() {

    val contentSlotValue = MutableLiveData<String>()
    /**
     * This is the last fetched list. removeItemsFromWishlist reads its id from here, while the
     * other id-based methods use TemporalIdStore.getProductListId.
     */
    val wishlist = MutableLiveData<CustomerProductList>()
    val refreshFlag = MutableLiveData<Boolean>()
    /**
     * It is written with setValue, which LiveData allows only on the main thread, so every
     * callback that sets it must run there.
     */
    val loadingState = MutableLiveData<State>()
    val popupEvent = MutableLiveData<OneShot<Popup>>()
    /**
     * Holds the number of items just removed: the size of the id list for a bulk removal, or 1 for
     * a single removal with refresh on.
     */
    val itemCountEvent = MutableLiveData<Int>()
    val addedItemsEvent = MutableLiveData<OneShot<List<CustomerProductListItem>>>()
    val veldeNixResults = MutableLiveData<OneShot<ArrayList<VeldeNixPLPModel>>>()
    val errorEvent = MutableLiveData<OneShot<Throwable>>()

    /**
     * After a fetch with no items, EMPTY_WISHLIST replaces LOADING_OFF, so it also ends loading.
     */
    enum class State {
        LOADING_ON,
        LOADING_OFF,
        EMPTY_WISHLIST
    }

    /**
     * PREMIER_IS_IN_BASKET also comes from AddToBasketConsumer. The others come only from
     * addAllToBasket, where each one aborts the whole batch.
     */
    enum class Popup {
        GENERAL_ERROR,
        SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET,
        SOME_ITEMS_NO_LONGER_AVAILABLE,
        PREMIER_IS_IN_BASKET
    }

    /**
     * When no token is stored, nothing happens, not even a loading change. refresh only flows to
     * refreshFlag; the request is the same either way.
     */
    fun loadWishlist(refresh: Boolean = false) {
        if (settingsRepo.hasStoredToken()) {
            loadingState.setValue(State.LOADING_ON)
            disposables.add(
                wishlistRepo.fetchWishlistWithOptions(
                    shouldFetchProducts = true,
                    shouldUpdateStock = true
                )
                    .subscribe({
                        TemporalIdStore.setProductList(it)
                        refreshFlag.postValue(refresh)
                        wishlist.postValue(it)
                        // A null list and a list whose items are null or empty both count as
                        // empty.
                        if (it?.customer_product_list_items.isNullOrEmpty()) {
                            loadingState.setValue(State.EMPTY_WISHLIST)
                        } else {
                            loadingState.setValue(State.LOADING_OFF)
                        }
                        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
                    }, {
                        errorEvent.postValue(OneShot(it))
                        loadingState.setValue(State.LOADING_OFF)
                    })
            )

        }
    }

    /**
     * Only completion of the bulk removal matters, so ignoreElement drops the returned value.
     */
    fun removeItemsFromWishlist(productListItemsIds: List<String>) {
        loadingState.setValue(State.LOADING_ON)
        // Needs a list already delivered to wishlist.value; with none, !! throws after loading was
        // switched on.
        val wishlistId = wishlist.value!!.id

        disposables.add(
            wishlistRepo.updateWishlistProducts(wishlistId, productListItemsIds)
                .ignoreElement().subscribe({
                    // For example, three ids post 3, and then the list reloads with refresh set.
                    itemCountEvent.postValue(productListItemsIds.size)
                    loadWishlist(true)
                }, {
                    loadingState.setValue(State.LOADING_OFF)
                    errorEvent.postValue(OneShot(it))
                })
        )
    }

    /**
     * Moves all entries in one request, but only if every entry passes the checks below. The first
     * failing entry posts its popup, switches loading off and abandons the batch, including
     * entries already accepted. An empty list sends an empty batch.
     */
    fun addAllToBasket(allProducts: List<CustomerProductListItem>) {
        loadingState.setValue(State.LOADING_ON)
        val wishlistId = TemporalIdStore.getProductListId()

        // Without a stored list id, nothing is requested and the elvis branch switches loading
        // off.
        wishlistId?.let {
            disposables.add(
                basketRepo
                    .fetchBasket().subscribe({ basket ->
                        val newItems = arrayListOf<ProductItem>()
                        // return@subscribe leaves the whole subscribe lambda, not just one forEach
                        // step; this is allowed because forEach is inline.
                        allProducts.forEach { item ->
                            val price = item.product!!.c_basePrice
                            // The price must be non-null. A zero or negative price rejects the
                            // batch with GENERAL_ERROR.
                            if (price!! > 0.0) {
                                // With exactly one size, that size is chosen automatically. For
                                // example, size M, an empty selectedColorId and default colour red
                                // give buildId(M, red). If colour or size is null, product_id is
                                // kept.
                                if (item.product!!.getSizeVariants().size == 1) {
                                    item.product!!.apply {
                                        val size = getSizeVariants().first().value
                                        val color = if (selectedColorId.isNullOrEmpty()) {
                                            c_defaultColor?.value
                                        } else {
                                            selectedColorId
                                        }

                                        withNonNullPair(color, size) { c, s ->
                                            item.product_id = buildId(s, c)
                                        }
                                    }
                                }

                                if (item.isSizeSelected().not()) {
                                    popupEvent.postValue(
                                        OneShot(Popup.SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET)
                                    )
                                    loadingState.setValue(State.LOADING_OFF)
                                    return@subscribe
                                } else {
                                    // A premier entry passes only if the basket fetched above
                                    // holds no premier item; any other entry needs isOrderable.
                                    val canAddItemToBasket: Boolean = if (item.isPremier()) {
                                        if (basket.hasPremierInBasket()) {
                                            popupEvent.postValue(
                                                OneShot(Popup.PREMIER_IS_IN_BASKET)
                                            )
                                            loadingState.setValue(State.LOADING_OFF)
                                            return@subscribe
                                        } else {
                                            true
                                        }
                                    } else {
                                        item.isOrderable
                                    }
                                    if (canAddItemToBasket) {
                                        // Unlike addItemToBasket, no item_id is set here.
                                        val newBasketItem = ProductItem()
                                        newBasketItem.apply {
                                            product_id = item.product_id
                                            product_name = item.product!!.name
                                            quantity = item.quantity
                                        }
                                        newItems.add(newBasketItem)
                                    } else {
                                        popupEvent.postValue(
                                            OneShot(Popup.SOME_ITEMS_NO_LONGER_AVAILABLE)
                                        )
                                        loadingState.setValue(State.LOADING_OFF)
                                        return@subscribe
                                    }
                                }
                            } else {
                                popupEvent.postValue(
                                    OneShot(Popup.GENERAL_ERROR)
                                )
                                loadingState.setValue(State.LOADING_OFF)
                                return@subscribe
                            }
                        }

                        // Reached only when no entry was rejected, so newItems holds one entry per
                        // element of allProducts.
                        disposables.add(
                            wishlistRepo
                                .moveItemsToBasket(wishlistId, newItems)
                                .subscribe({
                                    // Loading is ended by the reload in onItemsAddedToBasket.
                                    // order_total comes from the basket fetched before the move.
                                    onItemsAddedToBasket(allProducts)
                                    basketRepo.sendAddToCartToAnalytics(newItems, basket.order_total)
                                }, {
                                    errorEvent.postValue(OneShot(it))
                                    loadingState.setValue(State.LOADING_OFF)
                                })
                        )
                    }, {
                        errorEvent.postValue(OneShot(it))
                        loadingState.setValue(State.LOADING_OFF)
                    })
            )
        } ?: loadingState.setValue(State.LOADING_OFF)
    }

    /**
     * item_id is set to the wishlist entry id so AddToBasketSuccessConsumer can remove that entry
     * afterwards. The basket is fetched first so AddToBasketConsumer can check the premier rule.
     */
    fun addItemToBasket(customerProductListItem: CustomerProductListItem) {
        loadingState.setValue(State.LOADING_ON)
        val item = ProductItem()
        item.apply {
            item_id = customerProductListItem.id
            product_id = customerProductListItem.product_id
            product_name = customerProductListItem.product?.name
            quantity = customerProductListItem.quantity
        }
        val items = arrayListOf<ProductItem>()
        items.add(item)

        disposables.add(
            basketRepo
                .fetchBasket()
                .subscribe(
                    AddToBasketConsumer(this, items, customerProductListItem),
                    Consumer<Throwable> {
                        loadingState.setValue(State.LOADING_OFF)
                        errorEvent.postValue(
                            OneShot(it)
                        )
                    }
                )
        )
    }

    /**
     * Replaces an entry by removing the old id and adding the new item. Loading switches on only
     * when the withNonNullThree block runs with the entry id, item and stored list id.
     */
    fun updateItemInWishList(
        wishlistItemId: String?,
        item: CustomerProductListItem?
    ) {
        withNonNullThree(
            wishlistItemId,
            item,
            TemporalIdStore.getProductListId()
        ) { oldWishListItemId, newProductListItem, wishlistId ->
            loadingState.setValue(State.LOADING_ON)
            val removeObservable =
                wishlistRepo.removeFromWishlist(wishlistId, oldWishListItemId)

            val updateObservable =
                wishlistRepo.addItemToWishlist(wishlistId, newProductListItem)
            // Single.zip subscribes to both requests and fails on the first error, so a failure of
            // either skips the reload. On success, the list reloads with refresh off.
            disposables.add(
                io.reactivex.Single.zip(
                    removeObservable,
                    updateObservable,
                    { _, _ ->
                        wishlistRepo.fetchWishlistWithOptions(
                            shouldFetchProducts = true,
                            shouldUpdateStock = true
                        )
                        Unit
                    }
                ).subscribe({
                    loadWishlist()
                }, {
                    timber.log.Timber.e(it)
                    loadingState.setValue(State.LOADING_OFF)
                    errorEvent.postValue(OneShot(it))
                })
            )
        }
    }

    /**
     * With refresh on, a count of 1 is posted; AddToBasketSuccessConsumer passes false to skip it.
     * In both cases the list reloads with refresh set.
     */
    fun removeWishlistItem(
        wishlistItemId: String,
        refresh: Boolean = true
    ) {
        loadingState.setValue(State.LOADING_ON)

        // Requires TemporalIdStore.getProductListId() to be set; it throws otherwise.
        val wishlistId = TemporalIdStore.getProductListId()!!

        disposables.add(
            wishlistRepo.removeFromWishlist(wishlistId, wishlistItemId)
                .ignoreElement()
                .subscribe({
                    if (refresh) {
                        itemCountEvent.postValue(1)
                    }
                    loadWishlist(true)
                }, {
                    errorEvent.postValue(OneShot(it))
                    loadingState.setValue(State.LOADING_OFF)
                })
        )
    }

    /**
     * Only slot types 1 and 2 map to a slot id; any other value returns without a request.
     */
    fun loadContentSlot(slotType: Int) {
        val slotId = when (slotType) {
            1 -> {
                "app-wishlist-thumbnail-global"
            }
            2 -> {
                "app-wishlist-global"
            }
            else -> return
        }

        disposables.add(
            contentAssetRepo.fetchSlot(slotId, true, true)
                .onErrorReturnItem(ContentSlot())
                .subscribe {
                    it?.apply {
                        // Only the first slot id is used; a missing or empty id list posts null.
                        if (!slotIds.isNullOrEmpty()) {
                            contentSlotValue.postValue(slotIds[0])
                        } else {
                            contentSlotValue.postValue(null)
                        }
                    } ?: contentSlotValue.postValue(null)
                }
        )
    }

    fun searchSimilarProducts(productURL: String?, productId: String?) {
        loadingState.setValue(State.LOADING_ON)
        val disposable = productRepo
            .getVeldeNixPlpModels(productURL, productId)
            .subscribe({
                veldeNixResults.postValue(OneShot(it))
                loadingState.setValue(State.LOADING_OFF)
            }, {
                loadingState.setValue(State.LOADING_OFF)
                errorEvent.postValue(OneShot(it))
            })

        disposables.add(disposable)
    }

    /**
     * basketUpdate is broadcast twice: once right away and again after the fetch succeeds. The
     * stored product list is cleared before that fetch.
     */
    fun onItemsAddedToBasket(items: List<CustomerProductListItem>) {
        addedItemsEvent.postValue(OneShot(items))
        HomeNavBus.getInstance().post(
            HomeNav(HomeNav.Type.basketUpdate)
        )
        TemporalIdStore.clearProductList()
        disposables.add(
            wishlistRepo.fetchWishlistWithOptions(
                shouldFetchProducts = true,
                shouldUpdateStock = true
            )
                .subscribe({
                    HomeNavBus.getInstance().post(
                        HomeNav(HomeNav.Type.basketUpdate)
                    )
                    // loadWishlist fetches the list again and ends loading. If this fetch fails,
                    // loading is switched off directly.
                    loadWishlist()
                }, {
                    timber.log.Timber.e(it)
                    loadingState.setValue(State.LOADING_OFF)
                })
        )
    }
}

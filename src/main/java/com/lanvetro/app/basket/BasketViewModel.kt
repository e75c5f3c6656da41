/*
 * Holds the basket screen's observable state and runs basket edits, deletions, moves to the
 * wishlist and refetches through the basket, wishlist, content and settings repositories.
 * Basket-changing calls first set stateLiveData to LOADING_ON or REFRESHING and add their Rx
 * subscription to disposables. They then post the returned basket to basketLiveData and settle the
 * state to EMPTY when it has no product items, or LOADING_OFF otherwise. On failure they post a
 * one-shot error and store in pendingRetry a closure that repeats the same call with the same
 * arguments, while isFetching keeps basket fetches from overlapping.
 */
package com.lanvetro.app.basket

import com.lanvetro.app.Analytics
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import androidx.lifecycle.MutableLiveData
import app.home.nav.HomeNavBus
import app.cart.temporal.TemporalIdStore
import app.common.OneShot
import app.retry.DisposingViewModel
import app.common.withNonNullPair
import timber.log.Timber

class BasketViewModel(
    private val contentAssetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo
) : DisposingViewModel() {

    /**
     * getBasket picks LOADING_ON or REFRESHING from displayLoadingBar, and EMPTY is set only when
     * the resulting basket has null or empty product_items.
     */
    enum class State {
        LOADING_ON,
        LOADING_OFF,
        REFRESHING,
        EMPTY
    }

    val promoMessage = MutableLiveData<String?>()
    val basketLiveData = MutableLiveData<Basket?>()
    /**
     * Only the error handlers in this class assign it, each time replacing any earlier closure.
     */
    var pendingRetry: (() -> Unit)? = null
    val stateLiveData = MutableLiveData<State>()
    val errorLiveData = MutableLiveData<OneShot<Throwable>>()

    /**
     * Set when getBasket starts a fetch and reset in both its success and error handlers; a
     * getBasket call made while it is true does nothing.
     */
    var isFetching = false

    /**
     * Replaces the line productItemIdToRemove with newProductId at updatedQuantity; if another
     * line already holds newProductId, the two are merged after checking the per-item and per-bag
     * caps.
     */
    fun editItem(
        productItemIdToRemove: String,
        oldProductId: String,
        newProductId: String,
        oldQuantity: Int,
        updatedQuantity: Int
    ) {
        stateLiveData.setValue(State.LOADING_ON)
        val updatedProductItem = ProductItem()
        updatedProductItem.product_id = newProductId
        updatedProductItem.quantity = updatedQuantity

        val productItems = basketLiveData.value?.product_items

        var existingProductItem: ProductItem? = null
        // Merging is checked only when the product changes, so a same-product quantity edit goes
        // straight to updateItem without cap checks here.
        if (oldProductId != newProductId && productItems?.isNotEmpty() == true) {
            for (temporalProductItem in productItems) {
                if (temporalProductItem.product_id == updatedProductItem.product_id) {
                    existingProductItem = temporalProductItem
                    // Example: the existing line holds 3, the edit asks for 2 and
                    // maxQuantityPerItem is 5, so 3 + 2 = 5 passes.
                    val checkMaxItemQuantity =
                        temporalProductItem.quantity + updatedProductItem.quantity <= basketRepo.maxQuantityPerItem
                    // Sums every line except the one being replaced, so its old quantity is not
                    // counted twice; lines of 2 (being replaced), 3 and 4 give 7, and adding the
                    // requested 2 gives 9 to compare with maxQuantityPerBag.
                    var bagQuantity = 0
                    for (productItem in productItems) {
                        if (productItem.item_id != productItemIdToRemove) {
                            bagQuantity += productItem.quantity
                        }
                    }
                    val checkMaxBagQuantity =
                        bagQuantity + updatedProductItem.quantity <= basketRepo.maxQuantityPerBag

                    if (checkMaxItemQuantity && checkMaxBagQuantity) {
                        // The line already holding this product is folded into the updated item
                        updatedProductItem.quantity =
                            temporalProductItem.quantity + updatedProductItem.quantity
                    } else {
                        // The per-item cap is reported first; BAG is reported only when the item
                        // fits but the bag total exceeds its cap.
                        val quantityError =
                            if (temporalProductItem.quantity + updatedProductItem.quantity > basketRepo.maxQuantityPerItem) {
                                BasketRepo.MaxQuantityError.ITEM
                            } else {
                                if (bagQuantity + updatedProductItem.quantity > basketRepo.maxQuantityPerBag) BasketRepo.MaxQuantityError.BAG else BasketRepo.MaxQuantityError.ITEM
                            }

                        errorLiveData.postValue(
                            OneShot(basketRepo.buildMaxQuantityError(quantityError)))
                        // Returns before any network request, so the loading state has to be
                        // cleared here.
                        stateLiveData.setValue(State.LOADING_OFF)
                        return
                    }
                }
            }
        }
        // doFinally runs after either success or error and derives EMPTY or LOADING_OFF from
        // whatever basketLiveData holds at that moment, then posts a basketUpdate event.
        disposables.add(basketRepo.updateItem(productItemIdToRemove, updatedProductItem)
            .doFinally {
                if (basketLiveData.value?.product_items == null || basketLiveData.value?.product_items?.isEmpty() == true) {
                    stateLiveData.setValue(
                        State.EMPTY)
                } else {
                    stateLiveData.setValue(
                        State.LOADING_OFF)
                }
                HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
            }.doOnSuccess {
                // After the update succeeds, the line that was folded in is zeroed and removed
                // separately; if that removal fails, the retry is a plain deleteProduct of that
                // line.
                existingProductItem?.let { productItem ->
                    productItem.quantity = 0
                    disposables.add(basketRepo.removeFromBasket(productItem.item_id!!, productItem)
                        .subscribe({ basket ->
                            basketLiveData.postValue(
                                basket)
                            existingProductItem = null
                        }, { throwable ->
                            errorLiveData.postValue(OneShot(throwable))

                            pendingRetry = {
                                deleteProduct(productItem)
                            }

                        }))
                }
            }
            .subscribe({ basket ->

                basketLiveData.postValue(basket)

                // The same product is tracked as a quantity change; a product swap is tracked as
                // removal of the old product plus an add-to-cart of the new one with the new order
                // total.
                if (oldProductId == newProductId) {
                    basketRepo.trackQuantityChange(
                        updatedProductItem,
                        oldQuantity,
                        updatedQuantity,
                        basket.order_total
                    )
                } else {
                    basketRepo.analytics.sendRemoveFromCartToAnalytics(listOf(ProductItem(oldProductId)))
                    basketRepo.trackAddToCart(
                        updatedProductItem,
                        basket.order_total
                    )
                }
            }, { throwable ->
                pendingRetry = {
                    editItem(
                        productItemIdToRemove,
                        oldProductId,
                        newProductId,
                        oldQuantity,
                        updatedQuantity
                    )
                }

                errorLiveData.postValue(OneShot(throwable))
                stateLiveData.setValue(State.LOADING_OFF)
            })
        )
    }

    /**
     * Does nothing, and leaves the state unchanged, when no token is stored or a fetch is already
     * running.
     */
    fun getBasket(displayLoadingBar: Boolean = true) {
        if (settingsRepo.hasStoredToken() && !isFetching) {
            isFetching = true
            if (displayLoadingBar) {
                stateLiveData.setValue(
                    State.LOADING_ON)
            } else {
                stateLiveData.setValue(
                    State.REFRESHING)
            }
            disposables.add(
                basketRepo.fetchBasket()
                    .subscribe({ basket ->
                        isFetching = false
                        basketLiveData.postValue(basket)
                        // Called only after a successful fetch.
                        basketRepo.markBasketFetched()
                        if (basket?.product_items == null || basket.product_items?.isEmpty() == true) {
                            stateLiveData.setValue(
                                State.EMPTY)
                        } else {
                            stateLiveData.setValue(
                                State.LOADING_OFF)
                        }
                    }, { throwable ->

                        Timber.e(throwable)
                        pendingRetry = {
                            getBasket(displayLoadingBar)
                        }

                        errorLiveData.postValue(OneShot(throwable))
                        isFetching = false
                        stateLiveData.setValue(
                            State.LOADING_OFF)
                    })
            )
        }
    }

    /**
     * Fetch errors are turned into an empty ContentSlot, so a failure posts null rather than
     * reaching the error handler; otherwise the first slot id becomes the message.
     */
    fun loadPromoMessage() {
        disposables.add(
            contentAssetRepo.fetchSlot("app-bag-global")
                .onErrorReturnItem(ContentSlot())
                .subscribe({ slot ->
                    if (slot.slotIds.isNotEmpty()) {
                        promoMessage.postValue(slot.slotIds[0])
                    } else {
                        promoMessage.postValue(null)
                    }
                }, { throwable ->
                    Timber.e(throwable)
                })
        )
    }

    /**
     * addProductToWishlist must succeed before removeFromBasket runs through flatMap, so a
     * wishlist failure leaves the basket untouched, and the retry repeats both steps.
     */
    fun moveFromCartToWishlist(productItem: ProductItem) {
        stateLiveData.setValue(State.LOADING_ON)
        // item_id!! is evaluated only inside flatMap, so a null item_id throws after the wishlist
        // add has succeeded and reaches the error handler.
        disposables.add(wishlistRepo.addProductToWishlist(productItem.product_id)
            .flatMap { basketRepo.removeFromBasket(productItem.item_id!!, productItem) }
            .subscribe({ basket ->

                basketLiveData.postValue(basket)

                HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
                if (basket.product_items == null || basket.product_items?.isEmpty() == true) {
                    stateLiveData.setValue(
                        State.EMPTY)
                } else {
                    stateLiveData.setValue(
                        State.LOADING_OFF)
                }
            }, { throwable ->
                stateLiveData.setValue(State.LOADING_OFF)

                pendingRetry = {
                    moveFromCartToWishlist(productItem)
                }

                errorLiveData.postValue(OneShot(throwable))
            })
        )
    }

    /**
     * Fetches with the REFRESHING state instead of LOADING_ON.
     */
    fun refreshBasket() {
        getBasket(false)
    }

    /**
     * Errors are swallowed by onErrorComplete, so only a successful refresh stores the product
     * list in TemporalIdStore and posts a wishListUpdate event.
     */
    fun loadWishlist() {
        disposables.add(
            wishlistRepo.refreshCustomerWishlist()
                .doOnSuccess {
                    TemporalIdStore.setProductList(it)
                    HomeNavBus.getInstance().post(
                        HomeNav(
                            HomeNav.Type.wishListUpdate
                        )
                    )
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * item_id!! throws NullPointerException before any request is made when the item has no id.
     */
    fun deleteProduct(productItem: ProductItem) {
        stateLiveData.setValue(State.LOADING_ON)
        disposables.add(basketRepo.removeFromBasket(productItem.item_id!!, productItem)
            .subscribe({ basket ->
                basketLiveData.postValue(basket)
                HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
                basketRepo.analytics.sendRemoveFromCartToAnalytics(listOf(productItem))

                if (basket?.product_items == null || basket.product_items?.isEmpty() == true) {
                    stateLiveData.setValue(
                        State.EMPTY)
                } else {
                    stateLiveData.setValue(
                        State.LOADING_OFF)
                }

                withNonNullPair(basket, settingsRepo.getAppLanguage()) { b, language ->
                    Analytics.removeFromBasket(
                        productItem,
                        b, language
                    )
                }
            }, { error ->
                errorLiveData.postValue(OneShot(error))
                stateLiveData.setValue(State.LOADING_OFF)

                pendingRetry = {
                    deleteProduct(productItem)
                }
            })
        )
    }
}

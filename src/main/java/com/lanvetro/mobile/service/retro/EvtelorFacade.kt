package com.lanvetro.mobile.service.retro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import app.core.AppPrefs
import app.core.AppCache
import app.cache.AssetCache
import app.cache.SlotCache
import app.common.CurrencyFormatter
import app.common.DateUtils
import app.common.SessionManager
import app.retry.ApiResultMapper
import app.retry.subscribeAndObserve
import app.basket.sync.BasketRepository
import app.config.api.Callback2
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.push.EndpointBodyAssociator
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.CustomerProductListResult
import com.lanvetro.mobile.service.retro.model.DeliveryAccountCheckResult
import com.lanvetro.mobile.service.retro.model.FaultResult
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.basket.GiftVoucherBody
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.lanvetro.mobile.service.retro.model.deeplink.DeeplinkCategory
import com.lanvetro.mobile.service.retro.model.aldabex.ConnectionInformation
import com.lanvetro.mobile.service.retro.model.aldabex.AldabexFraudCheckBody
import com.lanvetro.mobile.service.retro.model.aldabex.AldabexResponse
import com.lanvetro.mobile.service.retro.model.aldabex.RequestInfoResponse
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.CashOnDeliveryPayload
import com.lanvetro.mobile.service.retro.model.payload.CompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GuestTokenBody
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.LaybuyPayload
import com.lanvetro.mobile.service.retro.model.payload.LoginBody
import com.lanvetro.mobile.service.retro.model.payload.PasswordChangeBody
import com.lanvetro.mobile.service.retro.model.payload.PasswordResetBody
import com.lanvetro.mobile.service.retro.model.payload.PaypalCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.PaypalSetupBody
import com.lanvetro.mobile.service.retro.model.payload.RegisterBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityCategorySubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.TokenRefreshBody
import com.lanvetro.mobile.service.retro.model.payload.ZipPayPayload
import com.lanvetro.mobile.service.retro.model.payments.AfterPayOrderResponse
import com.lanvetro.mobile.service.retro.model.payments.BasketEmail
import com.lanvetro.mobile.service.retro.model.payments.CommitOrder
import com.lanvetro.mobile.service.retro.model.payments.KlarnaAuthResponse
import com.lanvetro.mobile.service.retro.model.payments.LaybuyOrderResponse
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrderNewCard
import com.lanvetro.mobile.service.retro.model.payments.PaypalSetupResult
import com.lanvetro.mobile.service.retro.model.payments.StoreCreditResponse
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawAddPaymentInstrumentToBasketBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBrandResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawCardData
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawRedeemBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawRedeemResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemResponse
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengeUserInfo
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import com.lanvetro.mobile.service.retro.model.premier.PremierEligibilityResult
import com.lanvetro.mobile.service.retro.model.product.PDPImageMultiset
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.results.CategoriesResult
import com.lanvetro.mobile.service.retro.model.results.CustomerBasketsResult
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.results.RegisterCustomerResult
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult
import com.lanvetro.mobile.service.retro.model.stock.StockRequest
import com.lanvetro.mobile.service.retro.model.stock.StockResponse
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.lanvetro.mobile.service.retro.service.ApiService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.UUID

class EvtelorFacade(private val basePath: String, private val subPath: String, private val apiKey: String) {

    private var apiVersion = "9.1.0"

    /**
     * Caches the Jigsaw brand after the first balance lookup, so later balance checks skip the
     * brand request.
     */
    var brandId: Int? = null
    /**
     * This must be set through rebuildApiService or reinitWithAuthToken before any request.
     * Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    internal lateinit var service: ApiService

    /**
     * Retrieve the full [MagicAddress] for a suggestion.
     *
     * @param addressId: Retrieved from a [com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion]
     *
     * @return [MagicAddress] which is the full address
     */
    fun getMagicAddress(addressId: String): Single<MagicAddress> = service.getMagicAddress(addressId)
        .map(FirstMagicAddress)
        .subscribeAndObserve()

    /**
     * Retrieve the customer's order with tracking information applied
     *
     *  @param customerId:   Account being retrieved
     *  @param orderId:      Order being retrieved
     *
     *  @return [Single] object with an [Order]
     */
    fun getOrderWithTracking(customerId: String, orderId: String): Single<Order> = service.getOrderInfo(customerId, orderId)
        .flatMap { order ->
            service.getOrderTrackingInfo(customerId, orderId)
                .map(OrderTrackingApplier(order))
                .onErrorReturnItem(order)
        }
        .subscribeAndObserve()

    //region Product catalog

    /**
     * Retrieve the products of a category
     *
     * @param cgid: ID of the category you wish to retrieve
     *
     * @return [Single] object with a [ProductSearchResult]
     */
    fun getCategoryProducts(cgid: String, page: Int): Single<ProductSearchResult> = LinkedHashMap<String, String>()
        .apply { put("refine", "cgid=$cgid") }
        .let { service.getPLP(it, page) }
        .subscribeAndObserve()

    /**
     * Retrieve a product [List] through the use of the PLP endpoint.
     *
     * @param searchTerm: Search term that identifies one or more products
     * @param refinements: Fields by which to refine the search
     * @param pageIndex: Page number being retrieved by the request, the start is left out when 0
     * @param pageSize: Number of the products that will be retrieved by the request
     * @param sortField
     *
     * @return [Single] object with a [ProductSearchResult]
     */
    fun getProductListingPage(
        searchTerm: String?,
        refinements: Map<String, String>?,
        sortField: String?,
        pageIndex: Int,
        pageSize: Int,
        expand: String?): Single<ProductSearchResult> {

        val result = when {
            // The first page, at index 0, uses the endpoint that sends no start parameter.
            pageIndex == 0 -> service.getPLPWithoutStart(refinements, sortField, searchTerm, pageSize, expand)
            else -> service.getPLP(refinements, sortField, searchTerm, pageIndex, pageSize, expand)
        }

        return result.subscribeAndObserve()
    }

    /**
     * Retrieve a product [List] through the use of the product search endpoint.
     *
     * @param searchTerm: Search term that identifies one or more products
     * @param expand: Additional fields to add to PLP result details
     * @param refinements: Fields by which to refine the search
     * @param sortField
     * @param pageIndex
     * @param pageSize
     * @param currency
     *
     * @return [Single] object with a [ProductSearchResult] object
     */
    fun searchProductsRefined(
        searchTerm: String,
        expand: String,
        refinements: Map<String, String>,
        sortField: String?,
        pageIndex: Int,
        pageSize: Int,
        currency: String?): Single<ProductSearchResult> = service.searchProducts(
        searchTerm,
        expand, refinements,
        sortField,
        pageIndex,
        pageSize,
        currency)
        .subscribeAndObserve()

    /**
     * Retrieve a product [List] through use of the product search endpoint.
     *
     * @param searchTerm: Search term that identifies one or more products
     * @param expand: Expand items to add to PLP results
     *
     * @return [Single] object with a [ProductSearchResult] object
     */
    fun searchProducts(searchTerm: String, expand: String): Single<ProductSearchResult> {
        return service.searchProducts(searchTerm, expand).subscribeAndObserve()
    }

    /**
     * Retrieve the number of products found for the search term
     *
     * @param searchTerm search term being entered in the search field
     * @param currency currency used for the search
     *
     * @return  total count of the matching products
     */
    fun getSearchResultCount(searchTerm: String, currency: String): Single<Int> {
        // A page size of 1 is enough because only the total count is read from the result.
        return service.searchProducts(searchTerm, "", HashMap(), null, 0, 1, currency)
            .map(SearchResultTotal)
            .subscribeAndObserve()
    }

    /**
     * Attempt to retrieve search suggestions for this search term
     *
     * @param searchTerm search term being entered in the search field
     *
     * @return  [SearchSuggestionsResult] containing name & price details
     */
    fun getSearchSuggestions(searchTerm: String): Single<SearchSuggestionsResult> {
        return service.getSearchSuggestions(searchTerm).subscribeAndObserve()
    }

    @JvmOverloads
    fun getProduct(context: Context, id: String, expand: String? = null, variationId: String? = null, allImages: Boolean = false): Single<PDPProduct> {
        val currency = CurrencyFormatter.getOptionalCurrencyCode(context)

        return service.getProduct(id, expand, variationId, allImages, currency).subscribeAndObserve()
    }

    fun getPDPImages(productMasterId: String): Single<List<PDPImageMultiset>> =
        service.getPDPImages(productMasterId).subscribeAndObserve()

    /**
     * Retrieve a list of products by their data IDs
     *
     * @param productIds: List of product IDs that will be retrieved during the request
     * @param expand: Additional fields to add to PLP result details
     * @param allImages: Fetch all images available or just one
     * @param currency: Currency that will be used with the request
     *
     * @return [Single] object with a list of [com.lanvetro.mobile.service.retro.model.product.PDPProduct]
     */
    fun getProductsByIds(productIds: List<String>, expand: String, allImages: Boolean, currency: String?): Single<List<PDPProduct>> {

        // IDs are sent as a comma-separated list in parentheses, for example ["A","B"] becomes
        // "(A,B)".
        return productIds.joinToString(",").let {
            service.getProducts("($it)", expand, allImages, currency)
        }.map(ProductsDataOrEmpty).subscribeAndObserve()
    }

    @JvmOverloads
    fun getStockForProducts(productIds: List<String>, warehouse: String, throwIfEmpty: Boolean = false): Single<StockResponse> {
        return service.getStockForProducts(StockRequest(productIds, warehouse), throwIfEmpty).subscribeAndObserve()
    }

    @JvmOverloads
    fun getStockForProduct(productId: String,
                           warehouse: String, throwIfEmpty: Boolean = false): Single<Int> {

        // This builds a request for a single product. EvtelorFacadeStockForSku then picks the count
        // for productId out of the response.
        val req = StockRequest(productId, warehouse)

        return service.getStockForProducts(req, throwIfEmpty)
            .subscribeAndObserve()
            .flatMap(EvtelorFacadeStockForSku(productId))
    }

    /**
     * Check the stock of the items in the bag.
     *
     * @param warehouse warehouse to check the stock in
     */
    fun getStockForBag(activity: Activity, basketId: String?, warehouse: String)
            : Completable {

        val checkedProductItems: ArrayList<ProductItem?> = ArrayList()

        // checkedProductItems is a fresh list for each call. It is filled by the filter step and
        // then read by the result step.
        return getFirstBasketOrCreate(activity, basketId)
            .flatMapCompletable(EvtelorFacadeBasketStockCheck(this, warehouse, checkedProductItems))
            .toSingleDefault(0)
            .flatMapCompletable(StockForBagResult(checkedProductItems, activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Call the WorldPay 3DS URL end point to get the 3DS url
     *
     * @return UrlWithCookie: Contains the 3DS url
     */
    fun getWorldPay3dsUrl(worldPayThreeDS: ThreeDS.WorldPayThreeDS): Single<UrlWithCookie> =
        service.getWorldPay3dsUrlWithCookie(worldPayThreeDS.toMap()).subscribeAndObserve()

    /**
     * Call the Adyen 3DS URL end point to get the 3DS url
     *
     * @return UrlWithCookie: Contains the 3DS url
     */
    fun getAdyen3dsUrl(adyenThreeDS: ThreeDS.AdyenThreeDS): Single<UrlWithCookie> =
        service.getAdyen3dsUrlWithCookie(adyenThreeDS.toMap()).subscribeAndObserve()
    //endregion

    //region Shopping Bag / checkout

    /**
     * Void redeem a Jigsaw gift card using a given amount
     *
     * @param customerTransactionReference: Transaction ID reference for user to void/refund
     * @param amount: Amount for the user to be able to void
     *
     * @return [Single] object with a [JigsawVoidRedeemResponse] object
     */
    fun voidRedeemJigsaw(customerTransactionReference: String, amount: Int): Single<JigsawVoidRedeemResponse> {
        return JigsawVoidRedeemBody(customerTransactionReference, amount)
            .let { service.voidRedeemJigsaw(it).retry(10) }
            .subscribeAndObserve()
    }

    /**
     * Force commit an order for a specific basket
     *
     * @return [Single] object
     */
    fun commitBasket(basketId: String): Single<JsonObject> = CommitOrder.commitForBasket(basketId)
        .let { service.commitOrder(it).subscribeAndObserve() }

    fun completeOrder(instrument: AfterPayCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: CashOnDeliveryPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: CompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: GiftCertCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: KlarnaCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: LaybuyPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: PaypalCompleteOrderPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(instrument: ZipPayPayload, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(instrument, orderNumber, instrumentId).subscribeAndObserve()

    fun completeOrder(patchedPaymentInstrument: PaymentInstrumentForCompleteOrderNewCard, orderNumber: String, instrumentId: String): Single<OrderResponse> =
        service.completeOrder(patchedPaymentInstrument, orderNumber, instrumentId).subscribeAndObserve()

    fun sendNewCardToMars(url: String, storeId: String, newCard: NewAdyenPaymentCard): Single<MarsPaymentResult> =
        service.sendNewCardToMars(url, LanvetroApp.appConfig.paymentGateKey, storeId, newCard).subscribeAndObserve()

    fun sendNewWorldPayCardToMars(url: String, storeId: String, newCard: NewWorldPayPaymentCard): Single<MarsPaymentResult> =
        service.sendNewCardWorldPayToMars(url, LanvetroApp.appConfig.paymentGateKey, storeId, newCard).subscribeAndObserve()

    fun sendSavedCardToMars(url: String, storeId: String, storedPaymentCards: SavedAdyenPaymentCard): Single<MarsPaymentResult> =
        service.sendSavedCardToMars(url, LanvetroApp.appConfig.paymentGateKey, storeId, storedPaymentCards).subscribeAndObserve()

    /**
     * The URL and API key are read from app config on every call. Only the path suffix is fixed
     * here.
     */
    fun getPaymentInstructions(storeId: String, order: JsonObject): Single<Map<String, PaymentInstructionResult>> =
        service.getPaymentInstructions(
            LanvetroApp.appConfig.paymentGateway + "/instructions",
            LanvetroApp.appConfig.paymentGateKey,
            storeId,
            order).subscribeAndObserve()

    fun sendPaymentDetails(storeId: String, orderNumber: String, `object`: JsonObject?): Single<MarsPaymentResult> =
        service.sendPaymentDetails(
            LanvetroApp.appConfig.paymentGateway + "/adyen/payment-details",
            LanvetroApp.appConfig.paymentGateKey,
            storeId,
            orderNumber,
            `object`).subscribeAndObserve()

    /**
     * Delete the basket currently associated to the customer and free up their ID
     * for when creating a new one.
     *
     * @param context:               Based on the current context of the operation
     * @param basketId:              Active shopping basket
     *
     * @return [Single] object with a [Basket] object
     */
    fun deleteBasket(context: Context?, basketId: String?): Single<Basket> = service.deleteBasket(basketId)
        .doOnSuccess(BasketPrefsWriter(context ?: LanvetroApp.instance))
        .subscribeAndObserve()

    /**
     * Remove an item from a basket
     *
     * @param context: Based on the context of the operation
     * @param item:     Specify the items information
     *
     * @return [Single] object with [Basket]
     */
    fun removeItemFromBasket(context: Context, item: ProductItem?): Single<Basket> {
        val customerId = AppPrefs.fromContext(context).customerId

        return getFirstBasketOrCreate(context, customerId)
            .flatMap(RemoveBasketItem(this, item, context))
            .subscribeAndObserve()
    }

    fun addProductItemsToBasket(context: Context, productItems: List<ProductItem>): Single<Basket> =
        productItems.map { addItemsToBasket(context, AppPrefs.fromContext(context).customerId ?: "", arrayListOf(it)) }
            .let { Single.concat(it) }
            .lastOrError()
            .doOnSuccess(BasketCacheWriter(context))
            .subscribeAndObserve()

    /**
     * Add items to a basket
     *
     * @param activity:    Based on the context of the operation
     * @param productItems: Items to add to a basket
     *
     * @return [Single] object with a [Basket] object
     */
    fun addItemsToBasket(activity: Context, customerId: String, productItems: ArrayList<ProductItem>): Single<Basket> =
        getFirstBasketOrCreate(activity, customerId)
            .flatMap(BasketCreateStep(this@EvtelorFacade, activity, productItems, customerId))
            .doOnSuccess(BasketCacheWriter(activity))
            .subscribeAndObserve()

    /**
     * Check the new items against the maximum quantities allowed per item and per bag.
     * The quantities already in the basket are added to the given items.
     *
     * @return the exception to show, or null when the quantities are allowed
     */
    internal fun validateBasketQuantities(context: Context, basket: Basket, productItems: ArrayList<ProductItem>): LanvetroClientException? {
        // This check has a side effect: after the bag-size check, each item's quantity is raised
        // by the quantity of the same product already in the basket. Callers see the merged
        // quantities.
        val config: AppConfig = AppPrefs.fromContext(context).appConfig
        val maxQuantityPerItem = config.maxQuantityForSingleItem
        val maxItemsPerBag = config.maxQuantityOfItemsInBag

        val newItemsCount = productItems.sumBy { it.quantity }
        val basketItemsCount = basket.product_items?.sumBy { it.quantity } ?: 0

        // The bag limit is checked before quantities are merged, so it adds the raw new count to
        // the basket count. For example, with 6 in the bag, 5 new and maxItemsPerBag = 10, the
        // total is 11 and the call fails.
        if (basketItemsCount + newItemsCount > maxItemsPerBag) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                context.getString(R.string.Warning_no_more_than_d_items_per_bag).format(maxItemsPerBag.toString()))
        }

        productItems.forEach { item ->
            item.quantity += basket.product_items?.firstOrNull { it.product_id == item.product_id }?.quantity ?: 0
        }

        // The per-item limit applies to the merged total. For example, 2 already in the bag plus 3
        // new gives 5, which fails when maxQuantityPerItem = 4.
        if (productItems.any { it.quantity > maxQuantityPerItem }) {
            return LanvetroClientException(
                context.getString(R.string.Warning_maximum_number_of_items_title),
                context.getString(R.string.Warning_no_more_than_d_items_single_item).format(maxQuantityPerItem.toString()))
        }

        return null
    }

    /**
     * Retrieve the first basket for the given [Customer], or create one when there is none.
     * An expired basket is replaced by a new one.
     *
     * @param context: Based on the context of the operation
     * @param customerId:   Retrieve basket for the customer with this ID
     * @param validateCurrency:      True when the basket currency is checked
     * @param validatePaymentStatus: True if the checkout is being loaded
     * @param validateStock:         True when an item is being added or removed to and from the basket
     *
     * @return [Single] object with a [Basket] object
     */
    @JvmOverloads
    fun getFirstBasketOrCreate(
        context: Context,
        customerId: String?,
        validateCurrency: Boolean = false,
        validatePaymentStatus: Boolean = false,
        validateStock: Boolean = false): Single<Basket> {

        val basket = service.getCustomerBaskets(customerId)
            .flatMap(object : Function<CustomerBasketsResult, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(customerBasketsResult: CustomerBasketsResult): SingleSource<out Basket> {
                    // If at least one basket is present then return the first
                    if (null != customerBasketsResult.baskets && !customerBasketsResult.baskets.isEmpty())
                        // The first basket returned by the server is used. A new one is created in
                        // the context's currency only when the list is null or empty.
                        return Single.just(customerBasketsResult.baskets[0])

                    // Otherwise create a new basket and return it
                    val currency = CurrencyFormatter.getCurrencyCode(context)
                    return HashMap<String, String>().apply {
                        put("currency", currency)
                    }.let { service.createBasket(it) }
                }
            })
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {
                    // Check if the basket is still valid
                    val config = AppCache.getAppConfig(context)
                    val expiryTime = (DateUtils.parseIso8601(basket.creation_date ?: "") ?: Date()).time +
                            DateUtils.minutesToMillis(config.basketExpirationInMinutes)

                    if (Date().after(Date(expiryTime)))
                        // listOfNotNull(...).lastOrNull() prefers the basket stored in SecurePrefs
                        // and uses the server basket only when nothing is stored.
                        return replaceBasketContents(
                            context,
                            listOfNotNull(basket, SecurePrefs.getOrCreate(context).userBasket).lastOrNull())

                    return Single.just(basket)
                }
            })

        val result = basket.subscribeAndObserve().run {

            // The optional syncs run in a fixed order: currency, then prefs, then stock. Each runs
            // only when its flag is set, and each receives the basket produced by the previous
            // step.
            if (validateCurrency)
                flatMap(BasketRepository.syncCurrency(LanvetroApp.instance))
            else
                this

        }.run {
            if (validatePaymentStatus)
                flatMap(BasketRepository.syncPrefs(LanvetroApp.instance))
            else
                this

        }.run {
            if (validateStock)
                flatMap(BasketRepository.stockLoader(LanvetroApp.instance))
            else
                this
        }

        // The timestamp is written on every successful fetch, whether the basket was found,
        // created or replaced.
        return result.doOnSuccess(BasketTimestampWriter(context))
    }

    /**
     * Delete the given basket and create a new one with its contents, without payment instruments.
     */
    internal fun replaceBasketContents(context: Context, basket: Basket?): Single<Basket> {
        val basketId = basket?.basket_id ?: ""
        // When a basket is given, newBasket is that same object, so clearing payment_instruments
        // also clears them on the caller's basket. The recreated basket never carries payment
        // instruments.
        val newBasket = basket ?: Basket()
        newBasket.payment_instruments = ArrayList()

        // A failed delete is ignored through onErrorReturnItem, so the replacement basket is still
        // created even if the old one could not be removed.
        return deleteBasket(context, basketId)
            .onErrorReturnItem(newBasket)
            .flatMap { createBasket2(context, newBasket) }
            .doOnSuccess(BasketCacheWriter(context))
    }

    /**
     * Create a new basket associated to the customer; without a given basket an empty one
     * in the current currency is created.
     *
     * @param context: Based on the context of the operation
     * @param basket:  Basket to create
     *
     * @return [Single] object with a [Basket] object
     */
    fun createBasket2(context: Context, basket: Basket?): Single<Basket> {

        // With no basket given, an empty basket is created in the context's current currency.
        val result = when (basket) {
            null -> {

                CurrencyFormatter.getCurrencyCode(context)
                    .let { HashMap<String, String>().apply { put("currency", it) } }
                    .let { service.createBasket(it) }
            }
            else -> service.createBasket(basket)
        }.doOnSuccess(BasketCurrencySaver(context))

        return result.subscribeAndObserve()
    }

    fun createBasket(context: Context, basket: Basket): Single<Basket> = service.createBasket(basket)
        .doOnSuccess(BasketCacheWriter(context))
        .subscribeAndObserve()

    /**
     * Add gift voucher to current basket
     *
     * @param context:      Based on the context of the operation
     * @param basketId:     Basket to add gift certificate to
     * @param voucherCode:  Code of the gift voucher
     * @param voucherValue: Amount to use from the gift voucher
     *
     * @return [Single] object with a [Basket] object
     */
    fun addGiftVoucherToBasket(context: Context, basketId: String, voucherCode: String, voucherValue: Double): Single<Basket> {

        val body = GiftVoucherBody(voucherValue, giftCertificateCode = voucherCode)

        return service.addGiftVoucherToBasket(
            basketId,
            body).subscribeAndObserve()
    }

    /**
     * Update the specified shipment of this basket.
     *
     * @param context:    Based on the context of the operation
     * @param basketId:   Shopping bag being interacted with
     * @param shipmentId: ID of the shipment being updated
     * @param shipment:   New shipment details
     *
     * @return [Single] object with a [Basket] object
     */
    fun updateShipmentInBasket(context: Context, basketId: String, shipmentId: String, shipment: Shipment): Single<Basket> {

        return service.updateShipmentInBasket(
            basketId,
            shipmentId, shipment).doOnSuccess(BasketCacheWriter(context)).subscribeAndObserve()
    }

    /**
     * Update the shipping address of a shipment in a basket.
     *
     * @param context:  Based on the context of the operation
     * @param basketId: Basket to interact with
     *
     * @return [Single] object with a [Basket] object
     */
    fun updateShipmentWithAddress(context: Context, basketId: String, shipmentId: String, shippingAddress: OrderAddress?): Single<Basket> {

        val shipment = Shipment().apply {
            shipping_address = shippingAddress
            shipment_id = shipmentId
        }

        return service.updateShipmentInBasket(
            basketId,
            shipmentId, shipment).doOnSuccess(BasketCacheWriter(context)).subscribeAndObserve()
    }

    fun getShippingMethods(basketId: String, shipmentId: String): Single<ShippingMethodResult> =
        service.getShippingMethods(basketId, shipmentId).subscribeAndObserve()

    /**
     * Add billing address to specified basket.
     *
     * @param context:     Based on the context of the operation
     * @param basketId:    Basket to change things in
     * @param useAsShipping: Flag sent along with the billing address
     *
     * @return [Single] object with a [Basket] object
     */
    fun addBillingAddressToBasket(context: Context, basketId: String, useAsShipping: Boolean, orderAddress: OrderAddress): Single<Basket> {
        return service.addBillingAddressToBasket(
            basketId, useAsShipping,
            orderAddress
        ).doOnSuccess(BasketCacheWriter(context)).subscribeAndObserve()
    }

    /**
     * Add payment to the customer's basket, once the other non-gift-card payments are removed.
     *
     * @param context:           Based on the context of the operation
     * @param customerId:        Customer being retrieved
     * @param paymentInstrument: Local payload given when payment is registered
     *
     * @return [Single] object with a [Basket] object
     */
    fun addPaymentInstrument(
        context: Context,
        customerId: String = AppPrefs.fromContext(context).customerId ?: "",
        paymentInstrument: BasketPaymentInstrumentRequest): Single<Basket> {

        // This sets the request's channel before sending, so the caller's paymentInstrument object
        // is changed.
        paymentInstrument.channel = LanvetroApp.appConfig.channel.orEmpty()

        return removeNonGiftCardPayments(context, customerId)
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {
                    // These are the instruments other than gift cards and store credit that remain
                    // after the removal step.
                    val methods = basket.nonGiftCardOrStoreCreditPaymentInstruments

                    return when {
                        methods.isNullOrEmpty() -> {
                            service.addPaymentInstrumentToBasket(
                                basket.basket_id,
                                paymentInstrument)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())

                        }
                        else -> addPaymentInstrument(context, customerId, paymentInstrument)
                    }
                }
            })
            .doOnSuccess(InstrumentErrorHandler(context, paymentInstrument))
            .doOnError(ExceptionLogger)
            .subscribeAndObserve()
    }

    /**
     * Remove coupon from basket.
     * Calling this operation deletes the given coupon from the basket.
     *
     * @param context:   Based on the context of the operation
     * @param basketId:  To remove the coupon from
     *
     * @return [Single] object with a [Basket] object
     */
    fun removeCouponFromBasket(context: Context, basketId: String, couponId: String): Single<Basket> {

        return service.removeCouponFromBasket(
            basketId,
            couponId).doOnSuccess(BasketCacheWriter(context)).subscribeAndObserve()
    }

    /**
     * Remove payment instrument from basket.
     *
     * @param context:             Based on the context of the operation
     * @param basket:              To remove the payment instrument from
     * @param paymentInstrumentId: ID assigned to the payment instrument
     *
     * @return [Single] object with a [Basket] object
     */
    fun removePaymentInstrumentFromBasket(context: Context, basket: Basket, paymentInstrumentId: String): Single<Basket> {
        Analytics.createInstance(context.applicationContext)
            .logMessage("Removing payment instrument $paymentInstrumentId")

        // Removing the payment instrument from basket
        return service.removePaymentInstrumentFromBasket(basket.basket_id, paymentInstrumentId)
            .doOnError(EvtelorFacadeRemoveInstrumentFailure(context, paymentInstrumentId))
            .doOnSuccess(BasketInstrumentRemoveError(context, paymentInstrumentId))
            .subscribeAndObserve()
    }

    fun removePaymentInstrumentFromCustomer(customerId: String?, paymentInstrumentId: String): Completable =
        service.removePaymentInstrumentFromCustomer(customerId, paymentInstrumentId).subscribeAndObserve()

    /**
     * Remove the non-gift-cards or store credit payment instruments in the given basket
     *
     * @param context:          Based on the context of the operation
     * @param customerId:       [Customer] being retrieved
     *
     * @return [Single] object with a [Basket] object
     */
    fun removeNonGiftCardPayments(context: Context, customerId: String?): Single<Basket> {

        // The three true flags make the basket go through the currency, prefs and stock syncs
        // before instruments are removed.
        return getFirstBasketOrCreate(context, customerId, true, true, true)
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {

                    return when {

                        basket.nonGiftCardOrStoreCreditPaymentInstruments.isNullOrEmpty() -> Single.just(basket)

                        else -> {
                            Analytics.createInstance(context.applicationContext)
                                .logMessage("Existing payment instrument(s) found:")

                            basket.nonGiftCardOrStoreCreditPaymentInstruments
                                ?.map {
                                    Analytics.createInstance(context.applicationContext)
                                        .logMessage(it.payment_method_id ?: " " + it.payment_instrument_id)
                                    removePaymentInstrumentFromBasket(
                                        context,
                                        basket,
                                        it.payment_instrument_id)
                                }.let { Single.concat(it) }.last(basket)
                        }
                    }
                }
            })
            .doOnSuccess(BasketSaver(context))
            .doOnError(ExceptionLogger)
    }

    /**
     * Remove all payment instruments in the given basket
     *
     * @param context:    Based on the context of the operation
     *
     * @return [Single] object with a [Basket] object
     */
    fun removeAllPaymentInstruments(context: Context): Single<Basket> {

        val customerId = AppPrefs.fromContext(context).customerId ?: ""
        return getFirstBasketOrCreate(context, customerId, true, true, true)
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {

                    return when {

                        basket.payment_instruments.isNullOrEmpty() -> Single.just(basket)

                        else -> {

                            basket.payment_instruments
                                ?.map { instrument: PaymentInstrument ->
                                    removePaymentInstrumentFromBasket(context, basket,
                                        instrument.payment_instrument_id) }
                                .let { Single.concat(it) }.last(basket)
                        }
                    }
                }
            })
    }

    /**
     * Retrieve the promotion details
     *
     * @param promotionId: ID of the promotion
     *
     * @return [Single] object with a [com.lanvetro.mobile.service.retro.model.PriceAdjustment.CouponDetails] type
     */
    fun getPromotion(promotionId: String): Single<PriceAdjustment.CouponDetails> {
        return service.getPromotion(promotionId).subscribeAndObserve()

    }

    /**
     * Add coupon to current basket
     *
     * @param context:   Based on the context of the operation
     * @param basketId:  Specific shopping bag
     *
     * @return [Single] object with a [Basket] object
     */
    fun addCouponToBasket(context: Context, basketId: String, coupon: CouponItem): Single<Basket> {

        return service.addCouponToBasket(basketId, coupon)
            .flatMap(ApiResultMapper<Basket>())
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {

                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {
                    // This finds the just-added coupon, matched by code ignoring case, only when
                    // the server returned it disabled. It is found before the disabled coupons are
                    // removed from the basket.
                    val sameCoupon = basket.coupon_items
                        ?.asSequence()
                        ?.filter { it.code.equals(coupon.code, ignoreCase = true) }
                        ?.firstOrNull { it.isDisabled() }

                    // Disabled coupons are always removed first, and CouponApplier then receives
                    // the removal result.
                    return removeDisabledCoupons(context, basket)
                        .flatMap(CouponApplier(sameCoupon, basket))
                }
            })
            .doOnSuccess(BasketCacheWriter(context))
            .subscribeAndObserve()

    }

    /**
     * Removes invalid coupon items.
     *
     * @param context: Based on the context of the operation
     * @param basket:  Specific shopping bag
     */
    fun removeDisabledCoupons(context: Context, basket: Basket): Single<Basket> {
        var updatedBasket: Basket = basket

        val removals = basket.coupon_items
            ?.filter { it.isDisabled() }
            ?.mapNotNull { it.couponItemId }
            ?.map {
                removeCouponFromBasket(context, basket.basket_id, it)
                    .doOnSuccess(object : Consumer<Basket> {
                        @Throws(Exception::class)
                        override fun accept(newBasket: Basket) {
                            updatedBasket = newBasket
                        }
                    })
            }
            ?: emptyList()

        // Coupons are removed one at a time. With no disabled coupons the concat is empty, so the
        // original basket is emitted.
        return Single.concat(removals).last(updatedBasket)
            .doOnSuccess(BasketCacheWriter(context))
    }

    /**
     * Get the gift voucher details for given code
     */
    fun getGiftVoucherDetail(giftVoucherCode: String): Call<GiftVoucherDetail> {
        val params = HashMap<String, String>()

        params["gift_certificate_code"] = giftVoucherCode
        return service.getValueForGiftVoucherCode(params)
    }

    fun setBasketEmail(email: String, basketId: String, callback: Callback2<ResponseBodyWrapper>): Disposable =
        setBasketEmailSingle(email, basketId).subscribe(
            Consumer { value -> notifyCallback(value, callback) },
            CallbackErrorHandler(callback))

    fun setBasketEmailSingle(email: String, basketId: String): Single<ResponseBodyWrapper> {
        val basketEmail = BasketEmail()
        basketEmail.email = email

        return service.setBasketEmail(basketEmail, basketId).subscribeAndObserve()
    }

    fun paypalSetup(paypalSetupBody: PaypalSetupBody, callback: Callback2<PaypalSetupResult>): Disposable =
        service.paypalSetup(paypalSetupBody).subscribeAndObserve().subscribe(
            Consumer { value -> notifyCallback(value, callback) },
            CallbackErrorHandler(callback))

    private fun <T> notifyCallback(value: T, callback: Callback2<T>) {
        callback.onSuccess(value)
    }

    /**
     * Retrieve all baskets associated to this customer
     *
     * @param customerId: Filter for this customer ID
     *
     * @return [Single] object of [CustomerBasketsResult] type
     */
    fun getCustomerBaskets(customerId: String): Single<CustomerBasketsResult> {
        return service.getCustomerBaskets(customerId).subscribeAndObserve()
    }

    fun updateItemInBasket(context: Context, customerId: String?, itemId: String, productItem: ProductItem): Single<Basket> =
        getFirstBasketOrCreate(context, customerId)
            .flatMap(BasketItemUpdater(this, productItem, context, itemId, customerId))
            .subscribeAndObserve()
            .flatMap(BasketUpdateResultMapper)
            .doOnSuccess(BasketCacheWriter(context))

    @SuppressLint("CheckResult")
    fun updateBasketCurrency(newCurrency: String, context: Context) {
        getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId, true, false, true)
            .subscribe(Consumer { basket ->
                basket.currency = newCurrency
                service.updateCustomerBasketCurrency(basket.basket_id, basket)
                    .subscribeAndObserve()
                    .subscribe(Consumer { Timber.d("Currency changed  to $newCurrency") }, ExceptionLogger)
            }, ExceptionLogger)
    }

    /**
     * Transfer items from wish list to the shopping bag
     *
     * @param context: Based on the context of the operation
     * @param customerId:  Customer being searched
     * @param wishListId:  The ID of the wish list being transferred to the shopping bag
     *
     * @return [Completable] object
     */
    fun moveWishListToBasket(context: Context, customerId: String, wishListId: String, productItems: ArrayList<ProductItem>): Completable = addItemsToBasket(
        context,
        customerId,
        productItems)
        .flatMapCompletable(EvtelorFacadeThenCompletable(removeWishList(customerId, wishListId)))
        .subscribeAndObserve()

    fun recoverBasketFromOrder(orderNumber: String): Completable {
        // Every recovery sends the same commit body from CommitOrder.commitToRecoverBasket.
        val order = CommitOrder.commitToRecoverBasket()

        return service.recoverBagFromOrder(orderNumber, order)
            .subscribeAndObserve()
            .flatMapCompletable(RecoveredBagHandler)
    }

    fun getJigsawBalance(context: Context, code: String, pin: String): Single<JigsawBalanceResponse> {

        return when {
            // With the brand known, only the balance request is made.
            brandId != null -> JigsawCardData(
                brandId!!,
                code,
                pin)
                .let { arrayListOf(it) }
                .let { JigsawBalanceBody(it) }
                .run { service.checkJigsawBalance(this) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            else -> service.jigsawBrandData()
                .flatMap(object : Function<JigsawBrandResponse, SingleSource<out JigsawBalanceResponse>> {
                    override fun apply(result: JigsawBrandResponse): SingleSource<out JigsawBalanceResponse> {
                        // The brand is stored on this instance before the balance request, and the
                        // !! requires getBrandId to return a value.
                        brandId = result.getBrandId(context)

                        return JigsawCardData(brandId!!, code, pin)
                            .let { arrayListOf(it) }
                            .let { JigsawBalanceBody(it) }
                            .run { service.checkJigsawBalance(this) }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    }

    fun redeemJigsaw(jigsawCards: List<JigsawCardData>, userName: String): Single<JigsawRedeemResponse> {
        // The transaction id is generated from userName for each redeem call.
        val transactionId = JigsawRedeemBody.generateCustomerTransactionId(userName)

        return JigsawRedeemBody(transactionId, jigsawCards).run { service.redeemJigsaw(this) }
            .subscribeAndObserve()
    }

    fun addJigsawPaymentInstrumentToBasket(
        basketId: String,
        cardCode: String,
        cardPin: String,
        amount: Double): Single<Basket> {

        // Each call sends a new random UUID, so two calls with the same card are sent as two
        // separate requests.
        return UUID.randomUUID()
            .toString()
            .let { JigsawAddPaymentInstrumentToBasketBody(amount, cardCode, cardPin, it) }
            .run { service.addJigsawPaymentInstrumentToBasket(basketId, this) }
            .subscribeAndObserve()
    }

    fun getStoreCredit(email: String, currency: String): Single<StoreCreditResponse> =
        service.getStoreCredit(email, currency).subscribeAndObserve()

    fun aldabexFraudCheck(body: AldabexFraudCheckBody, orderNumber: String): Single<AldabexResponse> =
        service.getPublicIpAddress()
            .subscribeAndObserve()
            .flatMap { requestInfo: RequestInfoResponse ->
                val connectionInformation: ConnectionInformation = body.connectionInformation
                // The public IP and user agent from the lookup are written into the caller's body
                // before the fraud check is sent.
                connectionInformation.customerIP = requestInfo.clientIp
                connectionInformation.userAgent = requestInfo.userAgent
                service.aldabexFraudCheck(body, orderNumber).subscribeAndObserve()
            }

    fun authorizeAfterPayPayment(orderNumber: String, status: String, apToken: String): Single<AfterPayOrderResponse> =
        service.authorizeAfterPayPayment(orderNumber, status, apToken).subscribeAndObserve()

    fun authorizeKlarnaPayment(authToken: String): Single<KlarnaAuthResponse> =
        service.authorizeKlarnaPayment(authToken).subscribeAndObserve()

    fun authorizeLaybuyPayment(orderNumber: String, status: String, apToken: String): Single<LaybuyOrderResponse> =
        service.authorizeLaybuyPayment(orderNumber, status, apToken).subscribeAndObserve()

    fun cashOnDeliveryAccountCheck(countryCode: String, email: String): Single<DeliveryAccountCheckResult> =
        service.cashOnDeliveryAccountCheck(countryCode, email).subscribeAndObserve()

    fun checkPremierAvailability(postCode: String): Single<PremierEligibilityResult> =
        service.checkPremierAvailability(postCode).subscribeAndObserve()

    //endregion

    //region Customer

    /**
     * Add an item to the [CustomerProductList]
     *
     * @param context:    Based on the context of the operation
     * @param customerId: Owner of the wish list
     * @param wishListId: ID of the wish list being altered
     * @param product:    Item being added
     */
    fun addToWishList(context: Context, customerId: String, wishListId: String, product: CustomerProductListItem): Single<CustomerProductList> =
        service.addToWishList(customerId, wishListId, product)
            .subscribeAndObserve()
            .doOnSubscribe(WishListItemAdder(product))
            .flatMap(object : Function<CustomerProductListItem, SingleSource<out CustomerProductList>> {
                @Throws(Exception::class)
                override fun apply(customerProductListItem: CustomerProductListItem): SingleSource<out CustomerProductList> {
                    // loadProducts is false here, so products are not loaded when the list is
                    // reloaded after adding an item.
                    return getWishListsForCustomer(context, customerId, false)
                }
            })

    /**
     * Add a new [CustomerAddress] to the customer's info.
     *
     * @param customerId: Instance of the customer
     * @param address:    [CustomerAddress] being added
     */
    fun addCustomerAddress(customerId: String, address: CustomerAddress): Single<CustomerAddress> = service.addCustomerAddress(customerId, address)
        .subscribeAndObserve()

    fun addAdyenCardToCustomer(customerId: String, payload: NewAdyenCardPayload): Single<PaymentInstrument> =
        service.addAdyenCardToTheCustomer(payload, customerId).subscribeAndObserve()

    fun addWorldPayCardToCustomer(customerId: String, payload: NewWorldPayCardPayload): Single<PaymentInstrument> =
        service.addNewWorldPayCardToTheCustomer(payload, customerId).subscribeAndObserve()

    /**
     * Remove an item from the [CustomerProductList]
     *
     * @param customerId: Customer being searched
     * @param wishListId: Wish list being updated
     * @param itemId:     Item being removed
     */
    fun removeFromWishList(customerId: String?, wishListId: String?, itemId: String?): Completable =
        service.removeFromWishList(customerId, wishListId, itemId)
            .subscribeAndObserve()

    /**
     * Retrieve information about the specified [Customer].
     *
     * @param customerId: Search term by which to filter
     * @param expand: Expand items to add to the servers reply
     *
     * @return [Single]
     */
    fun getCustomerInfo(customerId: String?, expand: String?): Single<Customer> = service.getCustomerInfo(customerId, expand)
        .subscribeAndObserve()

    /**
     * Update the information of the specified [Customer].
     *
     * @param customer: Info object that will replace the current one
     */
    fun updateCustomerInfo(customer: Customer): Single<Response<Customer>> = service.updateCustomerInfo(customer.customer_id, customer)
        .subscribeAndObserve()

    /**
     * Retrieve customer's order list information
     *
     *  @param customerId:   Customer being searched
     *
     * @return [Single] object with a [com.lanvetro.mobile.service.retro.model.OrderListItem] type
     */
    fun getCustomerOrders(customerId: String): Single<Array<OrderListItem>> {
        return service.getCustomerOrders(customerId)
            .map(CustomerOrdersMapper).subscribeAndObserve()
    }

    /**
     * Update the customer's password
     *
     * @param customerId: The ID of the [Customer]
     * @param password:   Customer's password.
     * @param newPassword:New password for the account
     */
    fun changePassword(customerId: String, password: String, newPassword: String): Completable = PasswordChangeBody(
        password,
        newPassword)
        .let { service.updatePassword(customerId, it) }
        .subscribeAndObserve()

    /**
     * Reset the password for the customer
     *
     * @param email: Search term by which to filter
     */
    fun resetPassword(email: String): Completable = PasswordResetBody(email)
        .let { service.resetPassword(it).subscribeAndObserve() }

    /**
     * Log out the current customer.
     *
     * @return [Completable] object
     */
    fun logout(): Completable = service.logout().subscribeAndObserve()

    /**
     * Login the current user using the current credentials
     *
     * @param username: Email used when creating the account
     * @param password: Password set for the account
     *
     * @return [Single] object with a [Customer] object
     */
    fun login(username: String, password: String): Single<Customer> {

        // This builds an HTTP Basic credential: "user:password" in UTF-8, Base64 encoded. For
        // example, "a:b" becomes "Basic YTpi". NO_WRAP keeps the header on one line, because the
        // default flags would insert line breaks.
        val combinedInfo = "$username:$password"
            .toByteArray(Charsets.UTF_8)
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }
            .let { "Basic $it" }

        return service.login(LoginBody(), combinedInfo, isFirstInstall().toString())
            .subscribeAndObserve()
            .doOnSubscribe {
                // On subscribe, the stored token is cleared and the service rebuilt. Calls made
                // through service after this start with no token until the login response's token
                // is saved.
                ApiService.setToken("")
                rebuildApiService()
            }
            .doOnError(LoginFailureLogger(username))
            .doOnSuccess(object : Consumer<Response<Customer>> {
                override fun accept(customerResponse: Response<Customer>) {

                    when {
                        customerResponse.isSuccessful -> {

                            Analytics.createInstance(LanvetroApp.instance)
                                .logMessage("$username successfully logged in")

                            // We reset the expiration time to 30min after login
                            val calendar = Calendar.getInstance()
                            // The stored expiry is the current time plus 30 minutes. It is set
                            // only on a successful response.
                            calendar.add(Calendar.MINUTE, 30)
                            AppPrefs.fromContext(LanvetroApp.instance).setJwtTokenExpiryTimestamp(calendar.timeInMillis)

                            // The token from the response header is used for authorization
                            val token = extractAndSaveAuthToken(customerResponse.headers())
                            SessionManager.getInstance()
                                .saveCustomer(
                                    LanvetroApp.instance,
                                    username,
                                    password,
                                    customerResponse.body()!!,
                                    token)
                        }
                    }
                }
            })
            .flatMap(ApiResultMapper<Customer>())
    }

    fun getGuestToken(): Single<Response<GuestTokenResult>> =
        service.getGuestToken(GuestTokenBody())
            .doOnSuccess(object : Consumer<Response<GuestTokenResult>> {
                override fun accept(value: Response<GuestTokenResult>) {
                    // The token is extracted, and the service rebuilt with it, before success is
                    // checked. The guest token is only stored in prefs when the response
                    // succeeded.
                    val token = extractAndSaveAuthToken(value.headers())
                    if (value.isSuccessful) {
                        AppPrefs.fromContext(LanvetroApp.instance).setGuestToken(token)
                    }
                }
            })
            .subscribeAndObserve()

    /**
     * Register a customer using a fresh guest token
     */
    fun registerCustomer(body: RegisterBody): Single<Response<RegisterCustomerResult>> =
        getGuestToken().flatMap { value ->
            val token = if (value.isSuccessful) extractAndSaveAuthToken(value.headers()) else null
            // On a failed guest token response, null is set as the token. service is read inside
            // this lambda after the rebuild, so registration goes through the new instance.
            ApiService.setToken(token)
            rebuildApiService()
            service.registerCustomer(body).subscribeAndObserve()
        }

    /**
     * Refresh a signed-in customer's session before a payment: sign in again with the stored email and the
     * stored password (AppPrefs.secureToken), as AuthRetryHandler does on a 401. With no customer there is no
     * session to refresh.
     */
    fun refreshCustomerSession(activity: Activity, customerId: String?, secureToken: String?): Completable =
        if (customerId == null) Completable.complete()
        else login(SecurePrefs.getOrCreate(activity).userEmail, secureToken.orEmpty()).ignoreElement()

    /**
     * Refresh the Authorization Header
     *
     * @param refreshToken: Token used to refresh the Authorization Header
     */
    fun refreshToken(refreshToken: String?): Single<Response<Customer>> {

        return service.refreshTokenAsync(TokenRefreshBody(), refreshToken)
            .subscribeAndObserve()
            .doOnSuccess(object : Consumer<Response<Customer>> {
                override fun accept(customerResponse: Response<Customer>) {
                    // The token header is read and applied whether or not the refresh response
                    // succeeded.
                    extractAndSaveAuthToken(customerResponse.headers())
                }
            })
    }

    /**
     * Create a new wish list for the [Customer] associated to the passed in string.
     *
     * @param customerId: Customer to retrieve
     */
    fun createWishList(customerId: String?): Single<CustomerProductList> = CustomerProductList().apply {
        // New lists are always created public, with this fixed type, name and description.
        type = "wish_list"

        name = "Primary wishlist"
        description = "The main wishlist created for each customer"
        _public = true
    }.let { service.createWishList(customerId, it).subscribeAndObserve() }

    /**
     * Delete a [CustomerProductList] for the given customer.
     *
     * @param customerId:   Customer that is associated with the wish list
     * @param wishListId:   Wish list to delete
     */
    fun removeWishList(customerId: String, wishListId: String): Completable = service.deleteWishlist(customerId, wishListId)
        .subscribeAndObserve()

    /**
     * Save the wishlist to the server.
     *
     * @param customerId: The id of the [com.lanvetro.mobile.service.retro.model.Customer]
     * @param wishList:   Instance of wish list
     */
    fun patchWishList(customerId: String?, wishList: CustomerProductList): Completable = service.patchWishList(customerId, wishList.id, wishList)
        .subscribeAndObserve()

    /**
     * Retrieve all the wish lists of a customer.
     */
    fun getAllWishLists(customerId: String?): Single<CustomerProductListResult> {
        return service.getAllWishLists(customerId).subscribeAndObserve()
    }

    /**
     * Retrieve a [CustomerProductList] for the given [Customer].
     *
     * @param customerId: Customer being searched
     * @param wishListId: ID of the wish list being searched
     */
    fun getWishList(customerId: String?, wishListId: String?): Single<CustomerProductList> = service.getWishList(customerId, wishListId)
        .subscribeAndObserve()

    fun getServerTime(): Single<ServerTimeResult> {
        // Errors never reach the caller here. A failed request yields a ServerTimeResult with "-1"
        // in both fields.
        return service.getServerTime().onErrorReturnItem(ServerTimeResult("-1", "-1"))
            .subscribeAndObserve()
    }

    fun markMessageDeleted(customerId: String?, message: Message): Completable {
        // The flag is set on the caller's message before the patch is sent, so the local object
        // changes even if the request fails.
        message.deleted = true

        return service.patchCustomersMessage(customerId, message.id, message).ignoreElement()
    }

    fun markMessageRead(customerId: String?, message: Message): Completable {
        // As with markMessageDeleted, the local message is marked read before the request is made.
        message.read = true

        return service.patchCustomersMessage(customerId, message.id, message).ignoreElement()
    }

    fun getCustomersInbox(customerId: String?): Single<Inbox> = service.getCustomersInboxMessages(customerId)
        .subscribeAndObserve()

    /**
     * Retrieve scarcity subscriptions for given user
     *
     * @param customerId: User to retrieve data for
     */
    fun getScarcitySubscriptions(customerId: String): Single<ScarcitySubscriptionsResult> {
        return service.getScarcitySubscriptions(customerId)
            .subscribeAndObserve()
    }

    /**
     * Set scarcity category subscriptions for given user
     *
     * @param customerId:    User to retrieve data for
     * @param scarcitySubscriptionsBody: Instance of scarcity body
     */
    fun setScarcityCategorySubscriptions(customerId: String, scarcitySubscriptionsBody: ScarcityCategorySubscriptionsBody): Single<BasicResponse> {
        return service.setScarcityCategorySubscriptions(customerId, scarcitySubscriptionsBody)
            .subscribeAndObserve()
    }

    /**
     * Set scarcity subscriptions for given user
     *
     * @param customerId:    User to retrieve data for
     * @param scarcitySubscriptionsBody: Instance of scarcity body
     */
    fun setScarcityProductSubscriptions(
        customerId: String,
        scarcitySubscriptionsBody: ScarcityProductSubscriptionsBody): Single<BasicResponse> {

        return service.setScarcityProductSubscriptions(customerId, scarcitySubscriptionsBody)
            .subscribeAndObserve()
    }

    /**
     * Retrieve the store info for this given customer
     *
     * @param customerId: Customer to retrieve data for
     */
    fun getCustomerStoreInfo(customerId: String): Single<String> {
        return service.getCustomerStoreInfo(customerId).subscribeAndObserve()
            .flatMap(StoreInfoMapper)
    }

    /**
     * Get all the available addresses for the provided application search
     *
     * @param addressToFind: Search term that identifies one or more addresses
     * @param country:  The local country that the customer is living in
     *
     * @return [Single] object with a [List] of
     * [com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion]
     */
    fun findMagicAddresses(addressToFind: String, country: String, thisStore: String?): Single<List<MagicAddressSuggestion>> =
        service.findMagicAddresses(
        addressToFind, country,
        thisStore).map(ValidSuggestionFilter)
            .onErrorReturnItem(emptyList())
            .subscribeAndObserve()

    /**
     * Update a [CustomerAddress] to the customer's info.
     *
     * @param customerId: Instance of the customer
     * @param addressId:  ID when relating to the [Customer]'s an address.
     * @param address:    [CustomerAddress] being updated
     *
     * @return [Single] object with a [CustomerAddress] object
     */
    fun updateCustomerAddress(customerId: String, addressId: String, address: CustomerAddress): Single<CustomerAddress> = service.updateCustomerAddresses(
        customerId,
        addressId,
        address)
        .subscribeAndObserve()

    /**
     * Delete a [CustomerAddress] for the given customer.
     *
     * @param customerId: This customer's profile
     * @param addressId:  ID when relating to the [Customer]'s an address.
     */
    fun deleteCustomerAddress(customerId: String, addressId: String): Completable = service.deleteCustomerAddresses(customerId, addressId)
        .subscribeAndObserve()

    fun removeItemFromWishList(context: Context, customerId: String, wishListId: String?, itemId: String): Single<CustomerProductList> =
        removeFromWishList(customerId, wishListId, itemId)
            .subscribeAndObserve()
            .doOnSubscribe(LoadStartTracker(itemId))
            .toSingleDefault(0)
            .flatMap(object : Function<Int, SingleSource<out CustomerProductList>> {
                @Throws(Exception::class)
                override fun apply(integer: Int): SingleSource<out CustomerProductList> {
                    return getWishListsForCustomer(context, customerId)
                }
            })

    fun getLeaderBoard(challengeId: String): Single<LeaderBoard> =
        service.getLeaderBoardForChallenge(challengeId).subscribeAndObserve()

    fun getCustomerRankInLeaderBoard(challengeId: String, customerId: String): Single<LeaderBoardCustomer> =
        service.getCustomerRankInLeaderBoard(challengeId, customerId).subscribeAndObserve()

    fun registerUserForStepChallenge(customerId: String, challengeId: String): Completable =
        service.registerUserForStepChallenge(challengeId, customerId).subscribeAndObserve()

    fun updateUserInfoForStepChallenge(customerId: String, challengeId: String, body: ChallengeUserInfo): Completable =
        service.updateUserInfoForStepChallenge(challengeId, customerId, body).subscribeAndObserve()

    //endregion

    //region Etc.

    /**
     * Retrieve a list of products by their data IDs
     *
     * @param ids:        List of product IDs that will be retrieved during the request
     * @param expand:     Additional fields to add to PLP result details
     * @param allImages:  Fetch all images available or just one
     *
     * @return [Single] object with a [Products] object
     */
    fun getProductsWithContext(context: Context, ids: List<String>, expand:
    String, allImages: Boolean): Single<Products> {
        val currency = CurrencyFormatter.getOptionalCurrencyCode(context)

        // Same ID format as getProductsByIds, for example "(A,B)". The currency may be null.
        return service.getProducts("(" + ids.joinToString(",") + ")", expand, allImages, currency)
            .subscribeAndObserve()
    }

    /**
     * Remove all the given items id from the wish list
     *
     * @param context:    Based on the context of the operation
     * @param customerId: Customer being searched
     * @param wishListId: ID of the wish list being updated
     * @param itemIds:    List of items to remove
     */
    fun removeItemsFromWishList(context: Context, customerId: String, wishListId: String, itemIds: List<String>): Single<CustomerProductList> = itemIds
        .map { removeFromWishList(customerId, wishListId, it) }
        .let { Completable.concatArray(*it.toTypedArray()).subscribeAndObserve() }
        .doOnSubscribe(EvtelorFacadeMarkRemovedOnSubscribe(itemIds))
        .toSingleDefault(0)
        .flatMap(object : Function<Int, SingleSource<out CustomerProductList>> {
            @Throws(Exception::class)
            override fun apply(integer: Int): SingleSource<out CustomerProductList> {
                return getWishListsForCustomer(context, customerId)
            }
        })

    /**
     * Retrieve the first wish list of the customer, creating one when there is none.
     *
     * @param context:        Based on the context of the operation
     * @param customerId:     Customer being searched
     * @param loadProducts:   Passed to the product loading step
     * @param updateStock:    Passed to the refresh step
     *
     * @return [Single] object with a [CustomerProductList] object
     */
    fun getWishListsForCustomer(
        context: Context,
        customerId: String?,
        loadProducts: Boolean = true,
        updateStock: Boolean = false): Single<CustomerProductList> =

        service.getAllWishLists(customerId)
            .flatMap(object : Function<CustomerProductListResult, SingleSource<out CustomerProductList>> {
                @Throws(Exception::class)
                override fun apply(customerProductListResult: CustomerProductListResult): SingleSource<out CustomerProductList> {
                    // Only the first wish list is used, and one is created when the customer has
                    // none.
                    if (null != customerProductListResult.data && !customerProductListResult.data.isEmpty())
                        return Single.just(customerProductListResult.data[0])

                    return createWishList(customerId)
                }
            })
            .flatMap(object : Function<CustomerProductList, SingleSource<out CustomerProductList>> {
                @Throws(Exception::class)
                override fun apply(customerProductList: CustomerProductList): SingleSource<out CustomerProductList> {
                    return service.getWishListWithCreationDate(
                        customerId,
                        customerProductList.id,
                        customerProductList.customer_product_list_items.size)
                        .map(WishListCreationDateApplier(customerProductList))
                        .onErrorReturnItem(customerProductList)
                }
            })
            .flatMap(LoadListProducts(loadProducts))
            .flatMap(OptionalListRefresher(updateStock, context))
            .map(SortByAddedAt)
            .subscribeAndObserve()

    /**
     * Add the product to the customer's wish list, then to the basket
     *
     * @param context:     Based on the context of the operation
     * @param customerId:  Customer being searched
     * @param productItem: [ProductItem] being added
     *
     * @return [Single] object with a [Basket] object
     */
    fun addProductViaWishList(context: Context, customerId: String, productItem: ProductItem): Single<Basket> {
        return getWishListsForCustomer(context, customerId)
            .flatMap(object : Function<CustomerProductList, SingleSource<out CustomerProductList>> {
                @Throws(Exception::class)
                override fun apply(customerProductList: CustomerProductList): SingleSource<out CustomerProductList> {
                    return addToWishList(
                        context,
                        customerId,
                        customerProductList.id,
                        CustomerProductListItem.create(productItem.product_id, productItem.quantity)
                    )
                }
            })
            .doOnSuccess(ProductListStep)
            .flatMap(object : Function<CustomerProductList, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(customerProductList: CustomerProductList): SingleSource<out Basket> {
                    return getFirstBasketOrCreate(context, customerId)
                }
            })
            .flatMap(object : Function<Basket, SingleSource<out Basket>> {
                @Throws(Exception::class)
                override fun apply(basket: Basket): SingleSource<out Basket> {
                    return addItemsToBasket(context, customerId, arrayListOf(productItem))
                }
            })
            .doOnSuccess(BasketCacheWriter(context))
            .subscribeAndObserve()
    }

    fun getMenuAssetId(): Single<String> = service.menuAssetIds()
        .map(FirstIdOrEmpty)
        .subscribeAndObserve()

    @SuppressLint("CheckResult")
    fun getMultiZalmeLin(id: String): Single<MultiContentAssetResult> =
        service.getMultiZalmeLin(id).subscribeAndObserve()

    fun getContentAsset(id: String): Single<ContentAssetResult> =
        service.getContentAsset(id).subscribeAndObserve()

    /**
     * Retrieve the content asset from the disk, or from the server when it isn't stored yet.
     */
    fun getContentAssetFromDiskOrRemote(context: Context, id: String): Single<ContentAssetResult> {
        val assetFromDisk = AssetCache.getInstance().getAsset(context, id)

        // A stored asset is returned without a request. Only fetched assets are handed to
        // EvtelorFacadeCacheAsset.
        return if (assetFromDisk != null) {
            Single.just(assetFromDisk)
        } else {
            getContentAsset(id).doOnSuccess(EvtelorFacadeCacheAsset(context))
        }
    }

    fun getContentAssetIdsForSlot(landingPageId: String): Single<ArrayList<String>> =
        service.getContentAssetIdsForSlot(landingPageId).subscribeAndObserve()

    fun getContentAssetIdForCategory(categoryId: String?): Single<String> =
        service.getContentAssetIdsForCategoryId(categoryId)
            .map(FirstIdOrEmpty)
            .subscribeAndObserve()

    fun getContentAssetIdsForHome(): Single<Array<String>> =
        service.getContentAssetIdsForHome().subscribeAndObserve()

    fun getContentSlot(context: Context, slotId: String, useCache: Boolean, saveToCache: Boolean): Single<ContentSlot> {
        var slotSingle: Single<ContentSlot>? = null
        // The disk cache is read only when useCache is set. On a miss or when disabled, the slot
        // is fetched, and ContentSlotDiskWriter receives saveToCache.
        if (useCache) {
            SlotCache.getInstance().getSlot(context, slotId)?.let { slotSingle = Single.just(it) }
        }

        val result = slotSingle ?: service.getExtraContentSlot(slotId)
            .map(ContentSlotMapper(slotId))
            .doOnSuccess(ContentSlotDiskWriter(saveToCache, context))

        return result.subscribeAndObserve()
    }

    fun getCategories(ids: String): Single<CategoriesResult> = service.getCategories(ids).subscribeAndObserve()

    fun getClickCollectLocations(address: String): Single<List<ClickCollectLocation>> =
        service.getClickCollectLocations(address)
            .map(LocationsOrEmpty)
            .subscribeAndObserve()

    @SuppressLint("SimpleDateFormat")
    fun getDPDDeliveryDates(): Single<List<Date>> = service.getDPDDeliveryDates()
        .map(DeliveryDatesParser)
        .subscribeAndObserve()

    fun getDeeplinkCategory(url: String): Single<DeeplinkCategory> = service.getDeeplinkCategoryId(url)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getDeliveryAddressInputFieldsForCountries(): Single<List<CountryFieldInfo>> =
        AppCache.getCachedCountryFieldInfos()?.let { Single.just(it) }
            ?: service.getContentAsset("app_delivery_address_input")
                .flatMap(CountryFieldInfoParser)
                .subscribeAndObserve()

    fun getDeliveryCountries(): Single<List<Country>> =
        AppCache.getCachedCountries()?.let { Single.just(it) }
            ?: service.deliveryCountries()
                .subscribeAndObserve()
                .map(DeliveryCountriesMapper)

    fun getDeliveryDescriptions(): Single<HashMap<String, String>> {
        // If the request fails, DeliveryDescriptionsFallback supplies the result instead of an
        // error.
        return service.getDeliveryDescriptions()
            .map(DeliveryDescriptionsMapper)
            .onErrorResumeNext(DeliveryDescriptionsFallback)
            .subscribeAndObserve()
    }

    fun cachePaymentCards(): Single<List<CardRegex>> =
        if (CreditCardPaymentHelper.CARD_TYPES.isEmpty()) {
            service.getContentAsset("app_card_v_regex")
                .map(CardRegexAssetParser)
                .map(CardIconMapper)
                .doOnSuccess(CardTypesSetter)
                .subscribeAndObserve()
        } else {
            Single.just(CreditCardPaymentHelper.CARD_TYPES)
        }

    fun syteVeldeNix(url: String?, key: String?): Single<ArrayList<VeldeNixPLPModel>> {
        // Without both a URL and a key, no request is made and an empty list is returned.
        if (url != null && key != null) {
            return service.syteVeldeNix(url)
                .subscribeAndObserve()
                .flatMap(SyteResultMapper(key))
        }
        return Single.just(arrayListOf())
    }

    fun veldeNix(file: File, mimeType: String): Single<ArrayList<VeldeNixPLPModel>> {
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The image is sent as the multipart field "file" under its own file name. An unparseable
        // MIME type leaves the body's media type null.
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        return service.veldeNix(part)
            .subscribeAndObserve()
            .flatMap(VeldeNixResultMapper(file))
    }

    fun associateEndpointToCustomer(endpointId: String, endpointBodyAssociator: EndpointBodyAssociator): Completable =
        service.associateEndpointToCustomerId(endpointId, endpointBodyAssociator)
            .subscribeAndObserve()
            .flatMapCompletable(EndpointSuccessMapper)
            .doOnError(ThrowableLogger)
            .onErrorComplete()

    /**
     * Whether the app runs its first session since being installed
     */
    fun isFirstInstall(): Boolean = LanvetroApp.instance.run {

        try {
            // An app that was never updated has firstInstallTime equal to lastUpdateTime. Together
            // with a session count of 1, this marks the first session.
            packageManager.getPackageInfo(packageName, 0).let {
                it.firstInstallTime == it.lastUpdateTime
                        && AppPrefs.fromContext(this).lastSessionCount == 1
            }

        } catch (e: PackageManager.NameNotFoundException) {
            // If the app's own package cannot be found, this counts as a first install.
            Timber.e(e)
            true
        }
    }

    /**
     * Get the token currently held by the [ApiService]
     */
    fun getServiceIdentifier(): String = ApiService.getToken()

    /**
     * Set the token to be used. Refreshes the api service in order to do so.
     *
     * @param token: Identifying token used for the request
     *
     * @return [EvtelorFacade] object
     */
    fun reinitWithAuthToken(token: String?): EvtelorFacade {
        ApiService.setToken(token)
        return rebuildApiService()
    }

    /**
     * Save the token returned in the response headers
     *
     * @param headers: Looked in for the token
     */
    private fun extractAndSaveAuthToken(headers: Headers): String {
        // The response must carry this header. If it does not, !! throws and the Single that
        // called this fails.
        val token = headers["x-amzn-Remapped-Authorization"]!!
        // Saving the token means rebuilding service; every call sent after this, a retried one
        // included, carries the new token.
        reinitWithAuthToken(token)
        return token
    }

    /**
     * Refresh the API service
     *
     * @return [EvtelorFacade] object
     */
    fun rebuildApiService(): EvtelorFacade {
        // Language tag, PLP request count and apiVersion are read when the service is built. A
        // change to any of them takes effect only after the next rebuild.
        service = ApiService
            .create(
                apiKey,
                SettingsRepo(LanvetroApp.instance).getLanguageTag(),
                basePath,
                subPath,
                AppCache.getAppConfig(LanvetroApp.instance).plpRequestCount,
                apiVersion)

        return this
    }

    //endregion

    /**
     * Get the [Customer] profile for a given ID
     *
     * @param customerId: ID for the user to be retrieved
     *
     * @return [Single] object with a [Customer] object
     */
    @JvmOverloads
    fun getCustomer(customerId: String?, expand: String = ""): Single<Customer> {
        return getCustomerInfo(customerId, expand)
    }

    companion object {

        /**
         * Read the [FaultResult] from the error body of the response
         */
        fun <T> parseFaultResult(value: Response<T>): FaultResult {
            // The returned FaultResult is never null: its fault is created if missing and its code
            // is always the HTTP status. A null error body raises the NullPointerException caught
            // below.
            var result: FaultResult? = FaultResult()
            try {
                result = Gson().fromJson(value.errorBody()!!.string(), FaultResult::class.java)
            } catch (e: IOException) {
                result?.fault?.message = "Something went wrong please try again"
            } catch (e: NullPointerException) {
                result?.fault?.message = "Fault Result does not exist"
            } catch (e: JsonSyntaxException) {
                result?.fault?.message = "Something went wrong: the server was unable to process the request"
            }

            if (result != null) {
                if (result.fault == null) {
                    result.fault = FaultResult.Fault()
                }
            } else {
                result = FaultResult()
            }
            // The code always comes from the HTTP status, not from the parsed body.
            result.fault.code = value.code()
            return result
        }
    }
}

/*
 * Declares every REST call the app makes as a Retrofit interface, with the companion building one
 * implementation per store. create wires an OkHttp client whose interceptors run in order: one
 * appends count to product searches that lack it, the next builds headers from the companion token
 * as each request is sent, and the last logs. Bodies and responses go through one Gson with a date
 * format and lenient parsing; Single and Completable come from the RxJava2 adapter, and only
 * getValueForGiftVoucherCode returns a plain Call. setToken may run before or after create, since
 * the token is read on each request.
 */
package com.lanvetro.mobile.service.retro.service

import app.config.api.HeaderInterceptor
import app.config.api.InterceptorServiceData
import app.config.api.StoreConfigClient
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.push.EndpointBodyAssociator
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.CustomerInfo
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.CustomerProductListItemResult
import com.lanvetro.mobile.service.retro.model.CustomerProductListResult
import com.lanvetro.mobile.service.retro.model.DeliveryAccountCheckResult
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.lanvetro.mobile.service.retro.model.MultiContentAssetResult
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.mobile.service.retro.model.ServerTimeResult
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.aldabex.AldabexFraudCheckBody
import com.lanvetro.mobile.service.retro.model.aldabex.AldabexResponse
import com.lanvetro.mobile.service.retro.model.aldabex.RequestInfoResponse
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.basket.GiftVoucherBody
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollect
import com.lanvetro.mobile.service.retro.model.deeplink.DeeplinkCategory
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressResponse
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestionsResponse
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingInfo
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
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawAddPaymentInstrumentToBasketBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBalanceResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawBrandResponse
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
import com.lanvetro.mobile.service.retro.model.results.CustomerOrdersListResult
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.results.RegisterCustomerResult
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult
import com.lanvetro.mobile.service.retro.model.stock.StockRequest
import com.lanvetro.mobile.service.retro.model.stock.StockResponse
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixResult
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The app API (Shop API style, paths relative to `{basePath}{store}/`). Each request carries the
 * headers of [HeaderInterceptor]; the JWT set through [setToken] goes in `x-dw-jwt-token`, and
 * auth responses return a new one in `x-amzn-Remapped-Authorization`.
 */
interface ApiService {

    //region Auth and customer
    @POST("customers/auth")
    fun login(@Body body: LoginBody, @Header("Authorization") authorization: String, @Header("x-first-install") isFirstInstall: String): Single<Response<Customer>>

    /**
     * Same endpoint as login, told apart only by the body; with no Authorization parameter it
     * carries just the client's interceptor headers. Response<> keeps status and headers
     * reachable, and a non-2xx status arrives as a Response rather than as an error.
     */
    @POST("customers/auth")
    fun getGuestToken(@Body body: GuestTokenBody): Single<Response<GuestTokenResult>>

    /**
     * Also a POST to customers/auth, since TokenRefreshBody's type defaults to refresh. A null
     * token makes Retrofit leave the Authorization header out altogether.
     */
    @POST("customers/auth")
    fun refreshTokenAsync(@Body body: TokenRefreshBody, @Header("Authorization") token: String?): Single<Response<Customer>>

    /**
     * Completable finishes on any 2xx status and ignores the body; other statuses fail with
     * HttpException, as for every Completable here.
     */
    @DELETE("customers/auth")
    fun logout(): Completable

    /**
     * Response<> lets callers read a rejected registration's status and error body instead of
     * getting an error.
     */
    @POST("customers")
    fun registerCustomer(@Body body: RegisterBody): Single<Response<RegisterCustomerResult>>

    /**
     * Success is the 2xx status alone; no body is parsed.
     */
    @POST("customers/password_reset")
    fun resetPassword(@Body body: PasswordResetBody): Completable

    /**
     * The customer id goes in the path; the body is the only payload, and no response body is
     * read.
     */
    @PUT("customers/{customer_id}/password")
    fun updatePassword(@Path("customer_id") customerId: String, @Body body: PasswordChangeBody): Completable

    /**
     * A null customerId fails the request, as Retrofit rejects null path values; a null expand
     * just drops the parameter. The body is returned directly, so non-2xx statuses reach onError.
     */
    @GET("customers/{customer_id}")
    fun getCustomerInfo(@Path("customer_id") customerId: String?, @Query("expand") expand: String?): Single<Customer>

    /**
     * Sends a whole Customer, but this Gson omits null fields, so only the fields that are set go
     * out.
     */
    @PATCH("customers/{customer_id}")
    fun updateCustomerInfo(@Path("customer_id") customerId: String?, @Body customer: Customer): Single<Response<Customer>>

    /**
     * Reads the customer's store information as a CustomerInfo.
     */
    @GET("customers/{customer_id}/store_info")
    fun getCustomerStoreInfo(@Path("customer_id") customerId: String): Single<CustomerInfo>

    /**
     * Returns the stored address as the server echoes it back.
     */
    @POST("customers/{customer_id}/addresses")
    fun addCustomerAddress(@Path("customer_id") customerId: String, @Body address: CustomerAddress): Single<CustomerAddress>

    /**
     * PATCH with the address's non-null fields only, since this Gson skips nulls.
     */
    @PATCH("customers/{customer_id}/addresses/{address_id}")
    fun updateCustomerAddresses(@Path("customer_id") customerId: String, @Path("address_id") addressId: String, @Body address: CustomerAddress): Single<CustomerAddress>

    /**
     * Completes on 2xx; nothing is returned.
     */
    @DELETE("customers/{customer_id}/addresses/{address_id}")
    fun deleteCustomerAddresses(@Path("customer_id") customerId: String, @Path("address_id") addressId: String): Completable

    /**
     * Shares its POST with addNewWorldPayCardToTheCustomer; only the body type differs, and both
     * answer with the saved PaymentInstrument.
     */
    @POST("customers/{customer_id}/payment_instruments")
    fun addAdyenCardToTheCustomer(@Body payload: NewAdyenCardPayload, @Path("customer_id") customerId: String): Single<PaymentInstrument>

    /**
     * Worldpay counterpart: same path and result, the payload being NewWorldPayCardPayload.
     */
    @POST("customers/{customer_id}/payment_instruments")
    fun addNewWorldPayCardToTheCustomer(@Body payload: NewWorldPayCardPayload, @Path("customer_id") customerId: String): Single<PaymentInstrument>

    /**
     * Deletes a wallet card; a null customerId fails the request before it is sent.
     */
    @DELETE("customers/{customer_id}/payment_instruments/{payment_instrument_id}")
    fun removePaymentInstrumentFromCustomer(@Path("customer_id") customerId: String?, @Path("payment_instrument_id") paymentInstrumentId: String): Completable

    /**
     * Lists the customer's orders.
     */
    @GET("customers/{customer_id}/orders")
    fun getCustomerOrders(@Path("customer_id") customerId: String): Single<CustomerOrdersListResult>

    /**
     * One order by number, parsed as Order, not OrderResponse.
     */
    @GET("customers/{customer_id}/orders/{order_no}")
    fun getOrderInfo(@Path("customer_id") customerId: String, @Path("order_no") orderNo: String): Single<Order>

    /**
     * Tracking data for one order.
     */
    @GET("customers/{customer_id}/orders/{order_no}/tracking")
    fun getOrderTrackingInfo(@Path("customer_id") customerId: String, @Path("order_no") orderNo: String): Single<OrderTrackingInfo>

    /**
     * Lives outside customers/: the customer link travels in the body, not the path.
     */
    @PUT("endpoints/{endpoint_id}")
    fun associateEndpointToCustomerId(@Path("endpoint_id") endpointId: String, @Body body: EndpointBodyAssociator): Single<BasicResponse>
    //endregion

    //region Basket and order
    @GET("customers/{customer_id}/baskets")
    fun getCustomerBaskets(@Path("customer_id") customerId: String?): Single<CustomerBasketsResult>

    /**
     * Overloads of POST baskets: Kotlin picks one by argument type, and a Map goes out as a flat
     * JSON object.
     */
    @POST("baskets")
    fun createBasket(@Body body: Map<String, String>): Single<Basket>

    /**
     * Sends a full Basket, null fields omitted.
     */
    @POST("baskets")
    fun createBasket(@Body basket: Basket): Single<Basket>

    /**
     * A null basketId fails the request; the answer parses as a Basket.
     */
    @DELETE("baskets/{basket_id}")
    fun deleteBasket(@Path("basket_id") basketId: String?): Single<Basket>

    /**
     * The body is a whole Basket despite the name; only its non-null fields are sent.
     */
    @PATCH("baskets/{basket_id}")
    fun updateCustomerBasketCurrency(@Path("basket_id") basketId: String?, @Body basket: Basket): Single<Basket>

    /**
     * The body is a JSON array of lines. Each ProductItem sends product_id and quantity (1 by
     * default), non-nullable fields such as price and c_isPremier every time, nullable ones only
     * when set, and color and size under c_color and c_size.
     */
    @POST("baskets/{basket_id}/items")
    fun addItemsToBasket(@Path("basket_id") basketId: String?, @Body items: List<ProductItem>): Single<Basket>

    /**
     * Response<> exposes a refused line update's status instead of failing the Single.
     */
    @PATCH("baskets/{basket_id}/items/{item_id}")
    fun updateItemInBasket(@Path("basket_id") basketId: String?, @Path("item_id") itemId: String, @Body item: ProductItem): Single<Response<Basket>>

    /**
     * A null basketId or itemId fails the request; the answer is the updated basket.
     */
    @DELETE("baskets/{basket_id}/items/{item_id}")
    fun removeItemFromBasket(@Path("basket_id") basketId: String?, @Path("item_id") itemId: String?): Single<Basket>

    /**
     * Sets the basket's customer e-mail; the result is a wrapper, not a Basket.
     */
    @PUT("baskets/{basket_id}/customer")
    fun setBasketEmail(@Body body: BasketEmail, @Path("basket_id") basketId: String): Single<ResponseBodyWrapper>

    /**
     * use_as_shipping goes out as the text true or false, next to the address body.
     */
    @PUT("baskets/{basket_id}/billing_address")
    fun addBillingAddressToBasket(@Path("basket_id") basketId: String, @Query("use_as_shipping") useAsShipping: Boolean, @Body address: OrderAddress): Single<Basket>

    /**
     * PATCH with the shipment's non-null fields; answers with the whole basket.
     */
    @PATCH("baskets/{basket_id}/shipments/{shipment_id}")
    fun updateShipmentInBasket(@Path("basket_id") basketId: String, @Path("shipment_id") shipmentId: String, @Body shipment: Shipment): Single<Basket>

    /**
     * Shipping methods offered for one shipment of the basket.
     */
    @GET("baskets/{basket_id}/shipments/{shipment_id}/shipping_methods")
    fun getShippingMethods(@Path("basket_id") basketId: String, @Path("shipment_id") shipmentId: String): Single<ShippingMethodResult>

    /**
     * Response<> lets a refused coupon's status and error body reach the caller.
     */
    @POST("baskets/{basket_id}/coupons")
    fun addCouponToBasket(@Path("basket_id") basketId: String, @Body coupon: CouponItem): Single<Response<Basket>>

    /**
     * Removes by coupon item id, not by coupon code.
     */
    @DELETE("baskets/{basket_id}/coupons/{coupon_item_id}")
    fun removeCouponFromBasket(@Path("basket_id") basketId: String, @Path("coupon_item_id") couponItemId: String): Single<Basket>

    /**
     * Same POST as addGiftVoucherToBasket; the body type alone decides what is added.
     */
    @POST("baskets/{basket_id}/payment_instruments")
    fun addPaymentInstrumentToBasket(@Path("basket_id") basketId: String, @Body body: BasketPaymentInstrumentRequest): Single<Basket>

    /**
     * Gift voucher as a basket payment instrument, answering with the basket.
     */
    @POST("baskets/{basket_id}/payment_instruments")
    fun addGiftVoucherToBasket(@Path("basket_id") basketId: String, @Body body: GiftVoucherBody): Single<Basket>

    /**
     * Removes by payment instrument id and returns the basket.
     */
    @DELETE("baskets/{basket_id}/payment_instruments/{payment_instrument_id}")
    fun removePaymentInstrumentFromBasket(@Path("basket_id") basketId: String, @Path("payment_instrument_id") paymentInstrumentId: String): Single<Basket>

    /**
     * Jigsaw cards use their own path; the body carries amount, code, pin and uuid.
     */
    @POST("baskets/{basket_id}/jigsaw_payment_instruments")
    fun addJigsawPaymentInstrumentToBasket(@Path("basket_id") basketId: String, @Body body: JigsawAddPaymentInstrumentToBasketBody): Single<Basket>

    /**
     * Returns raw JSON for the caller to read. CommitOrder.commitForBasket sends basket_id with
     * c_recoverBasket false; commitToRecoverBasket's null basket_id is dropped by Gson, leaving
     * only c_recoverBasket true.
     */
    @POST("orders")
    fun commitOrder(@Body body: CommitOrder): Single<JsonObject>

    /**
     * Nine completeOrder overloads share this PATCH; Kotlin and Java pick one by the payload's
     * static type, and the JSON is that payload's own non-null fields.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: AfterPayCompleteOrderPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Cash on delivery payload, same path and result as the other overloads.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: CashOnDeliveryPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Generic payload overload; the instrument id in the path names which instrument is completed.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: CompleteOrderPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Gift certificate payload.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: GiftCertCompleteOrderPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Klarna payload, sent after authorizeKlarnaPayment has returned the order number.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: KlarnaCompleteOrderPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Laybuy payload.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: LaybuyPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * PayPal payload.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: PaypalCompleteOrderPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Sends amount and payment_method_id ZIPPAY; amount stays 0.0 unless the caller sets it.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: ZipPayPayload, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Gson drops null fields, so a Worldpay card sends no Adyen keys and an Adyen card none of
     * Worldpay's; customer_payment_instrument_id appears only once set, as
     * addAdyenExistingCardParams does.
     */
    @PATCH("orders/{order_no}/payment_instruments/{payment_instrument_id}")
    fun completeOrder(@Body body: PaymentInstrumentForCompleteOrderNewCard, @Path("order_no") orderNo: String, @Path("payment_instrument_id") instrumentId: String): Single<OrderResponse>

    /**
     * Pairs with CommitOrder.commitToRecoverBasket: the order number is in the path, so the body
     * needs only c_recoverBasket true.
     */
    @POST("orders/{order_no}/recover_basket")
    fun recoverBagFromOrder(@Path("order_no") orderNo: String, @Body body: CommitOrder): Single<Basket>

    /**
     * The only plain Call here: nothing runs until execute() or enqueue(), and enqueue callbacks
     * go through the client's main-thread executor.
     */
    @POST("gift_certificate")
    fun getValueForGiftVoucherCode(@Body body: Map<String, String>): Call<GiftVoucherDetail>

    /**
     * The promotion's coupon details by id.
     */
    @GET("promotions/{promotion_id}")
    fun getPromotion(@Path("promotion_id") promotionId: String): Single<PriceAdjustment.CouponDetails>

    /**
     * Both queries are required; Retrofit encodes the e-mail for the URL.
     */
    @GET("store_credit")
    fun getStoreCredit(@Query("email") email: String, @Query("currency") currency: String): Single<StoreCreditResponse>
    //endregion

    //region Catalogue and content
    @GET("product_search")
    fun getPLP(@QueryMap refine: Map<String, String>, @Query("page") page: Int): Single<ProductSearchResult>

    /**
     * Passes count itself, so the product_search interceptor leaves the URL alone. Null sort, q or
     * expand are omitted; a null refine map fails the request, as Retrofit rejects null query
     * maps.
     */
    @GET("product_search")
    fun getPLP(@QueryMap refine: Map<String, String>?, @Query("sort") sort: String?, @Query("q") q: String?, @Query("start") start: Int, @Query("count") count: Int, @Query("expand") expand: String?): Single<ProductSearchResult>

    /**
     * Leaves out start only; count is still sent, so the interceptor adds nothing.
     */
    @GET("product_search")
    fun getPLPWithoutStart(@QueryMap refine: Map<String, String>?, @Query("sort") sort: String?, @Query("q") q: String?, @Query("count") count: Int, @Query("expand") expand: String?): Single<ProductSearchResult>

    /**
     * count is always given here; a null sort or currency is omitted.
     */
    @GET("product_search")
    fun searchProducts(@Query("q") q: String, @Query("expand") expand: String, @QueryMap refine: Map<String, String>, @Query("sort") sort: String?, @Query("start") start: Int, @Query("count") count: Int, @Query("currency") currency: String?): Single<ProductSearchResult>

    /**
     * No count here, so the interceptor appends it: with plpRequestCount 48,
     * product_search?q=dress&expand=images goes out with &count=48 added.
     */
    @GET("product_search")
    fun searchProducts(@Query("q") q: String, @Query("expand") expand: String): Single<ProductSearchResult>

    /**
     * Suggestions as you type, parsed into SearchSuggestionsResult.
     */
    @GET("search_suggestion")
    fun getSearchSuggestions(@Query("q") q: String): Single<SearchSuggestionsResult>

    /**
     * all_images goes as true or false; a null expand, variation_id or currency is left out.
     */
    @GET("products/{id}")
    fun getProduct(@Path("id") id: String, @Query("expand") expand: String?, @Query("variation_id") variationId: String?, @Query("all_images") allImages: Boolean, @Query("currency") currency: String?): Single<PDPProduct>

    /**
     * ids is one path value naming several products; the answer is Products, not a single
     * PDPProduct.
     */
    @GET("products/{ids}")
    fun getProducts(@Path("ids") ids: String, @Query("expand") expand: String, @Query("all_images") allImages: Boolean, @Query("currency") currency: String?): Single<Products>

    /**
     * The response is a top-level JSON array, one PDPImageMultiset per colour.
     */
    @GET("products/{id}/images")
    fun getPDPImages(@Path("id") masterId: String): Single<List<PDPImageMultiset>>

    /**
     * ids may name several categories; CategoriesResult carries count and data.
     */
    @GET("categories/{ids}")
    fun getCategories(@Path("ids") ids: String): Single<CategoriesResult>

    /**
     * throw_if_empty rides as a query flag beside the JSON body; StockRequest's second constructor
     * wraps a single id in a list.
     */
    @POST("inventory")
    fun getStockForProducts(@Body body: StockRequest, @Query("throw_if_empty") throwIfEmpty: Boolean): Single<StockResponse>

    /**
     * One content asset by id.
     */
    @GET("content/{id}")
    fun getContentAsset(@Path("id") id: String): Single<ContentAssetResult>

    /**
     * ids names several assets in one path value; the answer is MultiContentAssetResult.
     */
    @GET("content/{ids}")
    fun getMultiZalmeLin(@Path("ids") ids: String): Single<MultiContentAssetResult>

    /**
     * A top-level JSON array of asset ids, parsed as Array, whereas the other slot calls parse
     * into ArrayList.
     */
    @GET("content_slots/home")
    fun getContentAssetIdsForHome(): Single<Array<String>>

    /**
     * Asset ids for a named slot.
     */
    @GET("content_slots/{slot_id}")
    fun getContentAssetIdsForSlot(@Path("slot_id") slotId: String): Single<ArrayList<String>>

    /**
     * A null categoryId fails the request.
     */
    @GET("content_slots/category/{cgid}")
    fun getContentAssetIdsForCategoryId(@Path("cgid") categoryId: String?): Single<ArrayList<String>>

    /**
     * Asset ids for the menu slot.
     */
    @GET("content_slots/menu")
    fun menuAssetIds(): Single<ArrayList<String>>

    /**
     * Asset ids from the extra slots path.
     */
    @GET("content_slots/extra/{slot_id}")
    fun getExtraContentSlot(@Path("slot_id") slotId: String): Single<ArrayList<String>>

    /**
     * The server's current time.
     */
    @GET("server_time")
    fun getServerTime(): Single<ServerTimeResult>

    /**
     * These three delivery calls return raw JsonObject for the caller to read.
     */
    @GET("delivery/countries")
    fun deliveryCountries(): Single<JsonObject>

    @GET("delivery/descriptions")
    fun getDeliveryDescriptions(): Single<JsonObject>

    @GET("delivery/dpd_dates")
    fun getDPDDeliveryDates(): Single<JsonObject>

    /**
     * address is free text, query-encoded by Retrofit.
     */
    @GET("delivery/click_collect")
    fun getClickCollectLocations(@Query("address") address: String): Single<ClickCollect>

    /**
     * Answers with eligible, false when the JSON leaves it out.
     */
    @GET("delivery/premier")
    fun checkPremierAvailability(@Query("postcode") postCode: String): Single<PremierEligibilityResult>

    /**
     * A null container is dropped from the query.
     */
    @GET("address/find")
    fun findMagicAddresses(@Query("text") text: String, @Query("country") country: String, @Query("container") container: String?): Single<MagicAddressSuggestionsResponse>

    /**
     * Full address for a suggestion id from findMagicAddresses.
     */
    @GET("address/retrieve")
    fun getMagicAddress(@Query("id") addressId: String): Single<MagicAddressResponse>

    @GET
    fun getDeeplinkCategoryId(@Url url: String): Single<DeeplinkCategory>

    /**
     * Multipart upload; the one Part carries its own name and content type.
     */
    @Multipart
    @POST("visual_search")
    fun veldeNix(@Part file: MultipartBody.Part): Single<VeldeNixResult>

    /**
     * Same result type as veldeNix, fetched from a URL the caller builds.
     */
    @GET
    fun syteVeldeNix(@Url url: String): Single<VeldeNixResult>
    //endregion

    //region Wish list, scarcity, inbox, step challenge
    @GET("customers/{customer_id}/product_lists")
    fun getAllWishLists(@Path("customer_id") customerId: String?): Single<CustomerProductListResult>

    /**
     * Creates a list and returns it as stored.
     */
    @POST("customers/{customer_id}/product_lists")
    fun createWishList(@Path("customer_id") customerId: String?, @Body list: CustomerProductList): Single<CustomerProductList>

    /**
     * One list by id.
     */
    @GET("customers/{customer_id}/product_lists/{list_id}")
    fun getWishList(@Path("customer_id") customerId: String?, @Path("list_id") listId: String?): Single<CustomerProductList>

    /**
     * PATCH with the list's non-null fields; success is the 2xx status alone.
     */
    @PATCH("customers/{customer_id}/product_lists/{list_id}")
    fun patchWishList(@Path("customer_id") customerId: String?, @Path("list_id") listId: String?, @Body list: CustomerProductList): Completable

    /**
     * Deletes the whole list.
     */
    @DELETE("customers/{customer_id}/product_lists/{list_id}")
    fun deleteWishlist(@Path("customer_id") customerId: String, @Path("list_id") listId: String): Completable

    /**
     * count is a non-null Int, so it is always sent.
     */
    @GET("customers/{customer_id}/product_lists/{list_id}/items")
    fun getWishListWithCreationDate(@Path("customer_id") customerId: String?, @Path("list_id") listId: String?, @Query("count") count: Int): Single<CustomerProductListItemResult>

    /**
     * Returns the item as the server stored it.
     */
    @POST("customers/{customer_id}/product_lists/{list_id}/items")
    fun addToWishList(@Path("customer_id") customerId: String, @Path("list_id") listId: String, @Body item: CustomerProductListItem): Single<CustomerProductListItem>

    /**
     * All three path values are nullable in the signature, yet any null fails the request.
     */
    @DELETE("customers/{customer_id}/product_lists/{list_id}/items/{item_id}")
    fun removeFromWishList(@Path("customer_id") customerId: String?, @Path("list_id") listId: String?, @Path("item_id") itemId: String?): Completable

    /**
     * The customer's notify-me subscriptions.
     */
    @GET("customers/{customer_id}/scarcity_subscriptions")
    fun getScarcitySubscriptions(@Path("customer_id") customerId: String): Single<ScarcitySubscriptionsResult>

    /**
     * Body holds a single category; the category and product calls differ only in path and body.
     */
    @POST("customers/{customer_id}/scarcity_subscriptions/categories")
    fun setScarcityCategorySubscriptions(@Path("customer_id") customerId: String, @Body body: ScarcityCategorySubscriptionsBody): Single<BasicResponse>

    /**
     * Body holds a single sku.
     */
    @POST("customers/{customer_id}/scarcity_subscriptions/products")
    fun setScarcityProductSubscriptions(@Path("customer_id") customerId: String, @Body body: ScarcityProductSubscriptionsBody): Single<BasicResponse>

    /**
     * Inbox messages for the customer.
     */
    @GET("customers/{customer_id}/inbox")
    fun getCustomersInboxMessages(@Path("customer_id") customerId: String?): Single<Inbox>

    /**
     * PATCH with the Message's non-null fields; returns the message as updated.
     */
    @PATCH("customers/{customer_id}/inbox/{message_id}")
    fun patchCustomersMessage(@Path("customer_id") customerId: String?, @Path("message_id") messageId: String?, @Body message: Message): Single<Message>

    /**
     * Leaderboard of one challenge.
     */
    @GET("challenges/{challenge_id}/leaderboard")
    fun getLeaderBoardForChallenge(@Path("challenge_id") challengeId: String): Single<LeaderBoard>

    /**
     * One customer's entry on that leaderboard.
     */
    @GET("challenges/{challenge_id}/leaderboard/{customer_id}")
    fun getCustomerRankInLeaderBoard(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String): Single<LeaderBoardCustomer>

    // A POST sends an empty JSON object where it has nothing to say: HeaderInterceptor takes the body's content type.
    @POST("challenges/{challenge_id}/participants/{customer_id}")
    fun registerUserForStepChallenge(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String, @Body empty: JsonObject = JsonObject()): Completable

    /**
     * PATCH with the participant's data; success is the 2xx status alone.
     */
    @PATCH("challenges/{challenge_id}/participants/{customer_id}")
    fun updateUserInfoForStepChallenge(@Path("challenge_id") challengeId: String, @Path("customer_id") customerId: String, @Body body: ChallengeUserInfo): Completable
    //endregion

    //region Payments and fraud
    @POST
    fun getPaymentInstructions(@Url url: String, @Header("x-api-key") apiKey: String?, @Header("x-store-id") storeId: String, @Body order: JsonObject): Single<Map<String, PaymentInstructionResult>>

    /**
     * These calls take full URLs and send x-api-key and x-store-id beside the interceptor headers;
     * a null apiKey leaves x-api-key out.
     */
    @POST
    fun sendNewCardToMars(@Url url: String, @Header("x-api-key") apiKey: String?, @Header("x-store-id") storeId: String, @Body card: NewAdyenPaymentCard): Single<MarsPaymentResult>

    /**
     * Worldpay new card, same headers and result as the Adyen call.
     */
    @POST
    fun sendNewCardWorldPayToMars(@Url url: String, @Header("x-api-key") apiKey: String?, @Header("x-store-id") storeId: String, @Body card: NewWorldPayPaymentCard): Single<MarsPaymentResult>

    /**
     * Saved Adyen card, same headers and result.
     */
    @POST
    fun sendSavedCardToMars(@Url url: String, @Header("x-api-key") apiKey: String?, @Header("x-store-id") storeId: String, @Body card: SavedAdyenPaymentCard): Single<MarsPaymentResult>

    @POST
    fun sendPaymentDetails(@Url url: String, @Header("x-api-key") apiKey: String?, @Header("x-store-id") storeId: String, @Header("x-order-no") orderNo: String, @Body details: JsonObject?): Single<MarsPaymentResult>

    /**
     * A map like the one ThreeDS.toMap() gives becomes issuerUrl, paRequest and md query
     * parameters, encoded by Retrofit.
     */
    @GET("payments/worldpay/3ds_url")
    fun getWorldPay3dsUrlWithCookie(@QueryMap params: Map<String, String>): Single<UrlWithCookie>

    /**
     * Adyen twin of the Worldpay call; both answer with the page URL and its cookie.
     */
    @GET("payments/adyen/3ds_url")
    fun getAdyen3dsUrlWithCookie(@QueryMap params: Map<String, String>): Single<UrlWithCookie>

    /**
     * Kotlin callers may omit the body: the default empty JsonObject is filled in before the
     * Retrofit proxy runs, so {} is sent; Java callers pass one themselves.
     */
    @POST("payments/klarna/authorize")
    fun authorizeKlarnaPayment(@Query("authorization_token") authToken: String, @Body empty: JsonObject = JsonObject()): Single<KlarnaAuthResponse>

    /**
     * status and token are required query strings; the answer's authorized defaults to false when
     * absent.
     */
    @POST("orders/{order_no}/afterpay")
    fun authorizeAfterPayPayment(@Path("order_no") orderNo: String, @Query("status") status: String, @Query("token") token: String, @Body empty: JsonObject = JsonObject()): Single<AfterPayOrderResponse>

    /**
     * Same shape as the AfterPay call, for Laybuy.
     */
    @POST("orders/{order_no}/laybuy")
    fun authorizeLaybuyPayment(@Path("order_no") orderNo: String, @Query("status") status: String, @Query("token") token: String, @Body empty: JsonObject = JsonObject()): Single<LaybuyOrderResponse>

    /**
     * Answers with the PayPal links, from which approvalfLinkFromLinks picks approval_url.
     */
    @POST("payments/paypal/setup")
    fun paypalSetup(@Body body: PaypalSetupBody): Single<PaypalSetupResult>

    /**
     * Checks the shopper's country and e-mail before cash on delivery.
     */
    @GET("payments/cod/account_check")
    fun cashOnDeliveryAccountCheck(@Query("country_code") countryCode: String, @Query("email") email: String): Single<DeliveryAccountCheckResult>

    /**
     * Jigsaw brand data.
     */
    @GET("jigsaw/brands")
    fun jigsawBrandData(): Single<JigsawBrandResponse>

    /**
     * Balance of the listed cards.
     */
    @POST("jigsaw/balance")
    fun checkJigsawBalance(@Body body: JigsawBalanceBody): Single<JigsawBalanceResponse>

    /**
     * Redeems value from a Jigsaw card.
     */
    @POST("jigsaw/redeem")
    fun redeemJigsaw(@Body body: JigsawRedeemBody): Single<JigsawRedeemResponse>

    /**
     * Reverses a redeem.
     */
    @POST("jigsaw/void_redeem")
    fun voidRedeemJigsaw(@Body body: JigsawVoidRedeemBody): Single<JigsawVoidRedeemResponse>

    /**
     * Answers with the request details the server saw.
     */
    @GET("request_info")
    fun getPublicIpAddress(): Single<RequestInfoResponse>

    /**
     * Body first, path second, unlike most calls here; Retrofit binds by annotation, so the order
     * does not matter.
     */
    @POST("orders/{order_no}/fraud_check")
    fun aldabexFraudCheck(@Body body: AldabexFraudCheckBody, @Path("order_no") orderNo: String): Single<AldabexResponse>
    //endregion

    companion object {
        // Shared by every ApiService that create builds; null until setToken runs.
        private var token: String? = null

        // Requests sent after this carry the new value; one already past the header interceptor
        // keeps the old one.
        @JvmStatic
        fun setToken(value: String?) {
            token = value
        }

        // Gives empty text instead of null.
        @JvmStatic
        fun getToken(): String = token ?: ""

        /**
         * One client per store: `basePath + subPath` is the base URL. Product searches that name
         * no `count` ask for [plpRequestCount] results.
         */
        @JvmStatic
        fun create(apiKey: String?, languageTag: String?, basePath: String, subPath: String, plpRequestCount: Int, apiVersion: String): ApiService {
            // One value in seconds, used alike for the read, connect and write timeouts.
            val timeout = LanvetroApp.appConfig.requestTimeout.toLong()
            // Routes log lines to StoreConfigClient.HttpLogger.
            val logger = HttpLoggingInterceptor(StoreConfigClient.HttpLogger)
            // NONE logs nothing; a higher level would log through HttpLogger.
            logger.level = HttpLoggingInterceptor.Level.NONE
            // Application interceptors run in the order added, so the header interceptor and the
            // logger both see the URL after count is appended.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    // The outgoing request's HttpUrl; queryParameter gives null only when count is
                    // absent from it.
                    val url = request.url
                    // Rewrites only product_search requests with no count; an explicit count, even
                    // one put in a refine map, is kept.
                    chain.proceed(
                        if (url.encodedPath.endsWith("/product_search") && url.queryParameter("count") == null)
                            request.newBuilder().url(url.newBuilder().addQueryParameter("count", plpRequestCount.toString()).build()).build()
                        else request)
                }
                .addInterceptor { chain -> HeaderInterceptor(InterceptorServiceData(apiKey, token, languageTag, apiVersion)).intercept(chain) } // the token of now: a call retried after a new sign-in (AuthRetryHandler) carries the new one
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(logger)
                .build()

            // One Gson for requests and responses: dates parse as yyyy-MM-dd'T'HH:mm:ss plus a
            // zone, malformed JSON is read leniently, and null fields are left out of bodies since
            // serializeNulls is never set.
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").setLenient().create()
            // The base URL must end in '/', which Retrofit checks, and relative paths above
            // resolve under it after subPath. RxJava2CallAdapterFactory.create() runs calls on the
            // subscribing thread, so callers choose schedulers.
            return Retrofit.Builder()
                .client(client)
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) } // as Retrofit does on Android: Call callbacks on the main thread
                .baseUrl(basePath + subPath)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}

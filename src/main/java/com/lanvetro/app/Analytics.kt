/*
 * Turns shopping, search, inbox, fitness-challenge and account actions into analytics events for
 * Firebase, Branch, Solraren and Exponea. Instance methods build Firebase Bundles and Branch
 * events, and most Branch calls run only when trackingEnabled is set. Cart, checkout and purchase
 * methods first pass their basket lines through loadRelatedProducts, so their events are sent
 * later from a callback that may never run. Instance methods need the firebaseAnalytics field that
 * only createInstance sets. The companion methods send Exponea and Solraren events from plain maps
 * and keep the current screen in shared static state.
 */
package com.lanvetro.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.logging.CrashReporter
import app.core.AppCache
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.pricing.BaseProduct
import app.common.withNonNullPair
import app.common.withNonNullThree
import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.solraren.android.Solraren
import com.solraren.android.api.model.Transaction
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.PropertiesList
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import io.branch.referral.util.ProductCategory

/**
 * Sends app events to Firebase, Branch, Solraren and Exponea. Instance methods need an
 * instance from createInstance, while the companion helpers need none.
 */
class Analytics(val context: Context) {

    /**
     * Each constant's type string is passed straight to logInboxInteraction as the Firebase event
     * name, so changing a string renames the event reported.
     */
    enum class InboxInteractionsEvent(val type: String) {
        SELECT("inbox_select"),
        LOAD("inbox_load"),
        VIEW("view_message"),
        DELETE("delete_message"),
        CTA("message_cta"),
        RECEIVED("message_received")
    }

    /**
     * The event string of each constant becomes the Firebase event name in logStepChallenge; both
     * values share the same category and parameters.
     */
    enum class StepChallengeEvent(val event: String) {
        START("challenge_start"),
        COMPLETE("challenge_complete")
    }

    /**
     * Read once, when the instance is built, so a later change to the app config is seen only by
     * instances created after it. It gates Branch events only; Firebase events are logged whatever
     * it holds.
     */
    private val trackingEnabled = LanvetroApp.appConfig.isTrackingEnabled

    /**
     * Assigned only inside createInstance. An Analytics built with its constructor and then asked
     * to log throws UninitializedPropertyAccessException on first use of this field.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Logs one Firebase purchase event with every cart line nested under ITEMS. A null value, tax
     * or shipping is written as -1.0, so the key is always present. A null transactionId, currency
     * or coupon is still written, as a key with a null value.
     */
    fun purchase(
        cartItemsBundle: Array<Bundle>,
        transactionId: String?,
        value: Double?,
        tax: Double?,
        shipping: Double?,
        coupon: String?,
        currency: String?,
        customerType: String?
    ) {

        val bundle = Bundle()
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, cartItemsBundle)
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value ?: -1.0)
        bundle.putDouble(FirebaseAnalytics.Param.TAX, tax ?: -1.0)
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shipping ?: -1.0)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon)
        // Unlike the other parameters, customer_type is left out of the Bundle entirely when
        // customerType is null.
        customerType?.let { bundle.putString(Analytics.Companion.PARAM_CUSTOMERTYPE, it) }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        // The block's parameters are non-null, so a Solraren transaction is sent only when
        // value, currency and transaction id are all present. The value is narrowed to Float.
        withNonNullThree(value, currency, transactionId) { v, c, id ->
            val transaction = Transaction.builder(v.toFloat(), c).id(id).build()
            Solraren.send(transaction)
        }
    }

    /**
     * A null basket gives an empty line list, so loadRelatedProducts runs the callback at once
     * with no items to load. Firebase and Branch purchase events are then sent with -1.0 totals.
     */
    fun purchaseForAnalytics(orderNumber: String, basket: Basket?, customerType: String?) {
        val productItems = basket?.product_items ?: emptyList()
        loadRelatedProducts(productItems) {
            // Currency comes from the first line whose related product has one, and it is used for
            // every line. If no line has a currency, the Branch placeholder code XXX is used
            // instead.
            val currency = productItems.firstOrNull { it.relatedProduct?.currency != null }
                ?.let { it.relatedProduct?.currency } ?: CurrencyType.XXX.name
            val products = ArrayList<BranchUniversalObject>()
            val cartItemsBundle = productItems.map {
                // The !! holds because loadRelatedProducts runs this block only when every line's
                // relatedProduct is set.
                val item = it.relatedProduct!!
                // Only Branch content items depend on trackingEnabled. The Firebase item Bundle
                // below is built for every line, so the Firebase array always has one entry per
                // basket line.
                if (trackingEnabled) {
                    val product = buildBranchObject(item)
                    product.contentMetadata.setQuantity(it.quantity.toDouble())
                    products.add(product)
                }
                createItemBundle(
                    item.id, item.getLowestPrice(),
                    item.c_lanvetroBrand,
                    item.c_category, item.c_default_variant_id, currency,
                    it.quantity
                )
            }.toTypedArray()
            val total = basket?.order_total ?: -1.0
            val tax = basket?.tax_total ?: -1.0
            // Each shipment adds its method price, or -1.0 when it has no shipping method. For
            // example, prices 4.5 and none give 4.5 + -1.0 = 3.5. A null basket or shipment list
            // yields -1.0.
            val shipping = basket?.shipments?.sumOf { shipment ->
                shipment.shipping_method.let { method -> if (method != null) method.price else -1.0 }
            } ?: -1.0
            // Valid coupon codes are joined into one string, for example "SAVE10 | FREESHIP". With
            // no basket the result is null, and purchase then stores a null coupon.
            val coupon = basket?.getValidCoupons()?.joinToString(separator = " | ") { it.code }
            // Revenue, tax and shipping here are the values after the -1.0 fallbacks above.
            BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setTransactionID(orderNumber)
                .setDescription(customerType)
                .addContentItems(products)
                .setRevenue(total)
                .setTax(tax)
                .setShipping(shipping)
                .setCoupon(coupon)
                .setCurrency(CurrencyType.getValue(currency))
                .logEvent(context)

            // basket?.order_total is passed instead of total so that purchase sees null, writes
            // its own -1.0, and skips the Solraren transaction when there is no total.
            createInstance(context).purchase(cartItemsBundle, orderNumber, basket?.order_total, tax, shipping, coupon, currency, customerType)
        }
    }

    /**
     * Firebase gets one remove_from_cart event per line Bundle, not a single event carrying an
     * ITEMS array.
     */
    private fun logRemoveFromCart(bundles: Array<Bundle>) {
        bundles.forEach { bundle ->
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle)
        }
    }

    /**
     * Every parameter is optional. Only non-null values become Bundle keys, and the message counts
     * are stored as strings rather than numbers.
     */
    fun logInboxInteraction(
        event: InboxInteractionsEvent,
        readMessages: Int?,
        unreadMessages: Int?,
        messageStatus: String?,
        subject: String?,
        ctaName: String?
    ) {
        val eventType = event.type
        val bundle = Bundle()
        bundle.putString("event_category", CATEGORY_INBOX)
        readMessages?.let { bundle.putString(PARAM_READ_MESSAGES, readMessages.toString()) }
        unreadMessages?.let { bundle.putString(PARAM_UNREAD_MESSAGES, unreadMessages.toString()) }
        messageStatus?.let { bundle.putString(PARAM_MESSAGE_STATUS, messageStatus) }
        subject?.let { bundle.putString("subject", subject) }
        ctaName?.let { bundle.putString("cta_name", ctaName) }
        firebaseAnalytics.logEvent(eventType, bundle)
    }

    /**
     * The challenge title and discount code are sent as the activity and reward parameters of the
     * chosen start or complete event.
     */
    fun logStepChallenge(challengeTitle: String, discountCode: String, event: StepChallengeEvent) {
        val eventName = event.event
        val bundle = Bundle()
        bundle.putString("event_category", CATEGORY_FITNESS_CHALLENGE)
        bundle.putString(PARAM_CHALLENGE_ACTIVITY, challengeTitle)
        bundle.putString(PARAM_CHALLENGE_REWARD, discountCode)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    fun logChallengeOptOut() {
        val eventName = EVENT_CHALLENGE_OPT_OUT
        val bundle = Bundle()
        bundle.putString("event_category", CATEGORY_FITNESS_CHALLENGE)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    fun logChallengeSignUp() {
        val eventName = EVENT_CHALLENGE_SIGN_UP
        val bundle = Bundle()
        bundle.putString("event_category", CATEGORY_FITNESS_CHALLENGE)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Each parameter defaults to null so callers can pass just the ones they have. type, location,
     * action and size are written even when null, as keys with null values. colour and the product
     * details are added only when present.
     */
    fun logScarcityNotification(
        product: BaseProduct? = null,
        productId: String? = null,
        location: String? = null,
        action: String? = null,
        colour: String? = null,
        size: String? = null,
        type: String? = null
    ) {
        val bundle = Bundle()
        bundle.putString("category", CATEGORY_SCARCITY)
        bundle.putString(PARAM_NOTIFY_TYPE, type)
        bundle.putString(PARAM_NOTIFY_LOCATION, location)
        bundle.putString(PARAM_NOTIFY_ACTION, action)
        colour?.let { bundle.putString("product_colour", it) }
        bundle.putString("product_size", size)
        // Product name is added only when the product has a productId. When productId is passed
        // too, the next line overwrites product_id with it. For example, a product with id A and
        // productId B logs B together with the name of product A.
        product?.productId?.let {
            bundle.putString("product_id", it)
            bundle.putString("product_name", product.getProductTitle())
        }
        productId?.let { bundle.putString("product_id", it) }
        firebaseAnalytics.logEvent(EVENT_NOTIFY_INTERACTION, bundle)
    }

    /**
     * The result count is stored as an Int under the view_search_results key of the site_search
     * event.
     */
    fun logSiteSearch(searchQuery: String, resultCount: Int) {
        val bundle = Bundle()
        bundle.putString("term", searchQuery)
        bundle.putInt("view_search_results", resultCount)
        firebaseAnalytics.logEvent(EVENT_SITE_SEARCH, bundle)
    }

    /**
     * The chosen method name goes to Firebase always, and to Branch as a custom property only when
     * tracking is enabled.
     */
    fun logPaymentMethodSelected(methodName: String) {
        val bundle = Bundle()
        bundle.putString("method", methodName)
        firebaseAnalytics.logEvent("select_payment_method", bundle)
        if (trackingEnabled) {
            BranchEvent("select_payment_method")
                .addCustomDataProperty("method", methodName)
                .logEvent(context)
        }
    }

    /**
     * After loading missing products, Firebase gets one add_to_cart event per line through
     * logAddToCart. Branch gets one ADD_TO_CART event per line instead of one event holding all of
     * them.
     */
    fun sendAddToCartToAnalytics(productItems: List<ProductItem>, revenue: Double?) {
        loadRelatedProducts(productItems) {
            val currency = productItems.firstOrNull { it.relatedProduct?.currency != null }
                ?.let { it.relatedProduct?.currency } ?: CurrencyType.XXX.name
            val cartItemsBundle = productItems.map {
                val item = it.relatedProduct!!
                if (trackingEnabled) {
                    val product = buildBranchObject(item)
                    // Each per-line Branch event carries the whole revenue value, or -1.0 when it
                    // is null, so with two lines the same revenue appears on two events.
                    BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                        .setRevenue(revenue ?: -1.0)
                        .setDescription("ADD TO CART")
                        .setCurrency(CurrencyType.getValue(currency))
                        .addContentItems(product)
                        .logEvent(context)
                }
                createItemBundle(
                    item.id, item.getLowestPrice(),
                    item.c_lanvetroBrand,
                    item.c_category, item.c_default_variant_id, currency,
                    it.quantity
                )
            }.toTypedArray()
            logAddToCart(cartItemsBundle)
        }
    }

    /**
     * Reports a product click as a Branch VIEW_ITEM event labelled "PDP click", and as a Firebase
     * select_content event sent through a fresh instance from createInstance.
     */
    fun trackProductView(product: PDPProduct) {
        if (trackingEnabled) {
            val productBranch = buildBranchObject(product)
            BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                .setDescription("PDP click")
                .addContentItems(productBranch)
                .logEvent(context)
        }

        createInstance(context).logSelectContent(product.id, product.getLowestPrice(), product.c_lanvetroBrand, product.c_category, product.c_default_variant_id, product.currency)
    }

    /**
     * Search hits carry no brand, so brand is passed as null. The caller's category string
     * replaces the hit's own product type in both Branch and Firebase.
     */
    fun trackPlpClick(product: ProductSearchHit, categoryForAnalytics: String) {
        if (trackingEnabled) {
            val productBranch = buildSearchBranchObject(product, categoryForAnalytics)
            BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                .setDescription("PLP click")
                .addContentItems(productBranch)
                .logEvent(context)
        }

        logSelectContent(product.product_id, product.lowestPriceForAnalytics, null, categoryForAnalytics, product.getProductDefaultVariantId(), product.currency)
    }

    /**
     * Branch only: this method sends nothing to Firebase. A null list still logs a SEARCH event,
     * with no content items and currency XXX.
     */
    fun trackProductImpressions(searchQuery: String, list: ArrayList<ProductSearchHit>?) {
        if (trackingEnabled) {
            // The first hit with a non-empty currency sets the currency for the whole event.
            val currency = list?.firstOrNull { it.currency.isNotEmpty() }?.currency ?: CurrencyType.XXX.name
            val products = ArrayList<BranchUniversalObject>()
            // Each hit's product type is used as its Branch category. A null product_type gives a
            // null item_category.
            list?.onEach {
                products.add(buildSearchBranchObject(it, it.product_type?._type))
            }
            BranchEvent(BRANCH_STANDARD_EVENT.SEARCH)
                .setSearchQuery(searchQuery)
                .setDescription("PRODUCT IMPRESSIONS")
                .setCurrency(CurrencyType.getValue(currency))
                .addContentItems(products)
                .logEvent(context)
        }
    }

    /**
     * Every hit gets the same index argument as its INDEX parameter; no per-hit position is
     * computed. An empty list still logs view_search_results with an empty ITEMS array.
     */
    fun trackSearchImpressions(products: List<ProductSearchHit>, index: Int) {
        val currency = products.firstOrNull { it.currency.isNotEmpty() }?.currency ?: CurrencyType.XXX.name
        val itemBundles = products.map {
            createSearchItemBundle(
                it.product_id, it.lowestPriceForAnalytics,
                null,
                it.product_type?._type, it.getProductDefaultVariantId(), currency, index
            )
        }.toTypedArray()
        createInstance(context)
            .logViewSearchResults(itemBundles)
    }

    /**
     * Same Branch event as trackProductView but labelled "PDP View". On Firebase it logs view_item
     * through logViewItem, not select_content.
     */
    fun trackPdpView(product: PDPProduct) {
        if (trackingEnabled) {
            val productBranch = buildBranchObject(product)
            BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                .setDescription("PDP View")
                .addContentItems(productBranch)
                .logEvent(context)
        }

        logViewItem(product.id, product.getLowestPrice(), product.c_lanvetroBrand, product.c_category, product.c_default_variant_id, product.currency)
    }

    /**
     * Firebase gets one remove_from_cart event per line. Branch has no separate removal event
     * here, so it gets an ADD_TO_CART standard event whose description reads REMOVE FROM CART.
     */
    fun sendRemoveFromCartToAnalytics(productItems: List<ProductItem>) {
        loadRelatedProducts(productItems) {
            val currency = productItems.firstOrNull { it.relatedProduct?.currency != null }
                ?.let { it.relatedProduct?.currency } ?: CurrencyType.XXX.name
            val cartItemsBundle = productItems.map {
                val item = it.relatedProduct!!
                if (trackingEnabled) {
                    val product = buildBranchObject(item)
                    product.contentMetadata.setQuantity(it.quantity.toDouble())
                    BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                        .setDescription("REMOVE FROM CART")
                        .setCurrency(CurrencyType.getValue(currency))
                        .addContentItems(product)
                        .logEvent(context)
                }
                createItemBundle(
                    item.id, item.getLowestPrice(),
                    item.c_lanvetroBrand,
                    item.c_category, item.c_default_variant_id, currency,
                    it.quantity
                )
            }.toTypedArray()
            createInstance(context).logRemoveFromCart(cartItemsBundle)
        }
    }

    /**
     * Only the difference is reported. For example, old 2 and new 5 sends an add with quantity 3,
     * old 5 and new 2 sends a removal of 3, and equal quantities send nothing. The quantity is set
     * on the value returned by clone(), not on productItem itself.
     */
    fun trackQuantityChange(productItem: ProductItem, oldQuantity: Int, newQuantity: Int, revenue: Double?) {
        when {
            newQuantity > oldQuantity ->
                sendAddToCartToAnalytics(listOf(productItem.clone().apply { quantity = newQuantity - oldQuantity }), revenue)
            newQuantity < oldQuantity ->
                sendRemoveFromCartToAnalytics(listOf(productItem.clone().apply { quantity = oldQuantity - newQuantity }))
        }
    }

    /**
     * Stored as a Firebase user property, so it applies to later events rather than being an event
     * itself.
     */
    fun logColourTheme(dark: Boolean) {
        val theme = if (dark) "dark_mode" else "light_mode"
        firebaseAnalytics.setUserProperty("colour_theme", theme)
    }

    /**
     * The customer number from AppPrefs identifies the user. Branch identity is set only when
     * tracking is on and the number exists. Firebase's user id is always set, and a null value
     * clears it.
     */
    fun setUserIdentity() {
        val id = AppPrefs.fromContext(context).customerNo
        if (trackingEnabled && id != null) {
            Branch.getInstance().setIdentity(id)
        }
        firebaseAnalytics.setUserId(id)
    }

    /**
     * The when has no else branch, so adding a new PaymentLayoutEnum value stops this from
     * compiling until it is given a label here.
     */
    fun logPaymentLayout(layoutMethod: PaymentHostView.Companion.PaymentLayoutEnum) {
        val layout = when (layoutMethod) {
            PaymentHostView.Companion.PaymentLayoutEnum.ORIGINAL -> "Original"
            PaymentHostView.Companion.PaymentLayoutEnum.FIVE_PLUS -> "FivePlus"
        }
        val bundle = Bundle()
        bundle.putString("layout", layout)
        firebaseAnalytics.logEvent("showing_payment_layout", bundle)
        BranchEvent("showing_payment_layout")
            .addCustomDataProperty("layout", layout)
            .logEvent(context)
    }

    /**
     * Firebase sign_up carries no parameters. Branch COMPLETE_REGISTRATION is sent only when
     * tracking is enabled.
     */
    fun logSignUp() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
        if (trackingEnabled) {
            BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                .logEvent(context)
        }
    }

    /**
     * The payment method id of the instrument is reported under method to both Firebase and
     * Branch.
     */
    fun logAddPaymentInfo(instrument: BasketPaymentInstrumentRequest) {
        val bundle = Bundle()
        bundle.putString("method", instrument.paymentMethodId)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle)
        if (trackingEnabled) {
            BranchEvent(BRANCH_STANDARD_EVENT.ADD_PAYMENT_INFO)
                .addCustomDataProperty("method", instrument.paymentMethodId)
                .logEvent(context)
        }
    }

    /**
     * One Firebase add_to_cart event per line Bundle, mirroring logRemoveFromCart.
     */
    private fun logAddToCart(bundles: Array<Bundle>) {
        bundles.forEach { bundle ->
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
        }
    }

    /**
     * Only forwards to CrashReporter; no analytics event is logged.
     */
    fun logThrowable(throwable: Throwable) {
        CrashReporter.logException(throwable)
    }

    fun logMessage(message: String) {
        CrashReporter.logMessage(message)
    }

    /**
     * A null array is stored as a null ITEMS value; the begin_checkout event is still logged.
     */
    fun logBeginCheckout(bundles: Array<Bundle>?) {
        val bundle = Bundle()
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundles)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
    }

    /**
     * This does not call loadRelatedProducts, so every line must already have its relatedProduct
     * set or the !! below throws. On Firebase the lines are reported as a begin_checkout event,
     * not as a view-cart event.
     */
    fun logViewCart(basket: Basket) {
        val currency = basket.product_items?.firstOrNull { it.relatedProduct?.currency != null }
            ?.let { it.relatedProduct?.currency } ?: CurrencyType.XXX.name
        // With null product_items the array is null. With lines present, Branch receives one
        // VIEW_CART event per line.
        val cartItemsBundle = basket.product_items?.map {
            val item = it.relatedProduct!!
            if (trackingEnabled) {
                val product = buildBranchObject(item)
                product.contentMetadata.setQuantity(it.quantity.toDouble())
                BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART)
                    .setDescription("VIEW CART")
                    .setCurrency(CurrencyType.getValue(currency))
                    .addContentItems(product)
                    .logEvent(context)
            }
            createItemBundle(
                item.id, item.getLowestPrice(),
                item.c_lanvetroBrand,
                item.c_category, item.c_default_variant_id, currency,
                it.quantity
            )
        }?.toTypedArray()
        logBeginCheckout(cartItemsBundle)
    }

    /**
     * The step Int is widened to Long for CHECKOUT_STEP. For example, step 2 is stored as 2L next
     * to the ITEMS array.
     */
    fun logCheckoutProgress(step: Int, cartItemsBundle: Array<Bundle>) {
        val bundle = Bundle()
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, cartItemsBundle)
        bundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, step.toLong())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, bundle)
    }

    /**
     * Firebase checkout_progress is logged at every step once the related products have loaded.
     * Branch events are sent only for step 1.
     */
    fun checkoutForAnalytics(step: Int, productItems: List<ProductItem>) {
        loadRelatedProducts(productItems) {
            val currency = productItems.firstOrNull { it.relatedProduct?.currency != null }
                ?.let { it.relatedProduct?.currency } ?: CurrencyType.XXX.name
            val cartItemsBundle = productItems.map {
                val item = it.relatedProduct!!
                if (trackingEnabled) {
                    // Only step 1 produces Branch INITIATE_PURCHASE events, one per line, so later
                    // steps do not repeat the checkout start on Branch.
                    if (step == 1) {
                        val product = buildBranchObject(item)
                        product.contentMetadata.setQuantity(it.quantity.toDouble())
                        BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                            .setDescription("CHECKOUT")
                            .setCurrency(CurrencyType.getValue(currency))
                            .addContentItems(product)
                            .logEvent(context)
                    }
                }
                createItemBundle(
                    item.id, item.getLowestPrice(),
                    item.c_lanvetroBrand,
                    item.c_category, item.c_default_variant_id, currency,
                    it.quantity
                )
            }.toTypedArray()
            logCheckoutProgress(step, cartItemsBundle)
        }
    }

    // Fetches the details of products that are not loaded yet; the callback runs once every item has its product
    @SuppressLint("CheckResult")
    private fun loadRelatedProducts(productItems: List<ProductItem>, callback: () -> Unit) {
        // Only lines without a relatedProduct are fetched. Two lines sharing a product_id give
        // that id twice in the request.
        val missingProductItems = productItems.filter { it.relatedProduct == null }
        val ids = missingProductItems.map { it.product_id }
        // When every line already has its product, the callback runs synchronously before this
        // method returns.
        if (ids.isNotEmpty()) {
            EvtelorFacadeHolder.facadeFor(context).getProductsWithContext(context, ids, "availability,images,variations,prices,promotions", false)
                .subscribe({
                           // Each fetched product is attached to every item whose product_id
                           // matches, so basket lines that share a product_id all get it.
                           it.data?.forEach { product ->
                               productItems.filter { p -> p.product_id == product.id }.forEach { p -> p.relatedProduct = product }
                           }
                    // If the response lacks any requested product, or the request fails and goes
                    // to CrashReporter.report, the callback never runs and no event is sent for
                    // that call.
                    if (productItems.all { it.relatedProduct != null }) {
                        callback.invoke()
                    }
                }, { CrashReporter.report(it) })
        } else {
            callback.invoke()
        }
    }

    /**
     * Builds a Branch content object from a full product. A missing selected-variant link becomes
     * "link_null" and a missing lowest price becomes -1.0. Category is always
     * APPAREL_AND_ACCESSORIES, while brand, variant and category are added as custom metadata.
     */
    private fun buildBranchObject(product: PDPProduct): BranchUniversalObject =
        BranchUniversalObject()
            .setCanonicalIdentifier(product.id)
            .setContentUrl(product.getSelectedVariant()?.link?.let { it } ?: "link_null")
            .setTitle(product.getProductTitle())
            .setContentMetadata(
                ContentMetadata()
                    .setSku(product.id)
                    .setProductCategory(ProductCategory.APPAREL_AND_ACCESSORIES)
                    .setProductName(product.name)
                    .setPrice(product.getLowestPrice() ?: -1.0, CurrencyType.getValue(product.currency))
                    .addCustomMetadata("item_category", product.c_category)
                    .addCustomMetadata("item_variant", product.c_default_variant_id)
                    .addCustomMetadata("item_brand", product.c_lanvetroBrand)
            )

    /**
     * Search hits may lack an id, link or title, so the placeholders "product_id_null",
     * "link_null" and "no_title" are used. item_brand is always null because hits carry no brand
     * here.
     */
    private fun buildSearchBranchObject(product: ProductSearchHit, category: String?): BranchUniversalObject =
        BranchUniversalObject()
            .setCanonicalIdentifier(product.product_id?.let { it } ?: "product_id_null")
            .setContentUrl(product.link?.let { it } ?: "link_null")
            .setTitle(product.getProductTitle()?.let { it } ?: "no_title")
            .setContentMetadata(
                ContentMetadata()
                    .setSku(product.product_id?.let { it } ?: "product_id_null")
                    .setProductCategory(ProductCategory.APPAREL_AND_ACCESSORIES)
                    .setProductName(product.product_name)
                    .setPrice(product.lowestPriceForAnalytics ?: -1.0, CurrencyType.getValue(product.currency))
                    .addCustomMetadata("item_category", category)
                    .addCustomMetadata("item_variant", product.getProductDefaultVariantId())
                    .addCustomMetadata("item_brand", null)
            )

    /**
     * Builds the Firebase item Bundle shared by the cart, checkout and purchase events. A null
     * price becomes -1.0, while null strings are kept as null values.
     */
    private fun createItemBundle(
        itemId: String?,
        price: Double?,
        brand: String?,
        category: String?,
        variant: String?,
        currency: String?,
        quantity: Int?
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        bundle.putString(PARAM_ITEM_VARIANT, variant)
        bundle.putString(PARAM_ITEM_BRAND, brand)
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price ?: -1.0)
        // A missing quantity becomes -1.
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity?.toLong() ?: -1L)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        return bundle
    }

    /**
     * Same fields as createItemBundle, except it has an INDEX position instead of a quantity. A
     * null index becomes -1.
     */
    fun createSearchItemBundle(
        itemId: String?,
        price: Double?,
        brand: String?,
        category: String?,
        variant: String?,
        currency: String?,
        index: Int?
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        bundle.putString(PARAM_ITEM_VARIANT, variant)
        bundle.putString(PARAM_ITEM_BRAND, brand)
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price ?: -1.0)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        bundle.putLong(FirebaseAnalytics.Param.INDEX, index?.toLong() ?: -1L)
        return bundle
    }

    /**
     * Firebase login has no parameters. Branch LOGIN is sent only when tracking is enabled.
     */
    fun logLogin() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null)
        if (trackingEnabled) {
            BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                .logEvent(context)
        }
    }

    /**
     * A single item Bundle is nested with putBundle under ITEMS, not placed in an array. Its INDEX
     * is always 1 and its item list is always "Search Results", including when trackProductView
     * reports a PDP click.
     */
    fun logSelectContent(itemId: String?, price: Double?, brand: String?, category: String?, variant: String?, currency: String?) {
        val bundle = Bundle()
        val childBundle = Bundle()
        childBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        childBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        childBundle.putString(PARAM_ITEM_VARIANT, variant)
        childBundle.putString(PARAM_ITEM_BRAND, brand)
        childBundle.putDouble(FirebaseAnalytics.Param.PRICE, price ?: -1.0)
        childBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        childBundle.putLong(FirebaseAnalytics.Param.INDEX, 1L)
        bundle.putBundle(FirebaseAnalytics.Param.ITEMS, childBundle)
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, "Search Results")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Unlike logSelectContent, the items arrive as an array, and each keeps its own INDEX set by
     * createSearchItemBundle.
     */
    fun logViewSearchResults(bundles: Array<Bundle>?) {
        val bundle = Bundle()
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundles)
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, "Search Results")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)
    }

    /**
     * Builds the same nested item as logSelectContent but without an INDEX or item list name.
     */
    fun logViewItem(itemId: String?, price: Double?, brand: String?, category: String?, variant: String?, currency: String?) {
        val bundle = Bundle()
        val childBundle = Bundle()

        childBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        childBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        childBundle.putString(PARAM_ITEM_VARIANT, variant)
        childBundle.putString(PARAM_ITEM_BRAND, brand)
        childBundle.putDouble(FirebaseAnalytics.Param.PRICE, price ?: -1.0)
        childBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)

        bundle.putBundle(FirebaseAnalytics.Param.ITEMS, childBundle)

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    /**
     * Holds the event and parameter names plus the methods that need no Firebase instance: Exponea
     * tracking, Solraren screen sends and the current-screen state.
     */
    companion object {
        const val CATEGORY_INBOX = "inbox"
        const val CATEGORY_FITNESS_CHALLENGE = "fitness challenge"
        const val CATEGORY_SCARCITY = "scarcity"

        const val EVENT_SITE_SEARCH = "site_search"
        const val EVENT_CHALLENGE_SIGN_UP = "challenge_sign_up"
        const val EVENT_CHALLENGE_OPT_OUT = "challenge_opt_out"
        const val EVENT_NOTIFY_INTERACTION = "notification_interaction"
        const val PARAM_READ_MESSAGES = "read_messages"
        const val PARAM_UNREAD_MESSAGES = "unread_messages"
        const val PARAM_MESSAGE_STATUS = "message_status"
        const val PARAM_ITEM_BRAND = "item_brand"
        const val PARAM_ITEM_VARIANT = "item_variant"
        const val PARAM_CUSTOMERTYPE = "customer_type"
        const val PARAM_CHALLENGE_ACTIVITY = "challenge_activity"
        const val PARAM_CHALLENGE_REWARD = "challenge_reward"
        const val PARAM_NOTIFY_TYPE = "notify_type"
        const val PARAM_NOTIFY_LOCATION = "notify_location"
        const val PARAM_NOTIFY_ACTION = "notify_action"

        /**
         * Both the stored context and the Firebase handle come from the application context, so an
         * instance never keeps an Activity alive.
         */
        fun createInstance(context: Context): Analytics {
            val instance = Analytics(context.applicationContext)
            instance.firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
            return instance
        }

        /**
         * Identifies the Exponea customer by email under the email_id key. Missing names are sent
         * as empty strings because the map values cannot be null.
         */
        fun identifyCustomer(customer: Customer) {
            val customerIds = CustomerIds().withId("email_id", customer.email)
            val mapProps = HashMap<String, Any>()
            mapProps["first_name"] = customer.first_name ?: ""
            mapProps["last_name"] = customer.last_name ?: ""
            val propertiesList = PropertiesList(mapProps)
            Exponea.identifyCustomer(customerIds, propertiesList)
        }


        /**
         * Static, so one value is shared by every caller in the process until setScreen or
         * trackScreen replaces it.
         */
        private var currentScreen: ScreenValue? = null

        fun getScreenValue(): ScreenValue? {
            return currentScreen
        }

        /**
         * Only the screen name of the value reaches Solraren.
         */
        fun sendScreenToSolraren(screenValue: ScreenValue) {
            val screenName = screenValue.screenName
            Solraren.send(screenName)
        }

        fun sendScreenName(screenValue: String) {
            Solraren.send(screenValue)
        }

        /**
         * Same result as getScreenValue.
         */
        fun getScreen() = getScreenValue()

        fun setScreen(value: ScreenValue?) {
            currentScreen = value
        }

        /**
         * The item is appended to the basket's own list before tracking, so product_list and
         * product_ids include it. If product_items is null nothing is added, and the event is
         * still sent.
         */
        fun addToBasket(productItem: ProductItem, basket: Basket, language: String) {
            basket.product_items?.add(productItem)
            trackCartUpdatedEvent(productItem, "addToBasket", basket, language)
        }

        /**
         * The basket is not changed here, so the removed item stays in product_list and
         * product_ids if the caller has not already taken it out.
         */
        fun removeFromBasket(productItem: ProductItem, basket: Basket, language: String) {
            trackCartUpdatedEvent(productItem, "removeFromBasket", basket, language)
        }

        /**
         * Only records the screen in currentScreen; nothing is sent to any analytics service.
         */
        fun trackScreen(screenValue: ScreenValue) {
            setScreen(screenValue)
        }

        /**
         * Sends an Exponea cart_update event describing one line and the whole basket. Missing
         * strings become empty strings, because the map's values cannot be null.
         */
        fun trackCartUpdatedEvent(productItem: ProductItem, action: String, basket: Basket, language: String) {
            val productIds = arrayListOf<String>()
            // Lines with no item_id add an empty string, so product_ids always has one entry per
            // basket line.
            basket.product_items?.forEach { productIds.add(it.item_id ?: "") }
            val mapProps = HashMap<String, Any>()
            mapProps["name"] = productItem.product_name ?: ""
            mapProps["actionType"] = action
            mapProps["product_id"] = productItem.item_id ?: ""
            mapProps["variant_id"] = productItem.sku ?: ""
            mapProps["colour"] = productItem.color ?: ""
            // Both prices must be present. For example, price 50 and discounted price 40 store
            // markdown 40 and discount_value 10. With either one missing, both keys are left out.
            withNonNullPair(productItem.price_after_item_discount, productItem.price) { discountPrice, price ->
                mapProps["markdown"] = discountPrice
                mapProps["discount_value"] = price - discountPrice
            }
            mapProps["size"] = productItem.size ?: ""
            mapProps["quantity"] = productItem.quantity
            mapProps["price_local_currency"] = basket.currency ?: ""
            // The whole line list is serialised to one JSON string. If product_items is null, Gson
            // writes the text null.
            mapProps["product_list"] = Gson().toJson(basket.product_items, ArrayList::class.java)
            mapProps["product_ids"] = productIds
            mapProps["total_price_local_currency"] = basket.order_total
            mapProps["language"] = language
            mapProps["currencyCode"] = basket.currency ?: ""
            mapProps["data_source"] = "app"
            mapProps["domain"] = LanvetroApp.appConfig.publicWebsite ?: ""

            val propertiesList = PropertiesList(mapProps)
            Exponea.trackEvent(properties = propertiesList, eventType = "cart_update")
        }

        /**
         * Every basket-derived key is added only when its value exists. data_source, domain and
         * product_ids are always sent, so a null basket gives an event with an empty product_ids
         * list.
         */
        fun trackCheckout(
            basket: Basket?,
            step: Int?,
            title: String?,
            language: String?
        ) {
            val mapProps = HashMap<String, Any>()
            step?.let { mapProps["step_number"] = step }
            title?.let { mapProps["step_title"] = title }
            // Only the first payment instrument's id is reported as the payment type.
            basket?.payment_instruments?.firstOrNull()?.payment_instrument_id?.let { mapProps["payment_type"] = it }
            basket?.product_items?.let {
                mapProps["product_list"] = Gson().toJson(it, ArrayList::class.java)
            }
            mapProps["product_ids"] = arrayListOf<String>().apply { basket?.product_items?.forEach { add(it.item_id ?: "") } }
            // total_quantity counts lines, not units. For example, lines with quantities 3 and 1
            // give 2, not 4.
            basket?.product_items?.let { mapProps["total_quantity"] = it.size }
            basket?.order_total?.let {
                mapProps["total_price"] = it
            }
            basket?.currency?.let { mapProps["currencyCode"] = it }
            mapProps["data_source"] = "app"
            mapProps["domain"] = LanvetroApp.appConfig.publicWebsite ?: ""
            language?.let { mapProps["language"] = it }

            val propertiesList = PropertiesList(mapProps)
            Exponea.trackEvent(properties = propertiesList, eventType = "checkout")
        }

        /**
         * Sends an Exponea search_results event. number_of_search_results comes from the result's
         * count rather than the number of hits included.
         */
        fun trackSearchResults(productSearch: ProductSearchResult, searchTerm: String, language: String) {
            val productIds = arrayListOf<String>()
            // Hits without a product_id are skipped, unlike the cart events, which add an empty
            // string for them.
            productSearch.hits?.forEach { hit -> hit.product_id?.let { productIds.add(it) } }
            val mapProps = HashMap<String, Any>()
            mapProps["search_term"] = searchTerm
            mapProps["product_list"] = Gson().toJson(productSearch.hits, ArrayList::class.java)
            mapProps["product_ids"] = productIds
            mapProps["number_of_search_results"] = productSearch.count
            mapProps["language"] = language
            productSearch.hits?.firstOrNull()?.currency?.let { mapProps["currencyCode"] = it }
            mapProps["data_source"] = "app"
            mapProps["domain"] = LanvetroApp.appConfig.publicWebsite ?: ""

            val propertiesList = PropertiesList(mapProps)
            Exponea.trackEvent(properties = propertiesList, eventType = "search_results")
        }

        /**
         * The category id and name both come from the cgid set. With one value they are equal.
         * With several, first and last follow HashSet iteration order, not the order they were
         * added.
         */
        fun trackCategoryView(map: HashMap<String, HashSet<String>>?, result: ProductSearchResult?, language: String?) {
            val mapProps = HashMap<String, Any>()
            map?.get("cgid")?.firstOrNull()?.let { mapProps["category_id"] = it }
            map?.get("cgid")?.lastOrNull()?.let { mapProps["category_name"] = it }
            val productIds = arrayListOf<String>()
            result?.hits?.forEach { hit -> hit.product_id?.let { productIds.add(it) } }
            mapProps["category_listed_products"] = productIds
            // category_1 takes the same value as category_name.
            map?.get("cgid")?.lastOrNull()?.let { mapProps["category_1"] = it }
            language?.let { mapProps["language"] = it }
            mapProps["data_source"] = "app"
            result?.hits?.firstOrNull()?.currency?.let { mapProps["currencyCode"] = it }
            mapProps["domain"] = LanvetroApp.appConfig.publicWebsite ?: ""

            val propertiesList = PropertiesList(mapProps)
            Exponea.trackEvent(properties = propertiesList, eventType = "view_category")
        }

        /**
         * Every product field is optional, so a null product sends only language, data_source and
         * domain.
         */
        fun trackItemView(product: PDPProduct?, language: String?) {
            val mapProps = HashMap<String, Any>()
            product?.name?.let { mapProps["name"] = it }
            product?.productId?.let { mapProps["product_id"] = it }
            product?.c_category?.let { mapProps["category_1"] = it }
            // category_id repeats the c_category value already sent as category_1.
            product?.c_category?.let { mapProps["category_id"] = it }
            product?.getBasePrice()?.let { mapProps["original_price_local_currency"] = it.toDouble() }
            product?.getCheapestPromotion()?.promotionalPrice?.let { mapProps["discount_value"] = it.toDouble() }
            product?.c_lanvetroBrand?.let { mapProps["brand"] = it }
            // The discount percentage is sent through toInt(), which drops any fraction, so 33.7
            // would be sent as 33.
            product?.getBooPrice()?.discountPercentage?.let { mapProps["markdown"] = it.toInt() }
            product?.colorName?.let { mapProps["colour"] = it }
            product?.c_promoPrice?.let { mapProps["final_price_local_currency"] = it.toDouble() }
            language?.let { mapProps["language"] = it }
            mapProps["data_source"] = "app"
            product?.currency?.let { mapProps["currencyCode"] = it }
            mapProps["domain"] = LanvetroApp.appConfig.publicWebsite ?: ""

            val propertiesList = PropertiesList(mapProps)
            Exponea.trackEvent(properties = propertiesList, eventType = "view_item")
        }
    }
}

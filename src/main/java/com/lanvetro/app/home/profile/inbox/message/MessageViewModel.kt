/*
 * Drives a single inbox message screen and reports what the view should do through LiveData fields
 * that the view observes. start() chooses the body to show: an asset collection, a premier promo
 * loaded from four sources at once, or a regular message, and it sends a screen-name analytics
 * event. CTA presses pick a destination from the message's push category, and the same category
 * picks the CTA label that is tracked. Async work is held in the inherited disposables.
 */
package com.lanvetro.app.home.profile.inbox.message

import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.lanvetro.app.Analytics
import com.lanvetro.app.Analytics.InboxInteractionsEvent
import app.core.brand
import app.core.HomeNavigationDirections
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.basket.BasketRepo
import app.common.DateUtils
import app.common.OneShot
import app.retry.DisposingViewModel
import app.common.withNonNullPair
import com.lanvetro.app.zalmelin.ContentAssetRepo
import app.premier.eligibility.ProductRepository
import app.home.profile.inbox.InboxRepository
import app.home.profile.inbox.PremierPromoBody
import app.home.profile.navigation.ProfileMenuRepo
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory.INSTANT_WIN
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory.PREMIER
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory.PROMO_1
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory.TOP_PICKS_1
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.Single
import io.reactivex.functions.Function4
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Controls message screen.
 */
class MessageViewModel(
    private val assetRepo: ContentAssetRepo,
    val message: Message?,
    private val inboxRepo: InboxRepository,
    private val profileRepo: ProfileMenuRepo,
    private val premierRepo: ProductRepository,
    private val basketRepo: BasketRepo
) : DisposingViewModel() {
    /**
     * Packs the four zipped results into a list in a fixed order. The subscriber in
     * loadPremierPromo destructures this list by position and casts each item back, so the two
     * orders must stay the same.
     */
    private object PremierContentCombiner :
        Function4<PDPProduct, Boolean, Boolean, ContentAssetResult, List<Any>> {
        override fun apply(
            premier: PDPProduct,
            customerHasPremier: Boolean,
            premierInBasket: Boolean,
            contentAsset: ContentAssetResult
        ): List<Any> {
            return listOf(premier, customerHasPremier, premierInBasket, contentAsset)
        }
    }

    /**
     * The share URL and navigation targets are wrapped in OneShot, so each can be handled once by
     * the view.
     */
    val shareUrlEvent = MutableLiveData<OneShot<String>>()
    val navigationEvent = MutableLiveData<OneShot<NavDirections>>()
    val observableState = MutableLiveData<ObservableState>()
    /**
     * Holds the game URL paired with whether the customer ID should be added to it.
     */
    val gameUrlEvent = MutableLiveData<Pair<String, Boolean>>()
    val assetCollection = MutableLiveData<Array<String>>()
    /**
     * Filled only from loadPremierPromo, once product pricing and the parsed content asset are
     * both available.
     */
    val premierPromoBody = MutableLiveData<PremierPromoBody>()

    private fun createPremierPromoMessage(
        product: PDPProduct,
        customerHasPremier: Boolean,
        premierInBasket: Boolean,
        premierPromoBody: PremierPromoBody
    ) {
        // Fills the parsed promo body in place with price, currency and the two flags inside the
        // withNonNullPair block, which receives price and currency as its arguments.
        withNonNullPair(product.price, product.currency) { price, currency ->
            premierPromoBody.apply {
                this.price = price
                this.currency = currency
                userHasPremier = customerHasPremier
                premierIsInTheBag = premierInBasket
            }
            // postValue is used because this runs inside an Rx subscriber, and no scheduler is set
            // for it here.
            this.premierPromoBody.postValue(premierPromoBody)
        }
    }

    private fun loadPremierPromo() {
        // Single.zip subscribes to all four sources and emits once, after every one has succeeded.
        // An error in any of them goes to the error callback instead.
        val premierCfFetch = assetRepo.fetchAssetResult(CONTENT_ASSET)
        val retroProductFetch = premierRepo.fetchProduct()
        val isPremierCustomerFetch = profileRepo.isPremierCustomer()
        val isPremierInBag = basketRepo.hasPremierInBasket()

        disposables.add(
            Single.zip(
                retroProductFetch,
                isPremierCustomerFetch,
                isPremierInBag,
                premierCfFetch,
                PremierContentCombiner
            ).subscribe(
                { (product, isPremier, premierInBasket, cfBlob) ->
                    val promoDetails = try {
                        (cfBlob as ContentAssetResult).c_JSONData
                            ?.let {
                                Gson().fromJson(it, PremierPromoBody::class.java)
                            }
                    } catch (e: JsonParseException) {
                        Timber.e(e)
                        null
                    }
                    if (promoDetails == null) {
                        observableState.postValue(ObservableState.GO_BACK)
                        return@subscribe
                    }
                    createPremierPromoMessage(
                        product as PDPProduct,
                        isPremier as Boolean,
                        premierInBasket as Boolean,
                        promoDetails
                    )
                },
                {
                    // Reached when any of the four fetches fails, with the same outcome as a
                    // missing promo body.
                    Timber.e(it)
                    observableState.postValue(ObservableState.GO_BACK)
                }
            )
        )
    }

    /**
     * Content is loaded before the screen name is sent. Neither step depends on the other.
     */
    fun start() {
        loadMessageContent()
        trackMessageDate()
    }

    fun openHomeScreen() {
        navigationEvent.value = OneShot(HomeNavigationDirections.homeDirections())
    }

    /**
     * Nothing happens, not even tracking, unless the message, inbox item, raw message and data are
     * all present. When the data is present, the CTA click is tracked after the category branch
     * for every category.
     */
    fun primaryCtaPressed() {
        message
            ?.gcmPushInboxItem
            ?.rawMessage
            ?.data
            ?.let {
                when (NotificationCategory.fromString(it.category)) {
                    PREMIER -> openHomeScreen()
                    TOP_PICKS_1 -> observableState.value =
                        ObservableState.GO_HOME
                    INSTANT_WIN -> {
                        withNonNullPair(
                            it.gameData?.url,
                            it.gameData?.addGameCustomerID ?: false
                        ) { url, isAddID ->
                            gameUrlEvent.value = url to isAddID
                        }
                    }
                    else -> {
                        // Any category not matched above opens a product list, using the message's
                        // category id and title.
                        val directions = HomeNavigationDirections.navigateToPlp().apply {
                            setCategoryId(it.cgid)
                            setTitle(it.categoryTitle)
                        }
                        navigationEvent.setValue(OneShot(directions))
                    }
                }

                trackCtaClick()
            }
    }

    fun navigateToHomeFlagged() {
        val directions = HomeNavigationDirections.homeDirections()
        // Unlike openHomeScreen, this sets the clear-top flag on the home directions.
        directions.setClearTop(true)
        navigationEvent.value = OneShot(directions)
    }

    fun publishShareUrl() {
        message
            ?.gcmPushInboxItem
            ?.rawMessage
            ?.data
            ?.shareUrl
            ?.let {
                shareUrlEvent.value = OneShot(it)
            }
    }

    fun trackMessageDate() {
        message
            ?.let { DateUtils.parseIsoDate(it.campaignCreationDate) }
            ?.let {
                // Locale.ROOT keeps the yyyyMMdd output locale-neutral, giving eight digits: four
                // for the year, then two for the month and two for the day.
                val date = SimpleDateFormat(
                    DATE_FORMAT, Locale.ROOT
                ).format(it)

                // The screen value's name is used as a format pattern, filled with the formatted
                // date and then the message title, which may be null.
                val screenName = String.format(
                    ScreenValue.MESSAGE.screenName,
                    date,
                    message?.getTitle()
                )
                Analytics.sendScreenName(screenName)
            }
    }

    fun loadMessageContent() {
        // With no message there is nothing to show, so the view is told to go back.
        message ?: run {
            observableState.value =
                ObservableState.GO_BACK
            return
        }

        val assets = message.getRichBody()?.messageAssetCollection

        // Assets come first. The premier promo is checked only when there are no assets, and a
        // regular message is shown only when neither applies.
        if (assets.isNullOrEmpty().not()) {
            assetCollection.value =
                assets
            return
        }

        if (message.getRichBody()?.isPremierPromo == true) {
            loadPremierPromo()
            return
        }

        observableState.value =
            ObservableState.SHOW_REGULAR_MESSAGE
    }

    /**
     * Sends the message title and the label resource currently returned by ctaLabelRes.
     */
    fun trackCtaClick() {
        inboxRepo.trackEvent(
            InboxInteractionsEvent.CTA,
            null,
            null,
            null,
            message?.getTitle(),
            ctaLabelRes
        )
    }

    /**
     * A missing message or data gives R.string.shop. In the fallback branch, a raw category equal
     * to PROMO_1's name also gives shop, and every other category gives shop_now.
     */
    val ctaLabelRes: Int
        get() = message
            ?.gcmPushInboxItem
            ?.rawMessage
            ?.data?.let {
                when (NotificationCategory.fromString(it.category)) {
                    PREMIER -> R.string.premier_notify_button

                    TOP_PICKS_1 -> R.string.teaser_view_button

                    INSTANT_WIN -> R.string.play_now_button

                    else -> {
                        if (it.category == PROMO_1.name) {
                            R.string.shop
                        } else {
                            R.string.shop_now
                        }
                    }
                }
            } ?: R.string.shop

    /**
     * Records a view event with the action "read" and the message title.
     */
    fun trackRead() {
        inboxRepo.trackEvent(
            InboxInteractionsEvent.VIEW,
            null,
            null,
            "read",
            message?.getTitle(),
            null
        )
    }

    /**
     * Screen-level outcomes posted to observableState, as opposed to the one-shot navigation
     * events.
     */
    enum class ObservableState {
        GO_BACK, GO_HOME, SHOW_REGULAR_MESSAGE
    }

    companion object {
        private const val DATE_FORMAT = "yyyyMMdd"
        /**
         * Key of the content asset whose JSON data is parsed into PremierPromoBody.
         */
        private const val CONTENT_ASSET = "premier_promo"
    }
}

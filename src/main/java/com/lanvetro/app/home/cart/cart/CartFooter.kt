/*
 * A cart footer view that shows the order total, the discount and a tax notice, gates checkout
 * behind a basket cap and a stock check, and hosts two slide-up wishlist panels. setTotal supplies
 * the price, discount and productTotal that the checkout click later reads. Checkout runs the
 * stock check, reports progress through onStockChecking and onStockError, then hides the move
 * panel before opening checkout. Both panels share wishlistAnimator and footerAnimator, so each
 * show or hide cancels the running pair first. Showing a panel sets DialogFlags.flag, and
 * animateHideView clears it.
 */
package com.lanvetro.app.home.cart.cart

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.core.AppCache
import app.core.AppPrefs
import app.home.nav.dialog.state.DialogFlags
import app.evtelor.EvtelorFacadeHolder
import app.shop.nav.pdp.delivery.ProductInfoDialog
import app.common.ActivityUtils
import app.common.CurrencyFormatter
import app.common.ViewHelpers
import app.aldabex.AldabexTracker
import app.error.ErrorDisplay
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.forter.mobile.fortersdk.models.NavigationType
import kotlinx.android.synthetic.main.view_cart_footer.view.*

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

class CartFooter(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Invoked with true before the stock request and with false once it succeeds or fails, so a
     * host can show and clear a progress state.
     */
    var onStockChecking: ((Boolean) -> Unit)? = null
    /**
     * Receives the stock check failure; checkout is not opened in that case.
     */
    var onStockError: ((Throwable) -> Unit)? = null

    /**
     * Holds the current slide animation of whichever panel is moving, so a later show or hide can
     * cancel it mid-run before starting its own.
     */
    private var wishlistAnimator: Animator? = null
    private var footerAnimator: Animator? = null
    private val movedHideHandler = Handler()
    /**
     * A single shared instance, so removeCallbacks can find and drop a pending delayed hide before
     * a new one is posted.
     */
    private val hideMovedRunnable = Runnable { animateHideView(moved_to_wishlist_view) }
    /**
     * Set by setTotal and null until then, which makes the checkout click skip the basket cap
     * check.
     */
    private var productTotal: Double? = null

    init {
        // Inflation must come first, because the three setup calls below read views from the
        // inflated layout.
        inflate(context, R.layout.view_cart_footer, this)

        setupCheckoutClick()
        setupDeliveryClick()
        setupTotalText()
    }

    private fun setTaxMessage(@StringRes msgRes: Int) = tax_message_text.setText(msgRes)

    internal fun setupCheckoutClick() {
        checkout_button.setOnClickListener {
            // A basketMaxOverride of -1 means no cap. Example: with a cap of 500, a total of 520.5
            // shows the alert and stops, while a total of exactly 500 proceeds, because the test
            // is strictly greater.
            if (AppCache.getAppConfig(context).basketMaxOverride != -1 && productTotal != null) {
                productTotal?.let { total ->
                    val basketCap = AppCache.getAppConfig(context).basketMaxOverride.toDouble()
                    if (total > basketCap) {
                        val msg = context.getString(R.string.basket_cap_alert).format(
                                CurrencyFormatter.formatPrice(context, basketCap, CurrencyFormatter.getCurrencyCode(context)))
                        ErrorDisplay.showAlertDialog(context, message = msg)
                    } else {
                        doStockCheckAndProceed()
                    }
                }
            } else {
                doStockCheckAndProceed()
            }

        }
    }

    internal fun adjustFooterHeight() {
        // Only stores where isMENA() is true get the taller height; all others keep the height
        // from the layout.
        if(SettingsRepo(context).store.isMENA()) {
            orderFooterContainer.layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.mena_cart_footer_height)
        }
    }

    internal fun setupDeliveryClick() {
        delivery_info_button.setOnClickListener {
            // Screen and navigation tracking fire before the delivery info dialog opens.
            Analytics.setScreen(ScreenValue.PRODUCT_INFO_WINDOW_DELIVERY)
            AldabexTracker.trackNavigation(NavigationType.CART, javaClass.simpleName)
            ProductInfoDialog(ActivityUtils.getActivityFromView(this), 0, null, true).showDialog()
        }
    }

    fun updateDiscount(basket: Basket) {
        // Sums the price of every order adjustment as a Float and skips entries with a null price.
        // Example: adjustments of -5.0 and -2.5 give -7.5.
        var fltDiscount: Float? = 0F
        basket.orderPriceAdjustments?.forEach {
            it.price?.let { fltDiscount = fltDiscount?.plus(it.toFloat()) }
        }

        // A zero sum, which includes having no adjustments at all, hides both discount views and
        // leaves the label untouched.
        if (fltDiscount == null || fltDiscount == 0F) {
            order_discount_text.visibility = View.GONE
            order_discount_total.visibility = View.GONE
            return
        }

        val discount: Double = fltDiscount?.toDouble() ?: 0.0

        val currTxt = CurrencyFormatter.formatPrice(context, discount, CurrencyFormatter.getCurrencyCode(context))

        order_discount_total.text = currTxt
        order_discount_text.visibility = View.VISIBLE
        order_discount_total.visibility = View.VISIBLE

        // The discount label is only filled in once
        if (order_discount_text.text == null || order_discount_text.text == "") {
            // The label text comes from the first promotion of the first product item. If that
            // promotion has no callout message, the label stays empty and is tried again on the
            // next update.
            val calloutMessage: String? = basket.product_items!![0].relatedProduct?.product_promotions?.firstOrNull()?.calloutMessage

            if (calloutMessage != null && calloutMessage.isNotEmpty()) {
                val msg = resources.getString(R.string.Discount) + " " +
                        basket.product_items!![0].relatedProduct?.product_promotions?.firstOrNull()?.calloutMessage
                order_discount_text.text = msg
            }
        }
    }

    private fun setupTotalText() {
        adjustFooterHeight()
        val totalStringPart1 = context.getString(R.string.order_total_excluding_delivery_1)
        val totalStringPart2 = context.getString(R.string.order_total_excluding_delivery_2)

        val boldStyle = StyleSpan(Typeface.BOLD)
        val stringFormat = "%s %s"
        // Both parts are joined with one space. The spans below cover only part 1, so part 2 keeps
        // the default size and weight.
        val str = String.format(stringFormat, totalStringPart1, totalStringPart2)

        val totalLabelSpan = SpannableString(str)
        // Part 1 is drawn 10 percent larger and bold.
        totalLabelSpan.setSpan(RelativeSizeSpan(1.1f), 0, totalStringPart1.length, 0)
        totalLabelSpan.setSpan(boldStyle, 0, totalStringPart1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        order_total_text.text = totalLabelSpan
    }

    private fun doStockCheckAndProceed() {
        onStockChecking?.invoke(true)
        // Checks stock for the whole bag using the customer id and the configured warehouse. Both
        // callbacks clear the checking state before doing anything else.
        EvtelorFacadeHolder.facadeFor(context).getStockForBag(ActivityUtils.getActivityFromView(this), AppPrefs.fromContext(context).customerId,
                AppCache.getAppConfig(context).stock_warehouse_id).subscribe({
            onStockChecking?.invoke(false)
            // Checkout opens only after the move panel has hidden. If that panel is not visible,
            // animateHideView calls onEnd at once.
            animateHideView(move_to_wishlist_view) {
                CheckoutActivity.openCheckout(ActivityUtils.getActivityFromView(this), true)
            }
        }, { error ->
            onStockChecking?.invoke(false)
            onStockError?.invoke(error)
        })
    }

    internal fun buildWishlistSpan(itemName: String): Spanned {
        // One build flavor uses a different string. The item name is wrapped in bold tags and the
        // result is parsed as HTML, so the name shows in bold.
        return ViewHelpers.fromHtml(context.getString((if (BuildConfig.FLAVOR == "nastygal") R.string.was_moved_to_crushes else R.string.s_nwas_moved_to_your_Wishlist), "<b> $itemName </b>"))
    }

    fun hideMoveToWishlist() {
        val wishlistContainer = move_to_wishlist_view
        animateHideView(wishlistContainer)
    }

    fun hideHazmatError() {
        hazmat_error_layout.visibility = View.GONE
        checkout_button.isEnabled = true
    }

    fun showHazmatError(hazmatItems: Int) {
        hazmat_error_layout.visibility = View.VISIBLE
        // The item count fills the string's format placeholder. Checkout stays disabled until
        // hideHazmatError runs.
        hazmat_error_text.text = context.getString(R.string.Hazmat_basket_warning).format(hazmatItems)
        checkout_button.isEnabled = false
    }

    fun animateHideView(wishlistContainer: View, onEnd: (() -> Unit)? = null) {
        // Only a visible panel animates; otherwise onEnd runs straight away, so callers get their
        // callback either way.
        if (wishlistContainer.visibility == View.VISIBLE) {
            wishlistAnimator?.cancel()
            footerAnimator?.cancel()

            // Slides the panel down by its own height over 500 ms, then sets it GONE and runs
            // onEnd. In parallel, the overlay fades to transparent over 300 ms.
            wishlistAnimator = ObjectAnimator.ofFloat(wishlistContainer, "translationY", 0f, wishlistContainer.height.toFloat())
                    .setDuration(500L).apply { doOnEnd {
                        wishlistContainer.visibility = View.GONE
                        if (onEnd != null) {
                            onEnd()
                        }
                    } }
            wishlistAnimator?.start()

            footerAnimator = ObjectAnimator.ofArgb(cart_footer_root, "backgroundColor",
                            ContextCompat.getColor(context, R.color.dialogBackgroundOverlay),
                            Color.TRANSPARENT
                    )
                    .setDuration(300L).apply { doOnEnd {
                        // Once the fade ends, the root stops taking clicks.
                        cart_footer_root.isClickable = false
                    } }

            footerAnimator?.start()
        } else if (onEnd != null) {
            onEnd()
        }
        // These two steps run on both branches, so any hide, even of a panel that is already
        // hidden, restores the footer and clears the flag.
        cart_footer_view.visibility = View.VISIBLE
        DialogFlags.flag = false
    }

    fun setTotal(basket: Basket) {
        // The discount is updated first, and productTotal is stored last, so the checkout click
        // always compares against the latest total.
        updateDiscount(basket)

       val currCode = CurrencyFormatter.getCurrencyCode(context)

       order_price_text.text = CurrencyFormatter.formatPrice(context, basket.product_total, currCode)
        // shouldShowTax chooses between the plus-taxes notice and the taxes-included notice.
        setTaxMessage(if (basket.shouldShowTax(context)) R.string.plus_applicable_taxes else R.string.all_taxes_are_included_in_product_prices)

        this.productTotal = basket.product_total
    }

    fun showMoveToWishlist(itemName: String, modalBg: View, onYesClicked: ()->Unit) {
        val wishlistContainer = move_to_wishlist_view

        // Does nothing if the panel is already showing, so repeated calls do not stack listeners
        // or animations.
        if (wishlistContainer.visibility != View.VISIBLE) {
            modalBg.visibility = View.VISIBLE
            DialogFlags.flag = true

            // Slide the panel in once it has been measured
            var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
            // The listener removes itself on its first pass, so it runs only once. By then the
            // panel is laid out, and its height gives the real slide distance. Returning true lets
            // that frame draw.
            preDrawListener = ViewTreeObserver.OnPreDrawListener {
                move_to_wishlist_view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener)
                val msgRes = if (BuildConfig.FLAVOR == "nastygal") R.string.Areyou_sure_you_want_to_move_s_to_your_Crushes
                             else R.string.Areyou_sure_you_want_to_move_s_to_your_Wishlist

                val msg = String.format(context.getString(msgRes), itemName)
                move_to_wishlist_text.text = msg
                wishlistAnimator?.cancel()
                footerAnimator?.cancel()

                wishlistAnimator = ObjectAnimator.ofFloat(move_to_wishlist_view, "translationY", wishlistContainer.height.toFloat(), 0f)
                        .setDuration(500L)

                wishlistAnimator?.start()

                footerAnimator = ObjectAnimator.ofArgb(cart_footer_root, "backgroundColor",
                                Color.TRANSPARENT,
                                ContextCompat.getColor(context, R.color.dialogBackgroundOverlay)
                        )
                        .setDuration(300L).apply { doOnStart {
                            cart_footer_view.isClickable = true
                        } }
                footerAnimator?.start()
                true
            }
            move_to_wishlist_view.viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Making the panel visible triggers the layout and draw pass that fires the listener
            // above.
            move_to_wishlist_view.visibility = View.VISIBLE

            move_to_wishlist_yes_button.setOnClickListener {
                // Yes runs the caller's action and hides the modal background; the panel itself is
                // not hidden here.
                onYesClicked()
                modalBg.visibility = View.GONE }

            move_to_wishlist_no_button.setOnClickListener {
                // No hides both the panel, with its animation, and the modal background.
                animateHideView(move_to_wishlist_view)
                modalBg.visibility = View.GONE }
        }
    }

    fun showMovedToWishlist(itemName: String) {

        val wishlistMovedContainer = moved_to_wishlist_view
        //don't reshow
        if (wishlistMovedContainer.visibility != View.VISIBLE) {
            // The footer and the move-confirmation panel are hidden at once, without animation,
            // before the moved panel slides in.
            DialogFlags.flag = true
            cart_footer_view.visibility = View.GONE
            move_to_wishlist_view.visibility = View.GONE
            moved_to_wishlist_view.visibility = View.VISIBLE

            // Slide the panel in once it has been measured
            var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
            preDrawListener = ViewTreeObserver.OnPreDrawListener {
                moved_to_wishlist_view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener)
                // The message is built inside the listener, just before the slide starts.
                added_to_wishlist_text.text = buildWishlistSpan(itemName)
                wishlistAnimator?.cancel()
                footerAnimator?.cancel()

                wishlistAnimator = ObjectAnimator.ofFloat(moved_to_wishlist_view, "translationY", wishlistMovedContainer.height.toFloat(), 0f)
                        .setDuration(500L)

                wishlistAnimator?.start()

                footerAnimator = ObjectAnimator.ofArgb(cart_footer_root, "backgroundColor",
                                Color.TRANSPARENT,
                                ContextCompat.getColor(context, R.color.dialogBackgroundOverlay)
                        )
                        .setDuration(300L).apply { doOnStart {
                            cart_footer_view.isClickable = true
                        } }
                footerAnimator?.start()
                true
            }
            moved_to_wishlist_view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        // Auto-hides after 4000 ms. This is posted on every call, even when the panel is already
        // visible, and replaces any hide still pending. A hide that fires after the panel is gone
        // only restores the footer and clears the flag.
        val handler = movedHideHandler
        handler.removeCallbacks(hideMovedRunnable)
        handler.postDelayed(hideMovedRunnable, 4000)

        // Closing early cancels the pending delayed hide.
        moved_to_wishlist_close_button.setOnClickListener {
            movedHideHandler.removeCallbacks(hideMovedRunnable)
            animateHideView(moved_to_wishlist_view) }
    }
}

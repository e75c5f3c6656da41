/*
 * Shows a bottom-sheet footer with an optional animated message and up to two action buttons, and
 * moves its enclosing BottomSheetBehavior between expanded and hidden. showMessage and hideMessage
 * only switch the close icon, Lottie animation and message text on or off, then both pass to
 * setActions. setActions shows or hides each button, makes the container clickable and expands the
 * sheet, while hide undoes the clickability and hides the sheet. BottomSheetBehavior.from needs
 * this view to carry a bottom sheet behavior inside a CoordinatorLayout, or it throws.
 */
package com.lanvetro.app.home.wishlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.common.isTextEllipsized
import com.airbnb.lottie.LottieAnimationView
import com.lanvetro.app.utils.setOnThrottledClickListener
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class WishlistFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as root adds the layout's views under this LinearLayout, and every
        // findViewById below relies on their ids.
        inflate(context, R.layout.view_wishlist_footer, this)
    }

    fun hide() {
        // This clears the clickability that setActions sets, so the two calls must stay paired.
        findViewById<FrameLayout>(R.id.wishlistFooterContainer).isClickable = false
        BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showMessage(message: CharSequence,
                    animation: Int = R.raw.lottie_anim_trash_bin,
                    action1Text: String? = null,
                    action1Listener: OnClickListener? = null,
                    action2Text: String? = null,
                    action2Listener: OnClickListener? = null) {

        findViewById<AppCompatImageView>(R.id.wishListFooterCloseIV).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.wishListFooterLottieAnimation).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.wishListFooterTV).visibility = View.VISIBLE

        // The close icon gets the first action's listener, so tapping it acts like the first
        // button.
        findViewById<View>(R.id.wishListFooterCloseIV).setOnClickListener(action1Listener)
        // The animation is a raw resource id and defaults to the trash-bin animation when the
        // caller passes none.
        findViewById<LottieAnimationView>(R.id.wishListFooterLottieAnimation).setAnimation(animation)
        findViewById<TextView>(R.id.wishListFooterTV).text = message

        setActions(action1Text, action1Listener, action2Text, action2Listener)
    }

    fun hideMessage(action1Text: String? = null,
                    action1Listener: OnClickListener? = null,
                    action2Text: String? = null,
                    action2Listener: OnClickListener? = null) {

        findViewById<AppCompatImageView>(R.id.wishListFooterCloseIV).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.wishListFooterLottieAnimation).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.wishListFooterTV).visibility = View.GONE

        // The sheet still expands through setActions, so the footer stays open with only its
        // buttons.
        setActions(action1Text, action1Listener, action2Text, action2Listener)
    }

    fun setActions(action1Text: String? = null,
                   action1Listener: OnClickListener? = null,
                   action2Text: String? = null,
                   action2Listener: OnClickListener? = null) {

        // A non-null label shows the button and attaches the listener. A null label hides the
        // button and leaves its previous listener in place.
        action1Text?.let {
            findViewById<LanvetroButton>(R.id.wishlistFooterAction1Button).visibility = View.VISIBLE
            findViewById<Button>(R.id.wishlistFooterAction1Button).text = action1Text

            findViewById<LanvetroButton>(R.id.wishlistFooterAction1Button).setOnThrottledClickListener(action1Listener)
        } ?: kotlin.run {
            findViewById<LanvetroButton>(R.id.wishlistFooterAction1Button).visibility = View.GONE
        }

        action2Text?.let {
            findViewById<LanvetroButton>(R.id.wishlistFooterAction2Button).visibility = View.VISIBLE
            findViewById<Button>(R.id.wishlistFooterAction2Button).text = action2Text

            findViewById<LanvetroButton>(R.id.wishlistFooterAction2Button).setOnThrottledClickListener(action2Listener)

            // Use the shorter label when the full "add all" text does not fit the button
            if(action2Text == resources.getString(R.string.ADDALL_TO_BAG) && findViewById<LanvetroButton>(R.id.wishlistFooterAction2Button).isTextEllipsized) {
                findViewById<Button>(R.id.wishlistFooterAction2Button).text = resources.getString(R.string.wishlist_button_short_add_all)
            }
        } ?: kotlin.run {
            findViewById<LanvetroButton>(R.id.wishlistFooterAction2Button).visibility = View.GONE
        }

        findViewById<FrameLayout>(R.id.wishlistFooterContainer).isClickable = true

        // The sheet expands on every call, even when both labels are null and no button is
        // visible.
        BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
    }
}

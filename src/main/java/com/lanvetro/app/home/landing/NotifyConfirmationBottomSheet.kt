/*
 * Shows a bottom-sheet dialog in one of two states: an email opt-in panel or a confirmation panel
 * that closes itself after a delay. The companion factories build the sheet. showEmailModal calls
 * setupNotifyMe, which ties the checkbox to the submit button and attaches a SubmitClickListener.
 * showConfirmationModal switches straight to the confirmation panel. On submit, the click listener
 * disables the button and subscribes to the caller's Single. The success or error consumer then
 * restores the button, and a successful response records the id, updates preferences, runs
 * updateUI and swaps the panels.
 */
package com.lanvetro.app.home.landing

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import io.reactivex.Single

import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.Customer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.checkbox.MaterialCheckBox

import app.error.ErrorDisplay
import app.core.AppPrefs
import app.zalmelin.ScarcityNotifications
import app.databinding.NotifyConfirmationBottomSheetBinding

import io.reactivex.functions.Consumer

/**
 * The state passed in decides which of the two containers is visible right after inflation.
 */
class NotifyConfirmationBottomSheet constructor(context: Context, state: State) :
    BottomSheetDialog(context) {

    enum class State {
        CONFIRMATION_MODAL,
        EMAIL_MODAL
    }

    /**
     * Holds the bound message and title text shown on the confirmation panel, and refers back to
     * this sheet through bottomSheet.
     */
    private val binding: NotifyConfirmationBottomSheetBinding

    init {
        // The layout is inflated with no parent and handed to setContentView below. This must
        // happen before any findViewById call, because those calls search the dialog's content
        // view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(
                this.context
            ),
            R.layout.notify_confirmation_bottom_sheet,
            null,
            false
        )
        binding.bottomSheet = this
        setContentView(binding.root)
        // Only EMAIL_MODAL changes visibility here. CONFIRMATION_MODAL keeps the layout's default
        // visibility, so showConfirmationModal hides and shows the containers itself.
        when (state) {
            State.EMAIL_MODAL -> {
                findViewById<LinearLayout>(R.id.email_notification_container)!!.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.confirmation_container)!!.visibility = View.GONE
            }
            State.CONFIRMATION_MODAL -> {
            }
        }
    }

    /**
     * The Handler posts to the looper of the calling thread. After 3000 ms the sheet is dismissed
     * only if it is still showing, so a sheet the user already closed is left alone.
     */
    private fun scheduleAutoDismiss() {
        Handler().postDelayed({
            if (this.isShowing) {
                dismiss()
            }
        }, 3000)
    }

    private fun setupNotifyMe(
        productId: String,
        customer: Customer?,
        type: NotifyMeHelper.TYPE,
        addToSubscription: () -> Single<BasicResponse>?,
        updateUI: () -> Unit
    ) {

        // The choice is exhaustive over the three types. For example, DROP selects the drop
        // preference message.
        val messageResId = when (type) {
            NotifyMeHelper.TYPE.ITEM -> {
                R.string.notifyme_preferencemodal_item_available
            }

            NotifyMeHelper.TYPE.COLLECTION -> {
                R.string.notifyme_preferencemodal_collection
            }

            NotifyMeHelper.TYPE.DROP -> {
                R.string.notifyme_preferencemodal_drop
            }
        }
        findViewById<AppCompatTextView>(R.id.notify_me_text)!!.text =
            context.getString(messageResId)

        // Throws if customer is null. The initial checkbox state mirrors the customer's email
        // subscription, and the button's enabled flag and colour follow it.
        if (customer!!.c_isEmailSubscribed) {
            findViewById<MaterialCheckBox>(R.id.notify_me_email)!!.setChecked(true)
            findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled = true
            findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.secondaryButton
                )
            )
        } else {
            findViewById<MaterialCheckBox>(R.id.notify_me_email)!!.setChecked(false)
            findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled = false
            findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabledButtonBackground
                )
            )
        }
        findViewById<MaterialCheckBox>(R.id.notify_me_email)!!.isClickable = true
        // While the box is checked, the submit button is enabled with the secondary colour.
        // Unchecking disables it and greys it out, so a request can only be sent with the box
        // checked.
        findViewById<MaterialCheckBox>(R.id.notify_me_email)!!.setOnCheckedChangeListener { notify_me_email, _ ->
            if (notify_me_email.isChecked()) {
                notify_me_email.setChecked(true)
                findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled = true
                findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.secondaryButton
                    )
                )
            } else {
                if (notify_me_email.isChecked()) {
                    return@setOnCheckedChangeListener
                }
                notify_me_email.setChecked(false)
                findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled = false
                findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.disabledButtonBackground
                    )
                )
            }
        }

        // The listener keeps the sheet, the request factory and the callbacks, and passes them on
        // to the result consumers.
        findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.setOnClickListener(
            SubmitClickListener(
                this,
                addToSubscription,
                type,
                productId,
                updateUI
            )
        )
    }

    /**
     * Switches from the email panel to the confirmation panel and starts the auto-dismiss timer.
     * The collection flag picks the body text: true gives the collection body, false gives the
     * product body.
     */
    private fun showConfirmation(collection: Boolean) {
        scheduleAutoDismiss()
        findViewById<LinearLayout>(R.id.email_notification_container)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.confirmation_container)!!.visibility = View.VISIBLE

        binding.message = context.getString(R.string.notification_confirmation_product_header_lanvetro)
        binding.title = context.getString(
            if (collection) {
                R.string.notification_confirmation_collection_body_lanvetro
            } else {
                R.string.notification_confirmation_product_body_lanvetro
            }
        )
    }

    /**
     * Handles a delivered response. It reads the sheet, type and product id back from the click
     * listener that created it.
     */
    private class SubmitSuccessListener(
        private val clickListener: SubmitClickListener,
        private val buttonText: String
    ) : Consumer<BasicResponse> {
        override fun accept(response: BasicResponse) {
            // When success is false the error path restores the button and reports an error.
            if (response.success) {
                clickListener.sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled =
                    true
                clickListener.sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!
                    .text = buttonText
                // ITEM records the id as a SKU. COLLECTION and DROP record it as a category.
                if (clickListener.type == NotifyMeHelper.TYPE.ITEM) {
                    ScarcityNotifications.addSku(clickListener.productId)
                } else {
                    ScarcityNotifications.addCategory(clickListener.productId)
                }
                AppPrefs.fromContext(clickListener.sheet.context).pressedNotifyMe = true
                // The subscription preference is read from the checkbox as it is when the response
                // arrives, not when the button was tapped.
                NotifyMeHelper.setEmailSubscription(
                    clickListener.sheet.context,
                    clickListener.sheet.findViewById<MaterialCheckBox>(R.id.notify_me_email)!!
                        .isChecked()
                )
                // Runs the caller's refresh before the panels swap to the confirmation view.
                clickListener.updateUI()
                // COLLECTION and DROP count as collections here. For example, DROP passes true and
                // shows the collection body text.
                clickListener.sheet.showConfirmation(
                    clickListener.type == NotifyMeHelper.TYPE.COLLECTION ||
                        clickListener.type == NotifyMeHelper.TYPE.DROP
                )
            } else {
                // A response whose success flag is false is sent to the error consumer with a bare
                // IllegalStateException, so the user still sees an error dialog.
                SubmitErrorListener(
                    clickListener,
                    buttonText
                ).accept(IllegalStateException())
            }
        }
    }

    /**
     * Re-enables the button, puts back the text captured at click time, and shows the error
     * through ErrorDisplay.
     */
    private class SubmitErrorListener(
        private val clickListener: SubmitClickListener,
        private val buttonText: String
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            clickListener.sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled =
                true
            clickListener.sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!
                .text = buttonText
            ErrorDisplay.showErrorDialog(
                clickListener.sheet.context,
                e
            )
        }
    }

    /**
     * Holds everything the result consumers need, so they can reach the sheet and its callbacks
     * after the request finishes.
     */
    private class SubmitClickListener(
        val sheet: NotifyConfirmationBottomSheet,
        val addToSubscription: () -> Single<BasicResponse>?,
        val type: NotifyMeHelper.TYPE,
        val productId: String,
        val updateUI: () -> Unit
    ) :
        View.OnClickListener {
        /**
         * Disabling the button first blocks repeated taps while the request is in flight. Only a
         * consumer turns it back on.
         */
        override fun onClick(view: View?) {
            sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.isEnabled = false
            val buttonText =
                sheet.findViewById<LanvetroButton>(R.id.notify_me_submit_button)!!.text.toString()

            // If the factory returns null, nothing is subscribed and the button stays disabled. No
            // scheduler is applied here, and the consumers update views, so the Single must
            // deliver its result on the main thread.
            addToSubscription()?.subscribe(
                SubmitSuccessListener(
                    this,
                    buttonText
                ),
                SubmitErrorListener(
                    this,
                    buttonText
                )
            )
        }
    }

    companion object {
        /**
         * Builds the sheet in EMAIL_MODAL, wires the checkbox and the submit button, then shows
         * it.
         */
        fun showEmailModal(
            productId: String,
            context: Context,
            customer: Customer,
            type: NotifyMeHelper.TYPE,
            addToSubscription: () -> Single<BasicResponse>?,
            updateUI: () -> Unit
        ) {
            NotifyConfirmationBottomSheet(context, State.EMAIL_MODAL).also {
                it.setupNotifyMe(
                    productId,
                    customer,
                    type,
                    addToSubscription,
                    updateUI
                )
            }.show()
        }

        /**
         * Performs the same steps as showConfirmation on a new sheet before showing it. The timer
         * starts before show() is called, and the isShowing check covers a sheet that was closed
         * early. For example, collection = false shows the product body text.
         */
        fun showConfirmationModal(context: Context, collection: Boolean) {
            NotifyConfirmationBottomSheet(context, State.CONFIRMATION_MODAL).also {
                it.scheduleAutoDismiss()
                it.findViewById<LinearLayout>(R.id.email_notification_container)!!.visibility = View.GONE
                it.findViewById<ConstraintLayout>(R.id.confirmation_container)!!.visibility = View.VISIBLE
                it.binding.message =
                    context.getString(R.string.notification_confirmation_product_header_lanvetro)
                it.binding.title = context.getString(
                    if (collection) {
                        R.string.notification_confirmation_collection_body_lanvetro
                    } else {
                        R.string.notification_confirmation_product_body_lanvetro
                    }
                )
            }.show()
        }
    }
}

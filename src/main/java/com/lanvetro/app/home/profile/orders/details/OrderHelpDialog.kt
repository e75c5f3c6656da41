/*
 * Builds an order-help bottom sheet with four fixed help choices and a set of social buttons
 * wrapped two to a row. Each choice passes its OrderHelpOptions value to the constructor's
 * callback and then dismisses the dialog. Each social button opens its URL directly and does not
 * call the callback. All wiring runs in init, so contentView must already exist when the
 * BottomSheetDialog constructor returns.
 */
package com.lanvetro.app.home.profile.orders.details

import android.app.Activity
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.ViewHelpers
import app.dialog.BottomSheetDialog
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.coast.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.theme.overlay.MaterialThemeOverlay

class OrderHelpDialog(
    private val activity: Activity,
    private val onOptionSelected: (OrderHelpOptions) -> Unit
) : BottomSheetDialog(activity, R.layout.dialog_order_help, R.style.AppTheme) {

    init {
        setOnClickListeners()
    }

    /**
     * One centered horizontal row for up to two buttons; each button gets weight 0 and a fixed
     * width, so weightSum does not stretch them.
     */
    fun createRow() =
        LinearLayout(contentView.context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            gravity = Gravity.CENTER
        }

    private fun setOnClickListeners() {
        contentView.findViewById<AppCompatTextView>(R.id.txtQuestions).setOnClickListener {
            onOptionSelected(OrderHelpOptions.QUESTIONS)
            dialog.dismiss()
        }
        contentView.findViewById<AppCompatTextView>(R.id.txtOrderDelivery).setOnClickListener {
            onOptionSelected(OrderHelpOptions.ORDERS_DELIVERY)
            dialog.dismiss()
        }
        contentView.findViewById<AppCompatTextView>(R.id.txtReturns).setOnClickListener {
            onOptionSelected(OrderHelpOptions.RETURNS_REFUNDS)
            dialog.dismiss()
        }
        contentView.findViewById<AppCompatTextView>(R.id.txtPayments).setOnClickListener {
            onOptionSelected(OrderHelpOptions.PAYMENTS_PROMO)
            dialog.dismiss()
        }

        val context = contentView.context
        Store.UK.storeCode
        // Facebook and Twitter URLs depend on the store held by SettingsRepo, while WhatsApp's
        // comes straight from the config; orEmpty maps null to an empty string, which the checks
        // below treat as absent.
        val facebookUrl = LanvetroApp.appConfig.getFacebookUrl(SettingsRepo(context).store).orEmpty()

        val twitterUrl = LanvetroApp.appConfig.getTwitterUrl(SettingsRepo(context).store).orEmpty()

        val whatsAppUrl = LanvetroApp.appConfig.whatsappUrl.orEmpty()

        // Buttons are collected first and laid out in pairs afterwards, in the order WhatsApp,
        // Twitter, Facebook.
        val views = mutableListOf<MaterialButton>()
        if (whatsAppUrl.isNotEmpty()) {
            views.add(
                createButton(
                    R.drawable.ic_whatsapp,
                    contentView.resources.getString(R.string.social_login_title_whatsapp),
                    contentView.resources.getColor(R.color.whatsAppColor)
                ) { ViewHelpers.openUrl(whatsAppUrl, context) }
            )
        }
        if (twitterUrl.isNotEmpty()) {
            views.add(
                createButton(
                    R.drawable.ic_twitter_solid,
                    contentView.resources.getString(R.string.tweet),
                    contentView.resources.getColor(R.color.twitter)
                ) { ViewHelpers.openUrl(twitterUrl, context) }
            )
        }
        if (facebookUrl.isNotEmpty()) {
            views.add(
                createButton(
                    R.drawable.ic_fb,
                    contentView.resources.getString(R.string.Social_login_title_Facebook),
                    contentView.resources.getColor(R.color.facebook)
                ) { ViewHelpers.openUrl(facebookUrl, context) }
            )
        }

        val layout = contentView.findViewById<LinearLayout>(R.id.lytSocialContainer)
        // Drops any children already in the container, so it holds only the rows built here.
        layout.removeAllViews()
        var rowLinear = createRow()
        // A row is added after each odd index and at the last index. With three buttons, indexes 0
        // and 1 fill the first row, which is added at index 1. Index 2 starts a new row, which is
        // added because it is last. With no buttons, nothing is added.
        views.forEachIndexed { index, materialButton ->
            rowLinear.addView(materialButton)
            if (index % 2 != 0) {
                layout.addView(rowLinear)
                rowLinear = createRow()
            }
            if (index == views.size - 1) {
                layout.addView(rowLinear)
            }
        }
    }

    private fun createButton(
        @DrawableRes icon: Int,
        text: String,
        color: Int,
        onClick: () -> Unit
    ): MaterialButton {

        // Wrapping the context with materialButtonStyle and the materialButtonTheme overlay gives
        // a button built in code those styled attributes.
        val wrapper = MaterialThemeOverlay.wrap(
            contentView.context,
            null,
            com.google.android.material.R.attr.materialButtonStyle,
            R.style.materialButtonTheme
        )
        val button = MaterialButton(wrapper)
        // Smaller buttons for the "pap" brand; this build is "coast"
        val widthDp = if ("coast" == "pap") 150 else 160
        // Each literal comparison is false, so the button is 160 by 50 dp with 14 sp text; at
        // density 2.0 that is 320 by 100 px, with 4 px icon padding and 8 px side margins.
        val heightDp = if ("coast" == "pap") 40 else 50
        val density = button.resources.displayMetrics.density
        val buttonHeight = (heightDp * density).toInt()
        val buttonWidth = (widthDp * density).toInt()
        val paddingDp = (2 * density).toInt()
        val buttonMargin = (4 * density).toInt()
        val textSize = if ("coast" == "pap") 10f else 14f

        button.text = text
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        val drawable = ContextCompat.getDrawable(contentView.context, icon)
        button.setBackgroundColor(color)
        button.icon = drawable
        drawable?.setBounds(paddingDp, paddingDp, paddingDp, paddingDp)
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        button.cornerRadius = 0
        // Clearing the state list animator, available from Lollipop on, leaves the flat button
        // without the animated elevation change on press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.stateListAnimator = null
        }
        val layoutParams = LinearLayout.LayoutParams(
            buttonWidth, buttonHeight, 0f
        )
        layoutParams.setMargins(buttonMargin, 0, buttonMargin, 0)
        button.layoutParams = layoutParams

        button.setOnClickListener(ActionClickListener(onClick))

        return button
    }

    /**
     * Adapts a Kotlin lambda to View.OnClickListener and ignores the clicked view.
     */
    private class ActionClickListener(
        private val action: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }

    /**
     * The listeners above send only the first four values.
     */
    enum class OrderHelpOptions {
        QUESTIONS, ORDERS_DELIVERY, RETURNS_REFUNDS, PAYMENTS_PROMO,
        EMAIL, WHATSAPP, FACEBOOK, TWITTER
    }
}

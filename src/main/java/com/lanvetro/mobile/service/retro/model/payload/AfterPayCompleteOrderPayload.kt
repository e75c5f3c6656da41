/*
 * Builds the payment payload for the pay-later method, choosing between its Clearpay and Afterpay
 * forms by the store read from SettingsRepo. The UK store gets the Clearpay icon, title, method id
 * and URL, and every other store gets the Afterpay ones. The method id is resolved once, when the
 * object is constructed, so a store change afterwards does not alter an existing payload.
 * withAmount constructs a payload and sets its amount, which otherwise stays 0.0.
 */
package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AfterPayCompleteOrderPayload(context: Context) : Serializable {
    @SerializedName("payment_method_id")
    var paymentMethodId =
        getPaymentMethodIdForAfterPay(
            context
        )
    @SerializedName("amount")
    var amount = 0.0

    companion object {

        fun getPaymentMethodIconForAfterPay(context: Context) =
            when (SettingsRepo(context).store) {
                Store.UK -> R.drawable.ic_clearpay
                else -> R.drawable.ic_afterpay
            }

        fun getPaymentMethodTitleForAfterPay(context: Context): String =
            when (SettingsRepo(context).store) {
                Store.UK -> context.getString(R.string.clearpay)
                else -> context.getString(R.string.afterpay)
            }

        fun getPaymentMethodIdForAfterPay(context: Context): String =
            when (SettingsRepo(context).store) {
                Store.UK -> context.getString(R.string.clearpay_payment_method_id)
                else -> context.getString(R.string.afterpay_payment_method_id)
            }

        /**
         * The URL comes from the app-wide config, not from string resources as the title and id
         * do.
         */
        fun afterPayUrl(context: Context) = when (SettingsRepo(context).store) {
            Store.UK -> LanvetroApp.appConfig.clearPayUrl
            else -> LanvetroApp.appConfig.afterPayUrl
        }

        fun withAmount(context: Context, amount: Double): AfterPayCompleteOrderPayload {
            return AfterPayCompleteOrderPayload(context).apply {
                this.amount = amount
            }
        }
    }

}

/*
 * Builds the Klarna payment payload, whose method id depends on the store read from SettingsRepo.
 * UK, US and AU each map to their own id, and any other store maps to plain "Klarna". The id is
 * fixed when the object is constructed, and withAmount sets the amount, which otherwise stays 0.0.
 */
package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KlarnaCompleteOrderPayload(context: Context) : Serializable {
    @SerializedName("payment_method_id")
    var paymentMethodId =
        getKlarnaPaymentMethodIdForLocale(context)
    @SerializedName("amount")
    var amount = 0.0

    companion object {

        fun getKlarnaPaymentMethodIdForLocale(context: Context) =
            when (SettingsRepo(context).store) {
                Store.UK -> "KlarnaUK"
                Store.US -> "KlarnaUS"
                Store.AU -> "KlarnaAU"
                else -> "Klarna"
            }

        fun withAmount(context: Context, amount: Double): KlarnaCompleteOrderPayload {
            return KlarnaCompleteOrderPayload(context).apply {
                this.amount = amount
            }
        }
    }

}

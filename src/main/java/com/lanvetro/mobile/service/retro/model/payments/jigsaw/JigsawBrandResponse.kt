/*
 * Gson model of the brand list reply, carrying the usual status fields and a JigsawBrandData
 * payload, plus getBrandId, which picks one brand id from that payload. getBrandId reads the
 * locale once, walks data.brands in list order and returns the id of the first brand whose fixed
 * name case and that case's condition both hold.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class JigsawBrandResponse(
        @SerializedName("status")
        val status: Int,
        @SerializedName("status_description")
        val status_description: String,
        @SerializedName("messages")
        val messages: List<String>,
        @SerializedName("PartnerRef")
        val partnerRef: String,
        @SerializedName("data")
        val data: JigsawBrandData
) {
    // Returns the id of the brand matching the app's brand and the current locale, or -1
    fun getBrandId(ctx: Context): Int {
        // Read once before the loop so every brand is tested against the same locale value.
        val current = SettingsRepo(ctx).getLocale()
        for (brand in data.brands) {
            // Names must equal one of six strings exactly, case included, and any other name falls
            // through. Each test uses Locale equality, so en_GB can only meet the UK case, and a
            // locale with no country, such as plain en, meets none.
            when (brand.name) {
                "Lanvetro - Australia" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale("en","AU")) return brand.iD
                "Lanvetro - Germany" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale.GERMANY) return brand.iD
                "Lanvetro - USA" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale.US) return brand.iD
                "Lanvetro - France" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale.FRANCE) return brand.iD
                "Lanvetro - Ireland" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale("en","IE")) return brand.iD
                "Lanvetro - UK" -> if ("coast"
                                .contains("lanvetro", true)
                        && current == Locale.UK) return brand.iD
            }
        }
        // Reached when no case returns, which includes an empty brand list.
        return -1
    }
}

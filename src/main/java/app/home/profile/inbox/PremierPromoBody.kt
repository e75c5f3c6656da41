/*
 * Models a promotional message body and turns its fields into display text, with the line_1 and
 * line_2 JSON keys mapped by Gson. The title and second line go through resolvePlaceholders, which
 * fills in the brand and the formatted price. The call-to-action text depends on the two ownership
 * flags.
 */
package app.home.profile.inbox

import android.content.Context
import app.core.brand
import app.common.CurrencyFormatter
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName

data class PremierPromoBody (
    var price: Double = 0.0,
    var currency: String,
    var userHasPremier: Boolean = false,
    var premierIsInTheBag: Boolean = false,
    val title: String? = null,
    @SerializedName("line_1") val line1: String? = null,
    @SerializedName("line_2") val line2: String? = null,
    val premierBody: Array<String>? = null,
    val image: String? = null) {

    fun canApplyPremier() : Boolean {
        return !premierIsInTheBag && !userHasPremier
    }

    /**
     * Each paragraph is followed by a blank line, the last one included, so ["A", "B"] gives "A",
     * two newlines, "B", two newlines; a null array gives an empty builder.
     */
    fun getPremierBodyText() : StringBuilder {
        val body = StringBuilder()
        premierBody?.forEach { paragraph ->
            body.append(paragraph)
            body.append("\n\n")
        }

        return body
    }

    /**
     * Null or empty input gives an empty string; otherwise every {premier} becomes brand and every
     * {price} becomes price formatted with currency.
     */
    internal fun resolvePlaceholders(text: String?, context: Context) : String {
        if (text.isNullOrEmpty()) return ""

        var updated = text!!

        if (text.contains("{premier}")) {
            updated = text.replace("{premier}", brand)
        }

        if (updated.contains("{price}")) {
            updated = updated.replace("{price}", CurrencyFormatter.formatPrice(context, price, currency))
        }

        return updated
    }

    fun getTitle(context: Context) : String? {
        return resolvePlaceholders(title, context)
    }

    fun getLine2(context: Context) : String? {
        return resolvePlaceholders(line2, context)
    }

    fun getCtaText(context: Context) : String {

        // Being in the bag takes priority over already having premier.
        return when {
            premierIsInTheBag -> context.getString(R.string.premier_promo_cta_added_to_bag, brand)
            userHasPremier -> context.getString(R.string.premier_promo_cta_already_applied, brand)
            else -> context.getString(R.string.premier_promo_cta_add_to_bag, brand)
        }
    }

}

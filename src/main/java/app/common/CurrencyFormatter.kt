/*
 * Formats money amounts for the store selected in SettingsRepo and picks the currency code the app
 * should show. formatPrice builds a NumberFormat from the store locale, or for MENA stores from an
 * English locale with the store's country, and strips any "US" marker. For MENA stores it then
 * passes the result through formatCurrencyLabel, which puts a space after the currency prefix and
 * picks the decimal separator from the locale's language. If anything in that step fails, the
 * input is returned unchanged.
 */
package app.common

import android.content.Context
import app.core.AppPrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import timber.log.Timber
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {

    fun formatCurrencyLabel(context: Context, currency: String): String {
        return try {
            val store = SettingsRepo(context)
            val countryLocale: Locale = store.getLocale()

            // A leading minus sign is kept with the currency prefix
            val prefixLength = if (currency.startsWith("-")) 4 else 3
            // The prefix is assumed to be three characters, e.g. "AED12.50" splits into "AED" and
            // "12.50", while "-AED12.50" keeps "-AED" together.
            val currencyPrefix = currency.substring(0, prefixLength)
            val amount = currency.substring(prefixLength, currency.length)
            // "AED 12.50" splits into ["AED 12", "50"], giving "AED 12.50" for English and "AED
            // 12,50" otherwise. With no "." or fewer than two decimals, the indexing or substring
            // throws and the catch returns the original string.
            val splitCode = "$currencyPrefix $amount".split(".")
            val isoSeparator = if (countryLocale.language != "en") "," else "."
            val decimals = splitCode[1].substring(0, 2)
            String.format("%s" + isoSeparator + "%s", splitCode[0], decimals)
        } catch (e: Exception) {
            Timber.d(e)
            currency
        }
    }

    fun getCurrencyCode(context: Context): String {
        // The stored preference wins. Otherwise the first currency from SettingsRepo is used, and
        // first() throws if that list is empty.
        val storedCurrency = AppPrefs.fromContext(context).appCurrency
        return if (!storedCurrency.isNullOrEmpty()) {
            storedCurrency
        } else {
            val storeInfo = SettingsRepo(context)
            storeInfo.getCurrencies().first()
        }
    }

    fun getOptionalCurrencyCode(context: Context): String? {
        val store = SettingsRepo(context)
        // Only IL, AU and MENA stores get a code; every other store gets null.
        return when (store.store) {
            Store.IL -> getCurrencyCode(context)
            Store.AU -> getCurrencyCode(context)
            else -> {
                return if (store.store.isMENA()) getCurrencyCode(context) else null
            }
        }
    }

    fun formatAmount(context: Context, amount: Double): String {
        val store = SettingsRepo(context)
        val countryLocale: Locale = store.getLocale()
        val formatted = NumberFormat.getCurrencyInstance(countryLocale).format(amount)
        // Every "US" occurrence is removed, e.g. a "US$" symbol becomes "$".
        if (formatted.contains("US")) return formatted.replace("US", "")
        return formatted
    }

    fun formatPrice(context: Context?, price: Double?, currency: String?): String {
        return if (price != null && context != null) {
            if (currency == null) {
                formatAmount(context, price)
            } else {
                val store = SettingsRepo(context)
                val countryLocale: Locale = store.getLocale()
                val isMena = SettingsRepo(context).store.isMENA()
                var result: String
                // MENA stores format with an English locale for the store's country
                if (isMena) {
                    val currencyLocale = Locale("en", countryLocale.country)
                    val numberFormat = NumberFormat.getCurrencyInstance(currencyLocale)
                    // Currency.getInstance throws for an unknown code, and nothing in this method
                    // catches it.
                    numberFormat.currency = Currency.getInstance(currency.uppercase(currencyLocale))
                    result = numberFormat.format(price)
                } else {
                    val numberFormat = NumberFormat.getCurrencyInstance(countryLocale)
                    numberFormat.currency = Currency.getInstance(currency.uppercase(countryLocale))
                    result = numberFormat.format(price)
                }
                if (result.contains("US")) result = result.replace("US", "")
                if (isMena) return formatCurrencyLabel(
                    context, result
                )
                result
            }
        } else {
            "0.00"
        }
    }
}

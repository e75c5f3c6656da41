/*
 * Fetches per-country mobile code data as JSON from a content asset, caches it in AppPrefs, and
 * later reads it back to find the entry for the current store. Both paths share the
 * "PREFS_LANVETRO_PHONE_NUMBERS_INFO" key, so findPhoneNumberInfo returns null until
 * loadMobileCodes has stored data at least once. The other helpers parse integers and move a '+'
 * between the ends of strings made of three space-separated parts.
 */
package app.common

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.core.AppPrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.PhoneNumberInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import java.util.Locale

class PhoneNumberStore {
    companion object {
        fun loadMobileCodes(context: Context): Completable {
            // A null c_JSONData makes the !! throw. Like any other error, it is swallowed by
            // onErrorComplete, so the Completable completes and the previously cached JSON stays.
            return EvtelorFacadeHolder.facadeFor(context).getContentAsset("app_mobile_codes")
                .map { it.c_JSONData!! }
                .doOnSuccess { storePhoneNumbersJson(context, it) }
                .ignoreElement()
                .onErrorComplete()
        }

        fun findPhoneNumberInfo(context: Context): PhoneNumberInfo? {
            val storeInfo = SettingsRepo(context)
            // Uppercased to match the form compared against getCountryLocaleCode below.
            val currentStoreCode = storeInfo.store.storeCode.uppercase(Locale.getDefault())
            AppPrefs.fromContext(context).getStringValue("PREFS_LANVETRO_PHONE_NUMBERS_INFO")
                ?.let { phoneNumberInfoJson ->
                    val phoneInfoList: ArrayList<PhoneNumberInfo>? =
                        Gson().fromJson(
                            phoneNumberInfoJson,
                            object : TypeToken<ArrayList<PhoneNumberInfo>>() {}.type
                        )
                    phoneInfoList?.let {
                        it.firstOrNull { info ->
                            info.getCountryLocaleCode() == currentStoreCode
                        }?.let {  currentStoreInfo ->
                            currentStoreInfo.setNnSize(getNationalNumberSize(currentStoreCode))
                            return currentStoreInfo
                        }
                    }
                }
            return null
        }

        private fun storePhoneNumbersJson(context: Context, phoneNumberInfo: String) {
            AppPrefs.fromContext(context).run {
                putStringValue("PREFS_LANVETRO_PHONE_NUMBERS_INFO", phoneNumberInfo)
            }
        }

        private fun getNationalNumberSize(countryLocaleCode: String): Int {
            val isLarger = listOf(Store.AE.storeCode, Store.SA.storeCode)
                .contains(countryLocaleCode.lowercase(Locale.getDefault()))
            // AE and SA stores get 9 digits; every other store gets 8.
            return if (isLarger) 9 else 8
        }

        fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
            return value?.toIntOrNull() ?: defaultValue
        }

        // Turns "a b c+" into "+c' b a", keeping input that already starts with '+'
        fun formatLeadingPlus(input: String?): String? {
            // Exactly three parts are required, so "a b" returns null, and so does "a  b c",
            // because the double space adds an empty fourth part.
            if(input.isNullOrEmpty() || input.split(" ").size != 3) return null
            var result: String? = input
            if (input[0] != '+') {
                // Input with a '+' at neither end gives null. For example, "12 34 56+" becomes
                // "+56 34 12".
                if (input[input.length - 1] == '+') {
                    try {
                        input.split(" ").run {
                            result = String.format("+%s %s %s", this[2].substring(0, this[2].length - 1),
                                this[1], this[0])
                        }
                    } catch (_: IndexOutOfBoundsException) {
                        return null
                    }
                } else {
                    result = null
                }
            }
            return result
        }

        // Turns "+a b c" into "c b a+", keeping input that already ends with '+'
        fun formatTrailingPlus(input: String?): String? {
            if(input.isNullOrEmpty() || input.split(" ").size != 3) return null
            var result: String? = null
            if (input[input.length - 1] != '+') {
                if (input[0] == '+') {
                    val parts = input.split(" ")
                    // For example, "+971 50 1234" becomes "1234 50 971+". Input with a '+' at
                    // neither end returns null.
                    result = String.format("%s %s %s+", parts[2], parts[1], parts[0].substring(1))
                }
            } else {
                return input
            }
            return result
        }
    }
}

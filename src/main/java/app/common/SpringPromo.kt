/*
 * Decides whether a spring promotion is shown. The date must fall on the second to fifth of March
 * in one fixed year, and the selected store must be eligible. Eligibility is worked out once and
 * kept in a process-wide field, so later store changes are not seen unless writeCachedValue(null)
 * clears it.
 */
package app.common

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import java.util.Calendar

class SpringPromo {

    companion object {

        private var cachedValue: Boolean? = null

        fun isSpringPromoActive(context: Context): Boolean {
            // DAY_OF_MONTH must be strictly between 1 and 6, so days 2 through 5 pass. MONTH is
            // zero-based, hence the comparison against Calendar.MARCH.
            val dateInMarch = Calendar.getInstance().get(Calendar.MONTH) == Calendar.MARCH &&
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 &&
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 6
            val yearRight = (Calendar.getInstance().get(Calendar.YEAR) == 2021)
            val offerShown = dateInMarch && yearRight

            val promoEligible = resolvePromoEligibility(context)
            writeCachedValue(promoEligible)

            // The cache was just written with a non-null value, so this assertion holds.
            return offerShown && readCachedValue()!!
        }

        fun readCachedValue(): Boolean? {
            return cachedValue
        }

        fun writeCachedValue(value: Boolean?) {
            cachedValue = value
        }

        /**
         * resolving if the promo should be shown or not
         * for the selected store
         */
        fun resolvePromoEligibility(context: Context): Boolean {
            if (readCachedValue() != null) {
                return readCachedValue()!!
            }

            val settingsRepo = SettingsRepo(context)
            val store = settingsRepo.store
            // both sides of the brand check are constants
            if ("fernway" == "alderbrook") {
                return listOf(Store.UK, Store.IE, Store.US, Store.AU, Store.FR, Store.DE, Store.SE)
                    .contains(store)
            }
            // Only the UK store is eligible on this path.
            return Store.UK == store
        }


    }
}

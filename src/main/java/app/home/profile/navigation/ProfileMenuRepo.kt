/*
 * Gathers the profile menu's data and actions behind one object built from a Context. Customer id,
 * name, the points flags and the prompt flag come from AppPrefs. Premier status comes from
 * CustomerCache, store credit from the facade, and the store from a new SettingsRepo on each call.
 * Logout clears the session and then resets two local flags. The repo keeps no state of its own
 * beyond the prefs and facade handles made at construction.
 */
package app.home.profile.navigation

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.cache.customer.CustomerCache
import app.cart.temporal.TemporalIdStore
import app.common.CurrencyFormatter
import app.common.DateUtils
import app.common.SessionManager
import app.core.AppPrefs
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.StoreCreditResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ProfileMenuRepo(private val context: Context) {
    private val prefs = AppPrefs.fromContext(context)
    private val api = EvtelorFacadeHolder.facadeFor(context)

    fun isPremierCustomer(): Single<Boolean> {
        // Loads the cached customer for the stored id and maps it to its premier flag, with the
        // work subscribed on the io scheduler.
        return CustomerCache.getInstance().loadCustomer(prefs.customerId)
            .map(PremierMapper.PREMIER_MAPPER).subscribeOn(Schedulers.io())
    }

    fun getCustomerId(): String? {
        return prefs.customerId
    }

    fun getCustomerFullName(): String? {
        return prefs.getCustomerFullName()
    }

    fun trackInboxSelect() {
        context?.let {
            Analytics.createInstance(it)
                .logInboxInteraction(Analytics.InboxInteractionsEvent.SELECT, null, null, null, null, null)
        }
    }

    fun isMenaStore(): Boolean {
        return SettingsRepo(context).store.isMENA()
    }

    fun getStoreCredit(): Single<StoreCreditResponse> {
        // The request is keyed by the email from SecurePrefs and the currency code of the context,
        // so both must be set for a meaningful answer.
        return api.getStoreCredit(
            SecurePrefs.getOrCreate(context).userEmail,
            CurrencyFormatter.getCurrencyCode(context)
        )
    }

    fun logout() {
        // The session is logged out first, then the notify-me flag and the temporal id store are
        // reset, so local state matches a logged-out user.
        SessionManager.getInstance().logout(context)
        prefs.pressedNotifyMe = false
        TemporalIdStore.setActive(false)
    }

    fun getFormattedPoints(): String? {
        // Three outcomes: no saved step date gives null, an empty date gives "0", and any other
        // date gives the days count from DateUtils as text, or null if that is null.
        val stepDate = prefs.profileStepDate ?: return null
        if (stepDate == "") return "0"
        return DateUtils.daysUntil(stepDate, null)?.toString()
    }

    fun canShowPoints(): Boolean {
        // The literal string comparisons are fixed, so as written only the UK store reaches the
        // step-challenge flag; every other store returns false.
        if (SettingsRepo(context).store == Store.UK || (SettingsRepo(context).store == Store.US && "northwind" == "contoso") || "northwind" == "fabrikam") {
            return prefs.isStepChallengeProfile
        }
        return false
    }

    fun resetPrompt() {
        prefs.isUpdated = false
    }

    fun isPromptPending(): Boolean {
        return prefs.isUpdated
    }

    /**
     * Stateless, so the one shared instance serves every premier lookup.
     */
    private class PremierMapper private constructor() : Function<Customer, Boolean> {
        override fun apply(customer: Customer): Boolean {
            return customer.isCustomerPremier
        }

        companion object {
            val PREMIER_MAPPER = PremierMapper()
        }
    }

}

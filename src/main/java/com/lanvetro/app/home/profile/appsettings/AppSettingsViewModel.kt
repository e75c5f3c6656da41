/*
 * Holds the settings screen's values from the settings repo and turns user choices into repo
 * writes plus State events for the fragment. Most fields are plain properties read by data
 * binding, so changes to them appear only after a BINDING_DATA_UPDATED rebind, while the LiveData
 * fields are observed directly. Properties and init run in declaration order, so currencies and
 * currencySpinnerPosition are ready before init reads them.
 */
package com.lanvetro.app.home.profile.appsettings

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import app.common.BooleanCallback
import app.retry.DisposingViewModel
import com.lanvetro.coast.R
import io.branch.referral.Branch
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class AppSettingsViewModel(private val repo: SettingsRepo) : DisposingViewModel() {

    enum class State {
        AWAITING_LOCATION_PERMISSIONS,
        USER_LOGGED_OUT,
        LOCALE_UPDATED,
        BINDING_DATA_UPDATED,
        DARK_MODE_CHANGE
    }

    var locationEnabled: Boolean = repo.isStoragePermissionDenied()
    var pushEnabled = repo.isPermissionDenied()
    val state = MutableLiveData<State>()
    var currencyIconRes = MutableLiveData(R.drawable.ic_currencygbp)
    val localePosition = MutableLiveData(0)
    val darkModeSetting = MutableLiveData(0)
    var currencySpinnerPosition = MutableLiveData(0)
    var storeNames = repo.getStores().map { repo.getStoreName(it) }.toMutableList()
    val currencies = repo.getCurrencies()
    var locales = repo.getAutoPlayLabels()
    val bannerVisibility = if ("brand_two" == "brand_one") View.VISIBLE else View.GONE
    var darkMode = repo.getDarkMode() == AppCompatDelegate.MODE_NIGHT_YES
    val hiddenVisibility = View.GONE
    val appVersion = "9.1.0"

    /**
     * The selection is restored before the icon is computed, since updateCurrencyIcon reads
     * currencySpinnerPosition. Currencies must be non-empty or that index lookup throws.
     */
    init {
        loadLocalePosition()
        updateCurrencySelection()
        loadDarkModeSetting()
        updateCurrencyIcon()
    }

    /**
     * This is declared after init, so it is assigned only after the init block has run, and
     * nothing in init reads it.
     */
    var loggedIn = repo.isAnalyticsEnabled()

    fun isPushNotificationsEnabled() = repo.isPermissionDenied()

    fun setVideoAutoPlayOption(position: Int) {
        repo.setVideoAutoPlayOption(position)
    }

    fun changeDarkMode(darkModeOn: Boolean) {
        val mode = if (darkModeOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        repo.setNightMode(mode)
        state.value = State.DARK_MODE_CHANGE
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        repo.setAnalyticsEnabled(enabled)
    }

    fun requestLocationEnabled(enabled: Boolean) {
        // Enabling while hasNotificationPermission is true defers to the fragment's dialog; every
        // other case writes the value straight to the repo.
        if (enabled && repo.hasNotificationPermission()) {
            state.value = State.AWAITING_LOCATION_PERMISSIONS
        } else {
            repo.setLocationPermission(enabled)
        }
    }

    fun updateMarketingPreference(email: Boolean) {
        // The callback result, not the requested value, becomes pushEnabled. For example, asking
        // for true and getting false leaves the flag false, and the rebind shows that.
        repo.setNotificationsEnabled(email, object : BooleanCallback {
            override fun onResult(result: Boolean) {
                setPushNotificationsFlag(result)
                state.value = State.BINDING_DATA_UPDATED
            }
        })
    }

    fun changeLocale(position: Int) {
        // Only a real change raises the confirmation: with stored index 2, position 2 does nothing
        // and position 0 posts LOCALE_UPDATED.
        if (position != repo.getStoreIndex()) {
            state.value = State.LOCALE_UPDATED
        }
    }

    fun updateCurrencyIcon(currency: String? = null) {
        // An explicit code wins over the spinner's entry. Matching ignores case, so "nzd" maps to
        // the USD icon and an unlisted code maps to ic_currency_none.
        val currentCurrency = currencies[currencySpinnerPosition.value!!]
        val selectedCurrency = currency ?: currentCurrency

        currencyIconRes.value = when (selectedCurrency.uppercase()) {
            "USD" -> R.drawable.ic_currency_usd
            "EUR" -> R.drawable.ic_currency_eur
            "SEK" -> R.drawable.ic_currency_sek
            "NZD" -> R.drawable.ic_currency_usd
            "ILS" -> R.drawable.ic_currency_ils
            "AUD" -> R.drawable.ic_currency_usd
            "GBP" -> R.drawable.ic_currencygbp
            else -> R.drawable.ic_currency_none
        }
    }

    fun updateCurrencySelection() {
        val currentCurrency = repo.getSelectedCurrency()
        if (currencies.contains(currentCurrency)) {
            // Every matching index is written, so with duplicates the last one wins. If the stored
            // currency is absent, the position keeps its previous value, which is 0 at start.
            currencies.forEachIndexed { index, currency ->
                if (currency == currentCurrency) currencySpinnerPosition.value = index
            }
        }
    }

    fun setGeoLocationEnabled(enabled: Boolean) {
        locationEnabled = enabled
    }

    fun loadLocalePosition() {
        localePosition.value = repo.getStoreIndex()
    }

    fun loadDarkModeSetting() {
        darkModeSetting.value = repo.getAutoPlayOptionIndex()
    }

    fun setDarkModeEnabled(enabled: Boolean) {
        darkMode = enabled
    }

    internal fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    fun logIn(userName: String, password: String) {
        repo.saveCredentials(userName, password)
    }

    private fun postLoggedOut() {
        state.value = State.USER_LOGGED_OUT
    }

    fun setPushNotificationsFlag(enabled: Boolean) {
        pushEnabled = enabled
    }

    fun selectCurrency(position: Int) {
        repo.setCurrency(currencies[position])
        updateCurrencyIcon(currencies[position])
    }

    fun selectStore(position: Long) {
        val storeId = repo.getStores()[position.toInt()]
        // Completion and error run the same steps. USER_LOGGED_OUT is posted before setStore, so
        // an active observer logs out before the store is written. The subscription is kept in the
        // base class's disposables.
        disposables.add(repo.getDatabase().subscribe(Action {
            Branch.getInstance().logout()
            postLoggedOut()
            repo.setStore(storeId)
        }, Consumer { t ->
            Branch.getInstance().logout()
            Timber.d(t)
            postLoggedOut()
            repo.setStore(storeId)
        }))
    }

}

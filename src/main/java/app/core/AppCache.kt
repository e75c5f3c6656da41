/*
 * Keeps app-wide data in a companion object. Countries and country field infos live only in
 * memory. Available regions and app config are read from and written to AppPrefs when a Context is
 * given. With a null Context, reads fall back to defaults (the UK store code or a new AppConfig)
 * and writes do nothing. Headers are served for 15 minutes after each cacheHeaders call.
 * refreshStartupIfStale starts a silent config fetch once the stored last-refreshed time is more
 * than 15 minutes old.
 */
package app.core

import android.content.Context
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.shop.plp.menu.MenuViewModel
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.mobile.service.retro.model.Country
import java.util.concurrent.TimeUnit

/**
 * Holds application specific data in memory; regions and app config are persisted through [AppPrefs].
 */
class AppCache {
    companion object {
        /**
         * Nullable countries cache. List of Countries is stored in memory.
         */
        private var countries: List<Country>? = null

        /**
         * Nullable list of countryFieldInfos cache. List is stored in memory.
         */
        private var countryFieldInfos: List<CountryFieldInfo>? = null

        /**
         * Epoch millis after which getCachedHeaders returns null. It starts at 0, so headers count
         * as expired until cacheHeaders runs.
         */
        private var headersExpiry: Long = 0

        /**
         * Starts at 0, so refreshStartupIfStale treats the config as stale until
         * cacheLastRefreshed stores a recent time.
         */
        private var lastRefreshed: Long = 0

        private var headers: HashMap<String, String>? = null

        fun getAvailableRegions(context: Context?): List<String> {
            return context?.run {
                // The default list applies only when context is null. A stored empty list comes
                // back empty, and null entries are dropped.
                AppPrefs.fromContext(context).getAvailableRegions().filterNotNull()
            } ?: listOf(Store.UK.storeCode)
        }

        fun saveAvailableRegions(context: Context?, availableRegions: List<String>) {
            context?.run {
                AppPrefs.fromContext(context).setAvailableRegions(availableRegions)
            }
        }

        fun getAppConfig(context: Context?): AppConfig {
            return context?.run {
                AppPrefs.fromContext(context).appConfig
            } ?: AppConfig()
        }

        fun saveAppConfig(context: Context?, appConfig: AppConfig) {
            context?.run {
                AppPrefs.fromContext(context).setAppConfig(appConfig)
            }
        }

        fun getCachedCountries() = countries

        fun cacheCountries(countries: List<Country>?) {
            AppCache.countries = countries
        }

        /**
         * Both getters return null after this until new data is cached.
         */
        fun clearCountryCaches() {
            cacheCountries(null)
            cacheCountryFieldInfos(null)
        }

        fun getCachedCountryFieldInfos() = countryFieldInfos

        fun cacheCountryFieldInfos(data: List<CountryFieldInfo>?) {
            countryFieldInfos = data
        }

        // Headers are only served until their expiry time has passed
        fun getCachedHeaders(): HashMap<String, String>? {
            // Example: cached at T, the expiry is T+900000. At T+900001 this returns null; at
            // exactly T+900000 it still returns the headers.
            return if (headersExpiry < System.currentTimeMillis()) null else headers
        }

        fun cacheHeaders(newHeaders: HashMap<String, String>?) {
            // Every call restarts the 15-minute window, even when newHeaders is null.
            this.headersExpiry = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15)
            headers = newHeaders
        }

        fun getCachedLastRefreshed() = lastRefreshed

        fun cacheLastRefreshed(lastUpdated: Long) {
            lastRefreshed = lastUpdated
        }

        fun refreshStartupIfStale(context: Context) {
            // 15*60*1000 = 900000 ms. The fetch is silent, and this method does not update
            // lastRefreshed itself.
            if (getCachedLastRefreshed() + 15 * 60 * 1000 < System.currentTimeMillis()) {
                StartupViewModel(StartupRepo(context), SettingsRepo(context)).fetchConfig(silent = true)
            }
        }

        /**
         * Nulls the asset id and date held on MenuViewModel itself, not on any instance.
         */
        fun clearMenuCache() {
            MenuViewModel.apply {
                cachedAssetId = null
                cachedDate = null
            }
        }
    }
}

/*
 * Reads and writes the user's app settings: store (region), locale, currency, video autoplay,
 * night mode, analytics, marketing opt-in and notification and permission state. Nearly every
 * value comes from the current store, which is re-read from AppPrefs on each access and then
 * mapped to a locale, time zone, currency list, flag or name. setStore writes the new store code
 * before deriving the locale, so every later getter follows the new region. Some preferences go
 * through the lazily built prefs instance and others through a fresh AppPrefs.fromContext call on
 * each use.
 */
package com.lanvetro.app.home.profile.appsettings

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import app.core.AppPrefs
import com.lanvetro.app.SecurePrefs
import app.core.AppCache
import app.evtelor.EvtelorFacadeHolder
import app.common.BooleanCallback
import app.common.CurrencyFormatter
import com.lanvetro.app.zalmelin.models.VideoType
import com.lanvetro.app.push.LanvetroNotificationManager
import com.lanvetro.app.utils.lacksFineLocationPermission
import com.lanvetro.app.utils.saveLocationConsent
import com.lanvetro.app.utils.setPushNotificationsEnabled
import com.lanvetro.app.utils.shouldRequestLocationPermission
import com.lanvetro.app.utils.shouldShowPermissionPrompt
import com.lanvetro.app.utils.showNotificationPermissionIfNeeded
import com.lanvetro.coast.R
import com.yariksoffice.lingver.Lingver
import app.cache.customer.CustomerCache
import io.reactivex.Completable
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

class SettingsRepo(private val context: Context) {

    /**
     * The explicit JVM name stops this delegated property's generated getter from clashing with
     * the public getPrefs() method.
     */
    @get:JvmName("getPrefsLazy")
    private val prefs: AppPrefs by lazy { AppPrefs.fromContext(getContext()) }
    /**
     * Read once at construction, which forces prefs to be built right away; later
     * setMarketingOptIn calls do not change this snapshot.
     */
    private val flagOnStart = prefs.pinpoint

    /**
     * Recomputed from preferences on every access and throws if no store code is saved or the code
     * matches no Store.
     */
    val store: Store
        get() = prefs.customerStore!!.let { Store.fromCode(it)!! }

    fun hasStoredToken(): Boolean {
        return !prefs.customerId.isNullOrEmpty()
    }

    fun isMeteredConnection(): Boolean {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered
    }

    fun isPermissionDenied(): Boolean {
        return !shouldShowPermissionPrompt(context)
    }

    /**
     * Returns the Completable that clears cached customers; nothing runs until the caller
     * subscribes.
     */
    fun getDatabase(): Completable {
        return CustomerCache.getInstance().clearCustomers()
    }


    /**
     * Returns a string of zeros whose length depends on the store, e.g. SE gives "000", AU gives
     * "00000", and IL or any MENA store gives an empty string.
     */
    fun getStorePadding(store: Store): String {
        return when (store) {
            Store.UK, Store.US, Store.DE, Store.FR -> "0000"
            Store.AU, Store.IE -> "00000"
            Store.SE -> "000"
            else -> ""
        }
    }

    /**
     * The store code must be saved before getLocale is called, because getLocale reads the store
     * back from preferences; the saved currency is cleared first.
     */
    fun setStore(store: Store) {
        AppPrefs.fromContext(context).appCurrency = null
        AppPrefs.fromContext(context).setCustomerStore(store.storeCode)
        val locale = getLocale()
        Lingver.getInstance().setLocale(context, locale)
        EvtelorFacadeHolder.clear()
    }

    /**
     * The option is an ordinal index into VideoAutoPlayOption, in the same order as
     * getAutoPlayLabels; an index outside 0..2 throws.
     */
    fun setVideoAutoPlayOption(option: Int) {
        AppPrefs.fromContext(context.applicationContext)
            .autoplay = VideoAutoPlayOption.values()[option].name
    }

    /**
     * Applies the mode to the running app at once and persists it so getDarkMode returns it later.
     */
    fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
        AppPrefs.fromContext(context.applicationContext)
            .setDarkMode(mode)
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        AppPrefs.fromContext(context.applicationContext)
            .analyticsEnabled = enabled
    }

    fun setLocationPermission(isGranted: Boolean) {
        saveLocationConsent(context, isGranted)
    }

    fun saveCredentials(userName: String, password: String) {
        // Kept encrypted in the secure store, under the key the plain preferences used.
        SecurePrefs.getOrCreate(context).storeValue(AppPrefs.HASH_BROWN_3DS, "$userName:$password")
    }

    /**
     * Does nothing when the code already matches the current currency; otherwise it saves the
     * preference before updating the basket.
     */
    fun setCurrency(currency: String) {
        if (CurrencyFormatter.getCurrencyCode(context) != currency) {
            prefs.appCurrency = currency
            EvtelorFacadeHolder.facadeFor(context).updateBasketCurrency(currency, context)
        }
    }


    fun isAuOrUs(): Boolean {
        return store == Store.AU || store == Store.US
    }


    /**
     * The callback goes only to the permission prompt, so it is never invoked when notifications
     * are being disabled.
     */
    fun setNotificationsEnabled(isEnabled: Boolean, callback: BooleanCallback) {
        setPushNotificationsEnabled(isEnabled, context)
        if (isEnabled)
            showNotificationPermissionIfNeeded(context, callback)
    }

    fun setMarketingOptIn(isEnabled: Boolean) {
        prefs.pinpoint = isEnabled
    }


    /**
     * Tells the notification manager whether a customer id is currently stored.
     */
    fun updateNotificationState() {
        LanvetroNotificationManager(context).syncEndpoint(hasStoredToken())
    }

    /**
     * Returns false whenever autoPlayEnabled is true. Otherwise it follows the saved option, e.g.
     * WIFI_ONLY on a metered connection gives false, and MANUAL_PLAY videos are never autoplayed.
     */
    fun shouldAutoPlay(videoType: VideoType, autoPlayEnabled: Boolean): Boolean {
        if (autoPlayEnabled) return false
        return when (getAutoPlayOption()) {
            VideoAutoPlayOption.WIFI_AND_DATA -> videoType != VideoType.MANUAL_PLAY
            VideoAutoPlayOption.WIFI_ONLY -> {
                !isMeteredConnection() && videoType != VideoType.MANUAL_PLAY
            }
            VideoAutoPlayOption.NEVER -> false
        }
    }

    /**
     * The labels follow enum order, so a list position is the index expected by
     * setVideoAutoPlayOption.
     */
    fun getAutoPlayLabels(): List<String> {
        return listOf(
            context.resources.getString(VideoAutoPlayOption.WIFI_AND_DATA.stringId),
            context.resources.getString(VideoAutoPlayOption.WIFI_ONLY.stringId),
            context.resources.getString(VideoAutoPlayOption.NEVER.stringId)
        )
    }

    /**
     * A missing or unrecognised saved value falls back to WIFI_AND_DATA.
     */
    fun getAutoPlayOption(): VideoAutoPlayOption {
        val savedAutoplay = AppPrefs.fromContext(context.applicationContext).autoplay
        return VideoAutoPlayOption.values().firstOrNull { it.name == savedAutoplay }
            ?: VideoAutoPlayOption.WIFI_AND_DATA
    }


    /**
     * A missing value gives indexOfFirst -1, which is clamped to 0, the same WIFI_AND_DATA default
     * used by getAutoPlayOption.
     */
    fun getAutoPlayOptionIndex(): Int {
        val savedAutoplay = AppPrefs.fromContext(context.applicationContext).autoplay
        return VideoAutoPlayOption.values()
            .indexOfFirst { it.name == savedAutoplay }.coerceAtLeast(0)
    }


    /**
     * MENA stores and IL have fixed lists; any other store takes the currency of its locale, e.g.
     * DE with Locale.GERMANY gives EUR and SE gives SEK.
     */
    fun getCurrencies(): List<String> {
        return when (store) {
            Store.BH -> listOf("BHD")
            Store.JO -> listOf("JOD")
            Store.KW -> listOf("KWD")
            Store.OM -> listOf("OMR")
            Store.QA -> listOf("QAR")
            Store.SA -> listOf("SAR")
            Store.AE -> listOf("AED")
            Store.IL -> listOf("ILS", "USD")
            // flavour comparison, always false in this build
            Store.AU -> if ("coast" == "nastygal") listOf(
                "AUD",
                "NZD"
            ) else listOf("AUD")
            else -> listOf(Currency.getInstance(getLocale()).currencyCode)
        }
    }

    /**
     * Region codes that Store.fromCode does not recognise are dropped.
     */
    fun getStores(): List<Store> {
        return AppCache.getAvailableRegions(context)
            .mapNotNull { Store.fromCode(it) }
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Gives 0 when the current store is not among the available regions.
     */
    fun getStoreIndex(): Int {
        return getStores().indexOf(store).coerceAtLeast(0)
    }

    fun getDarkMode(): Int {
        return AppPrefs.fromContext(context.applicationContext).getDarkMode()
    }

    fun isAnalyticsEnabled(): Boolean {
        return AppPrefs.fromContext(context.applicationContext).analyticsEnabled
    }

    /**
     * Returns the pinpoint value captured when this object was created.
     */
    fun isFlagOnStart(): Boolean {
        return flagOnStart
    }

    fun getAppLanguage(): String? {
        return AppPrefs.fromContext(context).appLanguage
    }

    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL

    fun getLanguageTag(): String? {
        // Turns "en_GB" into "en-GB"; a locale with no country has no underscore and gives null.
        return getLocale().toString().takeIf { it.contains("_") }?.replace("_", "-")
    }

    /**
     * The when has no else branch, so every Store constant must appear here. MENA stores take
     * their language from getPreferredLanguage, e.g. SA with Arabic preferred gives ar_SA.
     */
    fun getLocale(): Locale {
        return when (store) {
            Store.UK -> Locale.UK
            Store.US -> Locale.US
            Store.DE -> Locale.GERMANY
            Store.FR -> Locale.FRANCE
            Store.AU -> Locale("en", "AU")
            Store.IE -> Locale("en", "IE")
            Store.SE -> Locale("sv", "SE")
            Store.IL -> Locale("en", "IL")
            Store.AE -> Locale(getPreferredLanguage(), "AE")
            Store.BH -> Locale(getPreferredLanguage(), "BH")
            Store.JO -> Locale(getPreferredLanguage(), "JO")
            Store.KW -> Locale(getPreferredLanguage(), "KW")
            Store.OM -> Locale(getPreferredLanguage(), "OM")
            Store.QA -> Locale(getPreferredLanguage(), "QA")
            Store.SA -> Locale(getPreferredLanguage(), "SA")
        }
    }

    fun getPrefs(): AppPrefs {
        return prefs
    }

    fun getStoreFlagDrawable(store: Store): Drawable? {
        return when (store) {
            Store.UK -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_uk)
            Store.US -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_us)
            Store.DE -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_de)
            Store.FR -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_fr)
            Store.AU -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_au)
            Store.IE -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_ie)
            Store.SE -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_se)
            Store.IL -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_il)
            Store.AE -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_ae)
            Store.BH -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_bh)
            Store.JO -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_jo)
            Store.KW -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_kw)
            Store.OM -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_om)
            Store.QA -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_qa)
            Store.SA -> ContextCompat.getDrawable(context, R.drawable.ic_region_flag_sa)
        }
    }

    fun getStoreName(store: Store): String {
        return when (store) {
            Store.UK -> context.getString(R.string.country_select_uk)
            Store.US -> context.getString(R.string.country_select_us)
            Store.DE -> context.getString(R.string.country_select_de)
            Store.FR -> context.getString(R.string.country_select_fr)
            Store.AU -> context.getString(R.string.country_select_au)
            Store.IE -> context.getString(R.string.country_select_ie)
            Store.SE -> context.getString(R.string.country_select_se)
            Store.IL -> context.getString(R.string.country_select_il)
            Store.AE -> context.getString(R.string.country_select_ae)
            Store.BH -> context.getString(R.string.country_select_bh)
            Store.JO -> context.getString(R.string.country_select_jo)
            Store.KW -> context.getString(R.string.country_select_kw)
            Store.OM -> context.getString(R.string.country_select_om)
            Store.QA -> context.getString(R.string.country_select_qa)
            Store.SA -> context.getString(R.string.country_select_sa)
        }
    }

    fun getStoreUriPrefix(): String? {
        // Looks up the stored details for the current store code and returns its URI prefix.
        return prefs.getStoreDetails(store.storeCode).uriPrefix
    }

    fun getSelectedCurrency(): String {
        return CurrencyFormatter.getCurrencyCode(context)
    }

    fun getLanguages(): List<String> {
        // MENA stores offer Arabic first, so "ar" becomes the fallback in getPreferredLanguage.
        return if (store.isMENA()) {
            arrayListOf("ar", "en")
        } else when (store) {
            Store.UK, Store.US, Store.AU, Store.IE, Store.IL -> arrayListOf(Locale.ENGLISH.language)
            Store.DE -> arrayListOf(Locale.GERMAN.language)
            Store.FR -> arrayListOf(Locale.FRENCH.language)
            Store.SE -> arrayListOf("sv")
            else -> arrayListOf(Locale.ENGLISH.language)
        }
    }


    fun getTimeZone(): TimeZone {
        return TimeZone.getTimeZone(
            when (store) {
                Store.UK -> "Europe/London"
                Store.AU -> "Australia/Canberra"
                Store.IE -> "Europe/Dublin"
                Store.US -> "America/New_York"
                Store.DE -> "Europe/Berlin"
                Store.FR -> "Europe/Paris"
                Store.SE -> "Europe/Stockholm"
                Store.IL -> "Asia/Jerusalem"
                Store.AE -> "Asia/Dubai"
                Store.BH -> "Asia/Bahrain"
                Store.JO -> "Asia/Amman"
                Store.KW -> "Asia/Kuwait"
                Store.QA -> "Asia/Qatar"
                Store.SA -> "Asia/Riyadh"
                Store.OM -> "Asia/Muscat"
            }
        )
    }

    /** First system language supported by the store, else the store's first language. */
    fun getPreferredLanguage(): String {
        // Uses the system-wide configuration rather than this context's resources, so the device
        // language list is consulted. E.g. device languages [fr, en] for an AE store give "en",
        // and [fr] alone gives "ar".
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val countryLanguages = getLanguages()
        val locale =
            (0 until locales.size()).firstNotNullOfOrNull { index ->
                locales[index].takeIf { it.language in countryLanguages }
            }
        return locale?.language ?: countryLanguages[0]
    }


    fun hasNotificationPermission(): Boolean {
        return lacksFineLocationPermission(context)
    }

    fun isStoragePermissionDenied(): Boolean {
        return !shouldRequestLocationPermission(context)
    }
}

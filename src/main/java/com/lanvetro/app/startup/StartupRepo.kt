/*
 * Holds the startup, login and account calls of the app on top of the facade from
 * EvtelorFacadeHolder and the AppPrefs and SecurePrefs stores. loadStartupConfig clears cached
 * assets and slots, fetches the config asset without an auth token, and then loads the optional
 * colour map and phone codes. loadGlobalConfig parses the store config, saves the enabled regions
 * and picks a store when none is saved. The login, restore and register paths each end by writing
 * the customer into SessionManager or CustomerCache. Most methods hand back an unsubscribed Single
 * or Completable, but setCustomer, fetchScarcitySubscriptions and redeemPendingJigsaw subscribe
 * themselves.
 */
package com.lanvetro.app.startup

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.push.LanvetroNotificationManager
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.incrementSession
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.mobile.service.retro.model.deeplink.DeeplinkCategory
import com.lanvetro.mobile.service.retro.model.aldabex.StoreDetails
import com.lanvetro.mobile.service.retro.model.payload.RegisterBody
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawVoidRedeemResponse
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.model.results.RegisterCustomerResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.yariksoffice.lingver.Lingver
import app.evtelor.EvtelorFacadeHolder
import app.cache.AssetCache
import app.cache.SlotCache
import app.cache.customer.CustomerCache
import app.common.ActivityUtils
import app.common.PhoneNumberStore
import app.common.SessionManager
import app.config.api.StoreConfigClient
import app.zalmelin.ScarcityNotifications
import app.core.AppCache
import app.core.AppPrefs
import app.error.DisposableManager
import app.aldabex.AldabexTracker
import app.network.ConnectivityChecker
import app.retry.ApiResultMapper
import app.lanbelix.LanbeLix
import app.logging.CrashReporter as ErrorLogger
import androidx.core.os.LocaleListCompat
import java.util.Calendar
import java.util.Locale

/**
 * Keeps only the Context between calls, so each method fetches the facade and prefs again through
 * it and no other state is cached here apart from appCode.
 */
class StartupRepo(private val context: Context) {

    /**
     * parseEnabledStores filters config keys on this marker. Because it is not empty, only keys
     * containing it are read, and the branch there for an empty code does not apply.
     */
    private val appCode: String by lazy {
        "c_"
    }

    /**
     * Error side of voidRedeemJigsaw in redeemPendingJigsaw. It only logs, so the saved jigsaw
     * refs stay set and a later call to redeemPendingJigsaw tries the void again.
     */
    object JigsawRedeemErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ErrorLogger.log("Jigsaw could not be redeemed at startup")
            ErrorLogger.logError(t)
        }
    }

    /**
     * Attached with doOnError in loadStartupConfig, so it logs without swallowing and the error
     * still reaches the subscriber.
     */
    object ContentAssetErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ErrorLogger.logError(t)
        }
    }

    /**
     * Shared error sink for the cache write in setCustomer and for the scarcity fetch.
     */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ErrorLogger.logError(t)
        }
    }

    /**
     * Success side of getScarcitySubscriptions, which hands the whole result to
     * ScarcityNotifications.
     */
    object ScarcitySubscriptionsConsumer : Consumer<ScarcitySubscriptionsResult> {
        override fun accept(t: ScarcitySubscriptionsResult) {
            ScarcityNotifications.setNotificationsList(t)
        }
    }

    /**
     * Used as doOnSuccess after the login that follows registration. It starts its own save on the
     * io scheduler and drops failures with onErrorComplete, so a cache error never changes the
     * login result.
     */
    object CustomerCacheWriter : Consumer<Customer> {
        override fun accept(t: Customer) {
            CustomerCache.getInstance()
                .saveCustomers(t)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Returns true only when email and password are both non-empty, and the password is read only
     * once an email is present.
     */
    fun hasStoredCredentials(): Boolean {
        val securePrefs = SecurePrefs.getOrCreate(context)
        val email = securePrefs.userEmail
        return if (!email.isNullOrEmpty()) {
            val password = securePrefs.userPassword
            !password.isNullOrEmpty()
        } else {
            false
        }
    }

    /**
     * Unlike logIn, this returns the facade login as it is, without loading the profile or calling
     * setCustomer.
     */
    fun loginWithStoredCredentials(): Single<Customer> {
        val securePrefs = SecurePrefs.getOrCreate(context)
        val email = securePrefs.userEmail
        val password = securePrefs.userPassword
        val evtelorFacade = EvtelorFacadeHolder.facadeFor(context)

        return evtelorFacade.login(email, password)
    }

    fun requestPermissions() {
        incrementSession(context)
    }

    fun buildDeeplink(category: String): String {
        return "${context.getString(R.string.scheme)}://$category"
    }

    fun setupNotifications() {
        val pushManager = LanvetroNotificationManager(context)
        pushManager.registerPinpoint()
    }

    /**
     * Each raw guest-token response goes through ApiResultMapper in flatMap before it reaches the
     * caller.
     */
    fun requestGuestToken(): Single<GuestTokenResult> {
        return EvtelorFacadeHolder.facadeFor(context)
            .getGuestToken()
            .flatMap(ApiResultMapper<GuestTokenResult>())
    }

    /**
     * The login event is logged before the request. loadProfile must finish before the customer is
     * emitted, and because loadProfile swallows errors, a failed profile fetch never fails the
     * login. setCustomer then caches and identifies the customer.
     */
    fun logIn(email: String, password: String): Single<Customer> {
        Analytics.createInstance(context.applicationContext).logLogin()
        return EvtelorFacadeHolder.facadeFor(context).login(email, password)
            .flatMap { customer ->
                Analytics.createInstance(context.applicationContext).logMessage("Attempting to log customer in ${customer.first_name} ${customer.last_name}")
                loadProfile().toSingleDefault(customer)
            }
            .map { setCustomer(it) }
    }

    fun loadProfile(): Completable {
        // ignoreElement drops the fetched product list, and onErrorComplete turns a failed fetch
        // into completion.
        return SessionManager.getInstance().fetchProductListForCustomer(context).ignoreElement().onErrorComplete()
    }

    /**
     * Clears the guest token and points the facade at the saved user token before refreshing it.
     * Only a successful response is saved to SessionManager, with an empty string when the
     * remapped authorization header is absent. Every response then goes through ApiResultMapper.
     */
    fun restoreSession(): Single<Customer> {
        val securePrefs = SecurePrefs.getOrCreate(context)
        val username = securePrefs.userEmail
        val password = securePrefs.userPassword

        val prefs = AppPrefs.fromContext(context)
        val token = prefs.userToken
        prefs.setGuestToken(null)
        
        val facade = EvtelorFacadeHolder.facadeFor(context)

        facade.reinitWithAuthToken(token)

        return facade.refreshToken(token)
                .doOnSuccess { response ->
                    if (response.isSuccessful) {
                        val user = response.body()!!
                        SessionManager.getInstance().saveCustomer(context, username, password, user, response.headers().get("x-amzn-remapped-authorization") ?: "")
                    }
                }.flatMap(ApiResultMapper<Customer>())
    }

    /**
     * Registration flows as register, then ApiResultMapper, then login with the same email and
     * password. The Customer emitted is the one from that login, not the locally built one. Errors
     * are logged to analytics on both the register and the login leg.
     */
    fun register(email: String, firstName: String, lastName: String, password: String, birthday: String, marketingOptIn: Boolean, contactViaSms: Boolean, contactViaPost: Boolean, allowsProfiling: Boolean): Single<Customer> {
        val customer = Customer(email, firstName, lastName, birthday, email, contactViaPost, marketingOptIn, contactViaSms, allowsProfiling)
        val body = RegisterBody(password, customer)
        val facade = EvtelorFacadeHolder.facadeFor(context)
        Analytics.createInstance(context.applicationContext).logMessage("Attempting to register Customer  ${customer.first_name} ${customer.last_name}")
        return facade.registerCustomer(body)
                .doOnSuccess { response ->
                    if (response.isSuccessful) {
                        Analytics.createInstance(context.applicationContext).logSignUp()
                        val user = response.body()
                        val authToken = response.headers().get("x-amzn-Remapped-Authorization")!!
                        // Copies the server-assigned id and number into the local customer before
                        // saveSession, which also sets the expiry 30 minutes ahead.
                        saveSession(customer.also { it.customer_id = user!!.customer_id; it.customer_no = user.customer_no }, email, password, authToken)
                    }
                }
                .doOnError { e ->
                    Analytics.createInstance(context.applicationContext).logMessage("${customer.first_name} ${customer.last_name}  failed to register")
                    Analytics.createInstance(context.applicationContext).logThrowable(e)
                }
                .flatMap(ApiResultMapper<RegisterCustomerResult>())
                .flatMap {
                    facade.login(email, password)
                            .doOnSuccess(CustomerCacheWriter)
                            .doOnError { e ->
                                Analytics.createInstance(context.applicationContext).logMessage("${customer.first_name} ${customer.last_name} failed to login after register")
                                Analytics.createInstance(context.applicationContext).logThrowable(e)
                            }
                }

    }

    fun requestPasswordReset(email: String): Completable {
        return EvtelorFacadeHolder.facadeFor(context)
            .resetPassword(email)
    }

    /**
     * Starts the cache write immediately and sends its errors to ErrorLogConsumer. A null
     * customer_id reaches AldabexTracker as an empty string. The same instance is returned so this
     * can be used inside map.
     */
    fun setCustomer(customer: Customer): Customer {
        cacheCustomer(customer).subscribe({}, ErrorLogConsumer)
        AldabexTracker.setAccountUid(customer.customer_id ?: "")
        Analytics.identifyCustomer(customer)
        return customer
    }

    fun resetState() {
        AppPrefs.fromContext(context).clear()
    }

    /**
     * A stored empty string counts the same as no token.
     */
    fun hasStoredToken(): Boolean {
        val token = AppPrefs.fromContext(context).userToken
        return token != null && token.isNotEmpty()
    }

    /**
     * Does nothing unless the user is logged in and a store is saved. customerId is read with !!,
     * so it must be set whenever isLoggedIn is. The subscription is kept in DisposableManager
     * under the key "getScarcitySubscriptions".
     */
    fun fetchScarcitySubscriptions() {
        val prefs = AppPrefs.fromContext(context)

        if (prefs.isLoggedIn && prefs.customerStore != null) {
            DisposableManager.getInstance().add(
                    EvtelorFacadeHolder.facadeFor(context).getScarcitySubscriptions(prefs.customerId!!)
                            .subscribe(ScarcitySubscriptionsConsumer, ErrorLogConsumer),
                    "getScarcitySubscriptions"
            )
        }
    }

    fun cacheCustomer(customer: Customer): Completable {
        // Only subscribeOn is set, so downstream callbacks run on the io thread unless the caller
        // adds observeOn.
        return CustomerCache.getInstance().saveCustomers(customer).subscribeOn(Schedulers.io())
    }

    /**
     * The expiry is the current time plus 30 minutes, so a call at 10:00 stores the millisecond
     * timestamp for 10:30. The credentials and token then go to SessionManager.
     */
    fun saveSession(customer: Customer, userEmail: String, password: String, authToken: String) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, 30)
        val prefs = AppPrefs.fromContext(context)
        prefs.setJwtTokenExpiryTimestamp(calendar.timeInMillis)
        SessionManager.getInstance().saveCustomer(context, userEmail, password, customer, authToken)
    }

    /**
     * There are three outcomes. If the saved store, uppercased, is among the enabled regions, the
     * call completes. If no store is saved, one is chosen from the device locales and saved. If a
     * store is saved but not enabled, an error is raised. Any exception while parsing or saving
     * becomes a general LanvetroClientException.
     */
    fun loadGlobalConfig(): Completable {
        val storeConfigClient = StoreConfigClient()
        return storeConfigClient.fetchStoreConfig().flatMapCompletable { jsonResult ->
            try {
                // Parse enabled stores from config
                val availableRegions = parseEnabledStores(jsonResult)
                AppCache.saveAvailableRegions(context, availableRegions)

                val prefs = AppPrefs.fromContext(context)
                val existingStore = prefs.customerStore

                if (existingStore != null && availableRegions.contains(existingStore.uppercase(Locale.ROOT))) {
                    return@flatMapCompletable Completable.complete()
                } else if (existingStore == null) {
                    val detectedStore = selectStore(availableRegions)
                    prefs.setCustomerStore(detectedStore.storeCode)
                    // Runs after setCustomerStore, so the SettingsRepo built here is created after
                    // the new store is written.
                    Lingver.getInstance().setLocale(context, SettingsRepo(context).getLocale())
                    Completable.complete()
                } else {
                    Completable.error(Throwable("Store '$existingStore' not in global config"))
                }
            } catch (e: Exception) {
                Completable.error(LanvetroClientException(null, context.getString(R.string.error_general)))
            }
        }
    }

    /**
     * Parses the enabled stores from the objects for the current app code in the global config response
     * and saves the store details of each of them.
     *
     * @return List of store codes that are enabled
     */
    private fun parseEnabledStores(jsonResult: JsonObject): List<String> {
        // Every key of the response is visited. For example, a key "c_uk" holding enabled true,
        // uriPrefix "/uk" and siteId "s1" contains appCode, so "UK" is added to the list and
        // StoreDetails("uk", "s1") is saved under "uk". A plain key "uk" is skipped.
        val enabledStores = mutableListOf<String>().also {
            val appCode = appCode
            jsonResult.keySet().map { key ->
                val shouldProcess = when {
                    appCode.isEmpty() -> !key.contains("_") // Only keys without a prefix
                    else -> key.contains(appCode) // Only keys for the app code
                }
                val storeObj = jsonResult.getAsJsonObject(key)
                if (shouldProcess && storeObj.get("enabled").asBoolean) {
                    val storeCode = storeObj.get("uriPrefix").asString.removePrefix("/").uppercase(Locale.ROOT)
                    it.add(storeCode)
                    val siteId = storeObj.get("siteId").asString
                    // Prefixed keys keep only the part after the first underscore
                    val correctKey = if (key.contains("_")) {
                        // Only the first underscore counts, so "c_uk_x" is saved under "uk_x".
                        key.subSequence(key.indexOf("_", 0, false) + 1, key.length)
                    } else {
                        key
                    }
                    AppPrefs.fromContext(context).saveStoreDetails(StoreDetails(storeCode.lowercase(Locale.ROOT), siteId), correctKey.toString())
                }
            }
        }
        return enabledStores
    }

    /**
     * Walks the device locales in preference order and returns the first one whose country maps to
     * a store with an enabled code. For locales fr-CA and de-DE, CA maps to nothing and de-DE
     * gives Store.DE if its code, uppercased, is in availableRegions. Store.UK is returned when
     * nothing matches, whether or not UK is enabled.
     */
    fun selectStore(availableRegions: List<String>): Store {
        // Try to match a locale to a store
        val localeList = LocaleListCompat.getAdjustedDefault()
        for (i in 0 until localeList.size()) {
            val locale = localeList[i]
            val store = storeForLocale(locale)
            if (store != null && store.storeCode.uppercase(Locale.ROOT) in availableRegions) {
                return store
            }
        }

        // Fall back to UK
        return Store.UK
    }

    fun isOnline(): Boolean {
        return ConnectivityChecker(context).isConnected()
    }

    /**
     * The LanbeLix and MENA conditions are checked when this method is called, not at
     * subscription. Each extra load runs only after the base config completes, and an error in any
     * step ends the chain.
     */
    fun loadStartupConfig(): Completable {
        AssetCache.getInstance().clearAssets(context)
        SlotCache.getInstance().clearSlots(context)
        val facade = EvtelorFacadeHolder.facadeFor(context)
        // Saved before the facade is reset to a null token, so the earlier identifier can be put
        // back once the config load ends.
        val serviceIdentifier = facade.getServiceIdentifier()
        // The config asset is fetched with no auth token. The earlier identifier is put back when
        // the config load ends, whether it succeeds or fails.
        facade.reinitWithAuthToken(null)

        // Errors from cacheAsset are logged and still end the chain.
        val baseConfig = facade.getContentAsset("mobile_app_config")
            .doOnSuccess { AssetCache.getInstance().cacheAsset(context, it) }.doOnError(ContentAssetErrorLogger)
            .flatMapCompletable { contentAsset ->
                if (contentAsset.c_JSONData == null) {
                    // A missing JSON payload is reported with the same general error as a parse
                    // failure, and doFinally still restores the identifier.
                    return@flatMapCompletable Completable.error(LanvetroClientException(null, context.getString(R.string.error_general)))
                }

                try {
                    val appConfig = Gson().fromJson(contentAsset.c_JSONData, AppConfig::class.java)
                    AppCache.let { cache ->
                        cache.cacheLastRefreshed(System.currentTimeMillis())
                        cache.saveAppConfig(context, appConfig)
                    }
                    // Restores the identifier before completing. doFinally repeats this, which
                    // also covers the error paths.
                    facade.reinitWithAuthToken(serviceIdentifier)
                    return@flatMapCompletable Completable.complete()

                } catch (e: JsonSyntaxException) {
                    return@flatMapCompletable Completable.error(LanvetroClientException(null, context.getString(R.string.error_general)))
                }
            }
            .doFinally { facade.reinitWithAuthToken(serviceIdentifier) }

        // Only fetched when ActivityUtils reports a non-English context, otherwise this step
        // completes at once.
        val loadLanbeLix: Completable =
            if (ActivityUtils.isNotEnglish(context)) LanbeLix.fetchColoursMap(context) else Completable.complete()

        // Only MENA stores load mobile codes, so for any other store this step completes at once.
        val loadPhoneNumbers: Completable =
            if (SettingsRepo(context).store.isMENA()) PhoneNumberStore.loadMobileCodes(context) else Completable.complete()

        return baseConfig
            .andThen(loadLanbeLix)
            .andThen(loadPhoneNumbers)
    }

    fun isAppConfigEnabled(): Boolean {
        return AppCache.getAppConfig(this.context).isScarcityEnabled
    }

    fun getErrorString(error: Int): String {
        return context.getString(error)
    }

    fun getAppConfig(): AppConfig {
        return AppCache.getAppConfig(context)
    }

    fun remoteConfig() = LanvetroApp.remoteConfig

    /**
     * Only the country of the locale is checked, so en-GB, and any other language with country GB,
     * give Store.UK. Countries not listed give null, and selectStore skips them.
     */
    fun storeForLocale(locale: Locale): Store? {
        when(locale.country) {
            "AU" -> return Store.AU
            "GB" -> return Store.UK
            "US" -> return Store.US
            "FR" -> return Store.FR
            "IL" -> return Store.IL
            "IE" -> return Store.IE
            "DE" -> return Store.DE
            "AE" -> return Store.AE
            "SA" -> return Store.SA
            "QA" -> return Store.QA
            "KW" -> return Store.KW
            "BH" -> return Store.BH
            "OM" -> return Store.OM
            "JO" -> return Store.JO
            "SE" -> return Store.SE
        }

        return null
    }

    /**
     * Lint is suppressed because the Disposable is discarded, so this subscription is not tracked
     * or cancelled. A redeem ref of -1 means nothing is pending, and a successful void clears both
     * jigsaw refs.
     */
    @SuppressLint("CheckResult")
    fun redeemPendingJigsaw() {
        val prefs = SecurePrefs.getOrCreate(context)
        val index = prefs.jigsawRedeemRef
        if (index != -1) {
            val id = prefs.jigsawCusTransRef

            EvtelorFacadeHolder.facadeFor(context)
                    .voidRedeemJigsaw(id, index).subscribe(
                            Consumer<JigsawVoidRedeemResponse> {
                                SecurePrefs.getOrCreate(context).clearJigsawRefs()
                            },
                            JigsawRedeemErrorHandler
                    )
        }
    }

    fun changePassword(customerId: String, currentPassword: String, newPassword: String): Completable {
        return EvtelorFacadeHolder.facadeFor(context).changePassword(customerId, currentPassword, newPassword)
    }

    /**
     * Only updates local storage, storing the password in SecurePrefs and setting isUpdated. The
     * server-side change is the separate changePassword call.
     */
    fun saveNewPassword(newPassword: String) {
        SecurePrefs.getOrCreate(context).savePassword(newPassword)
        AppPrefs.fromContext(context).isUpdated = true
    }

    fun getPasswordRequirementMessage(): String {
        // The minimum length of 6 is passed as the first format argument of the string resource.
        return String.format(context.getString(R.string.at_lease_x_characters_long), 6)
    }

    /**
     * Uses the same 30-minute expiry as saveSession but leaves SessionManager untouched.
     */
    fun refreshSessionExpiry() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, 30)
        val prefs = AppPrefs.fromContext(context)
        prefs.setJwtTokenExpiryTimestamp(calendar.timeInMillis)
    }

    /**
     * A device counts as rooted when an su binary or the Superuser app sits in one of the usual
     * system paths.
     */
    fun isDeviceRooted(): Boolean {
        val paths = listOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
        // any stops at the first path that exists. The check only tests whether each file exists
        // and never runs it.
        return paths.any { java.io.File(it).exists() }
    }

    fun getDeeplinkCategory(canonicalUrl: String): Single<DeeplinkCategory> {
        return EvtelorFacadeHolder.facadeFor(context)
            .getDeeplinkCategory("${canonicalUrl}?getCategoryID")
    }
}

/*
 * Runs the app's startup, login, registration, store selection and deep-link routing, and reports
 * every outcome through LiveData fields that the screens observe. Startup goes from
 * fetchAppLocales to the rooted-device check and then to fetchConfig, which picks out-of-date,
 * restart, store-unavailable, restoring a saved session, or a guest session. Those paths end in
 * resolveSession or handleDeeplink, which post either a splash state or a deep-link Uri. The form
 * validators post an error string, or null, to a per-field LiveData and clear submitAttempted on
 * failure, and the text-change observables rerun the same validators. Every subscription made here
 * is added to disposables.
 */
package com.lanvetro.app.startup

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Patterns

import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.coast.R
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.PropertiesList
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent

import com.lanvetro.app.utils.LanvetroException

import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.Pair

import retrofit2.HttpException

import app.core.AppCache
import app.home.tabs.ContentAssetCache
import app.common.ValidationUtils
import app.retry.DisposingViewModel
import app.error.RetryActionError
import timber.log.Timber

class StartupViewModel(private val startupRepo: StartupRepo, private val settingsRepo: SettingsRepo) :
    DisposingViewModel() {
    
    /**
     * Each error field holds null while its input is valid, because the validators post null on
     * success and a localized message otherwise.
     */
    val emailError = MutableLiveData<String>()
    val confirmEmailError = MutableLiveData<String>()
    val passwordError = MutableLiveData<String>()
    val firstNameError = MutableLiveData<String>()
    val lastNameError = MutableLiveData<String>()
    val stateLiveData = MutableLiveData<StartupState>()
    /**
     * Only true is ever posted here, either for a non-DNS failure while loading config or for a
     * store that is missing from the store list.
     */
    val networkErrorVisible = MutableLiveData<Boolean>()
    /**
     * Target of handleDeeplink: every routing branch posts the in-app link the screen should open.
     */
    val deeplinkUri = MutableLiveData<Uri>()
    val layoutDirection = MutableLiveData<Boolean>()
    val selectedStore = MutableLiveData<Store>()
    val errorEvent = MutableLiveData<RetryActionError>()
    
    /**
     * Set to true at the start of login and register, and set back to false by any validator that
     * fails, so it stays true only while a submit has passed every check run so far.
     */
    var submitAttempted: Boolean = false
        private set
    /**
     * When this is non-null, resolveSession and loadCustomerAndIdentify hand off to handleDeeplink
     * instead of posting a splash state.
     */
    var deeplinkUrl: String? = null
    var storeChangeConfirmRequired: Boolean = false
    var restartRequired: Boolean = false
    /**
     * Assigned only by changeStore when confirmation is required, so applyTempStoreChange must not
     * run before that or the lateinit read throws.
     */
    private lateinit var tempChangeStore: Store
    var selectedIndex: Int = 0
    
    fun onSessionChanged() {
        startupRepo.requestPermissions()
    }
    
    /**
     * Returns null for an invalid email, and nothing is sent in that case. LOADING is posted
     * before the caller subscribes, so the request only starts when the caller subscribes to the
     * returned Completable.
     */
    fun resetPassword(email: String): Completable? {
        return if (validateEmail(email)) {
            stateLiveData.postValue(StartupState.LOADING)
            startupRepo.requestPasswordReset(email)
        } else {
            null
        }
    }
    
    /**
     * True when the saved store is not in the list from getStores, for example a store that has
     * since been removed from the remote list.
     */
    fun isStoreNotAvailable() = !settingsRepo.getStores()
        .contains(settingsRepo.store)
    
    /**
     * Success and failure differ only in the splash state they post; a pending deep link is routed
     * the same way in both cases.
     */
    fun resolveSession() {
        disposables.add(startupRepo.loginWithStoredCredentials().subscribe({
            if (deeplinkUrl != null) {
                handleDeeplink()
            } else {
                stateLiveData.postValue(StartupState.SPLASH_LOGGED_IN)
            }
        }, {
            if (deeplinkUrl != null) {
                handleDeeplink()
            } else {
                stateLiveData.postValue(StartupState.SPLASH_LOGGED_OUT)
            }
        }))
    }
    
    /**
     * The app counts as old only when the remote minimum is strictly greater than the installed
     * build number; an equal value passes.
     */
    fun isAppVersionOld() = startupRepo.remoteConfig().minVersionCode() >
        /**
         * getLongVersionCode reads the installed build's version code as a Long, so the comparison
         * with the remote minimum is made on whole build numbers.
         */
        LanvetroApp.instance.run { PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)) }
    
    /**
     * The new password is saved locally only after the server accepts the change. The error
     * carries a null retry action, so no retry is offered.
     */
    fun updatePassword(customerId: String, currentPassword: String, newPassword: String) {
        disposables.add(startupRepo.changePassword(customerId, currentPassword, newPassword)
            .subscribe(Action {
                startupRepo.saveNewPassword(newPassword)
                stateLiveData.postValue(StartupState.PASSWORD_UPDATE_SUCCESS)
            }, Consumer {
                errorEvent.postValue(RetryActionError(it, null))
                stateLiveData.postValue(StartupState.PASSWORD_UPDATE_FAIL)
            }))
    }
    
    /**
     * Restores the session and, on success, refreshes its expiry, caches the customer in the
     * background, routes to the deep link or the logged-in splash, and identifies the customer to
     * Exponea. Permissions are requested only after caching succeeds, and a caching failure is
     * only logged.
     */
    fun loadCustomerAndIdentify() {
        disposables.add(startupRepo.restoreSession()
            .subscribe(Consumer { customer ->
                startupRepo.refreshSessionExpiry()
                disposables.add(startupRepo.cacheCustomer(customer).subscribe(Action {
                    startupRepo.requestPermissions()
                }, Consumer {
                    Timber.d(it)
                }))
                if (deeplinkUrl != null) {
                    handleDeeplink()
                } else {
                    stateLiveData.postValue(StartupState.SPLASH_LOGGED_IN)
                }
                // Identify customer to Exponea with the email id
                val customerIds =
                    CustomerIds().withId("email_id", customer.email)
                // Missing first or last names are sent as empty strings, so the properties map
                // always has both keys.
                val map = HashMap<String, Any>()
                map["first_name"] = customer.first_name ?: ""
                map["last_name"] = customer.last_name ?: ""
                val propertiesList = PropertiesList(map)
                Exponea.identifyCustomer(customerIds, propertiesList)
            }, Consumer { it ->
                if (it is HttpException && it.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    startGuestFlow()
                } else {
                    if (startupRepo.hasStoredCredentials()) {
                        resolveSession()
                    } else if (deeplinkUrl != null) {
                        handleDeeplink()
                    } else {
                        stateLiveData.postValue(StartupState.SPLASH_LOGGED_OUT)
                    }
                }
            }))
    }
    
    /**
     * Starts these four steps one after another without waiting on any of them, and only
     * fetchAppLocales feeds the startup chain.
     */
    fun retryStartup() {
        fetchAppLocales()
        startupRepo.requestPermissions()
        startupRepo.redeemPendingJigsaw()
        startupRepo.fetchScarcitySubscriptions()
    }
    
    fun changeStore(store: Store) {
        // Choosing the store that is already selected does nothing, as judged by Store equality.
        if (selectedStore.value != store) {
            //Check if store change confirmation is required
            if (storeChangeConfirmRequired) {
                // The store is parked here until the screen confirms and calls
                // applyTempStoreChange.
                tempChangeStore = store
                stateLiveData.postValue(StartupState.REQUEST_STORE_CHANGE_CONFIRMATION)
            } else {
                settingsRepo.setStore(store)
                selectedStore.postValue(store)
                stateLiveData.postValue(StartupState.LOCALE_CHANGED)
                layoutDirection.postValue(settingsRepo.isRtl())
                // The cached country, menu and content-asset data is cleared so that it is
                // reloaded for the new store.
                AppCache.clearCountryCaches()
                AppCache.clearMenuCache()
                ContentAssetCache.clearCache()
            }
        }
    }
    
    fun login(email: String, password: String) {
        submitAttempted = true
        // The checks short-circuit, so when the email fails the password is not validated and
        // passwordError keeps its previous value.
        if (validateEmail(email) && validateRequired(password, passwordError)) {
            stateLiveData.postValue(StartupState.LOADING)
            disposables.add(startupRepo.logIn(email, password).subscribe({
                stateLiveData.postValue(StartupState.LOGIN_SUCCESS)
                startupRepo.requestPermissions()
                if (startupRepo.isOnline()) {
                    startupRepo.setupNotifications()
                }
            }, {
                // A migration failure sends a reset email and moves the screen into the forced
                // password update, posting FAILED if that request fails too.
                if (it is LanvetroException && it.type == LanvetroException.ErrorType.MIGRATION_FAIL) {
                    disposables.add(startupRepo.requestPasswordReset(email)
                        .subscribe(Action {
                            stateLiveData.postValue(StartupState.FORCE_PASSWORD_UPDATE)
                        }, Consumer {
                            stateLiveData.postValue(StartupState.FORCE_PASSWORD_UPDATE_FAILED)
                        }))
                } else {
                    // The retry reruns the whole login, validation included, with the same inputs.
                    errorEvent.postValue(RetryActionError(it,
                        { login(email, password) }))
                }
            }))
        }
    }
    
    fun register(
        email: String,
        confirmEmail: String,
        firstName: String,
        lastName: String,
        password: String,
        birthday: String,
        emailOptIn: Boolean,
        postOptIn: Boolean,
        smsOptIn: Boolean,
        thirdPartyOptIn: Boolean,
    ) {
        submitAttempted = true
        // In RTL layouts the effective post opt-in comes from the email opt-in instead of the post
        // opt-in.
        val effectivePostOptIn = if (settingsRepo.isRtl()) {
            emailOptIn
        } else {
            postOptIn
        }
        
        // Checks run in this order and stop at the first failure. For example, a blank last name
        // leaves the email, confirmation and password unchecked, and their errors keep their
        // previous values.
        if (validateRequired(firstName, firstNameError) &&
            validateRequired(lastName, lastNameError) &&
            validateEmail(email) &&
            checkEmailsMatch(email, confirmEmail) &&
            validatePassword(password, null)
        ) {
            stateLiveData.postValue(StartupState.LOADING)
            // smsOptIn is passed before effectivePostOptIn here, which follows the repository's
            // parameter order rather than this method's.
            disposables.add(startupRepo.register(email,
                firstName,
                lastName,
                password,
                birthday,
                emailOptIn,
                smsOptIn,
                effectivePostOptIn,
                thirdPartyOptIn)
                .subscribe({
                    stateLiveData.postValue(StartupState.REGISTRATION_SUCCESS)
                    startupRepo.requestPermissions()
                    if (startupRepo.isOnline()) {
                        startupRepo.setupNotifications()
                    }
                }, {
                    stateLiveData.postValue(StartupState.ERROR)
                    // The retry passes effectivePostOptIn in the postOptIn slot, and the RTL rule
                    // maps it again on rerun, so the value the repository receives stays the same.
                    errorEvent.postValue(RetryActionError(it, {
                        register(email,
                            confirmEmail,
                            firstName,
                            lastName,
                            password,
                            birthday,
                            emailOptIn,
                            effectivePostOptIn,
                            smsOptIn,
                            thirdPartyOptIn)
                    }))
                }))
            
        }
    }
    
    fun emailObservable(inputEditText: TextInputEditText): Observable<Boolean> {
        // RxBinding emits the current text on subscribe, so validation runs at once. Because
        // validation happens in map before debounce, error LiveData updates on every keystroke and
        // only the Boolean result is debounced.
        return RxTextView.textChanges(inputEditText)
            .map { it -> validateEmail(it) }.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    fun passwordObservable(inputEditText: TextInputEditText): Observable<Boolean> {
        return RxTextView.textChanges(inputEditText)
            .map {
                validatePassword(it, null)
            }.debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
    }
    
    fun passwordPairObservable(
        inputEditText: TextInputEditText,
        currentPasswordInput: TextInputEditText?,
    ): Observable<Pair<Boolean, Boolean>> {
        return RxTextView.textChanges(inputEditText).map {
            // The first value treats an empty field as acceptable, so no error is flagged before
            // typing. The second is strict, so it is true only for a password that passes
            // validatePassword.
            Pair(it.isEmpty() || validatePassword(it, currentPasswordInput?.text.toString()),
                validatePassword(it, currentPasswordInput?.text.toString()))
        }.debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
    }
    
    fun emailMatchObservable(
        email: TextInputEditText,
        confirmEmail: TextInputEditText,
    ): Observable<Boolean> {
        // combineLatest emits only after both fields have emitted. No observeOn is applied, so
        // results arrive on the scheduler that debounce uses rather than on the main thread.
        return Observable.combineLatest(RxTextView.textChangeEvents(email),
            RxTextView.textChangeEvents(confirmEmail),
            BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { event1, event2 ->
                checkEmailsMatch(event1.text().toString(),
                    event2.text().toString())
            }).debounce(300, TimeUnit.MILLISECONDS)
    }
    
    fun startGuestFlow() {
        // After the guest token arrives, resolveSession decides between the deep link and the
        // splash states.
        disposables.add(startupRepo.requestGuestToken()
            .subscribe(Consumer {
                resolveSession()
            }, Consumer {
                errorEvent.postValue(RetryActionError(it, {
                    startGuestFlow()
                }))
            }))
    }
    
    fun checkEmailsMatch(email: String, confirmEmail: String): Boolean {
        val error =
            if (email != confirmEmail) startupRepo.getErrorString(R.string.Emails_must_match_error) else null
        
        confirmEmailError.postValue(error)
        if (error != null) {
            submitAttempted = false
        }
        return error == null
    }
    
    fun getStores(): List<Store>? {
        return settingsRepo.getStores()
    }
    
    fun fetchAppLocales() {
        // A DNS failure (UnknownHostException) offers a retry of this method, while any other
        // error shows the network error view. A rooted device stops the chain at the ROOTED state.
        disposables.add(startupRepo.loadGlobalConfig().subscribe(Action {
            // Look for rooted device and trigger warning
            if (startupRepo.isDeviceRooted()) {
                stateLiveData.postValue(StartupState.ROOTED)
            } else {
                fetchConfig()
            }
        }, Consumer {
            Timber.d(it)
            if (it is UnknownHostException) {
                errorEvent.postValue(RetryActionError(it, {
                    fetchAppLocales()
                }))
            } else {
                Timber.d(it)
                networkErrorVisible.postValue(true)
            }
        }))
        
        // Runs as soon as the request is started, without waiting for the config result.
        if (startupRepo.isOnline()) {
            startupRepo.setupNotifications()
        }
    }
    
    fun fetchConfig(silent: Boolean = false) {
        disposables.add(startupRepo.loadStartupConfig()
            .retry(5)
            .subscribe(Action {
                // Branches are checked in order. For example, an old app with restartRequired also
                // set posts APP_OUT_OF_DATE, and silent skips every other check.
                when {
                    silent -> stateLiveData.postValue(StartupState.CONFIG_UPDATED)
                    isAppVersionOld() -> postAppOutOfDate()
                    restartRequired -> stateLiveData.postValue(StartupState.RESTART_APP)
                    isStoreNotAvailable() -> postNetworkError()
                    else ->
                        if (startupRepo.hasStoredToken()) {
                            loadCustomerAndIdentify()
                        } else {
                            startGuestFlow()
                        }
                }
            }, Consumer {
                Timber.d(it)
                if (it is UnknownHostException) {
                    errorEvent.postValue(RetryActionError(it, {
                        // The retry calls fetchConfig with its default, so it always runs the full
                        // non-silent routing.
                        fetchConfig()
                    }))
                } else {
                    Timber.d(it)
                    networkErrorVisible.postValue(true)
                }
            }))
    }
    
    fun postAppOutOfDate() {
        stateLiveData.postValue(StartupState.APP_OUT_OF_DATE)
    }
    
    fun postNetworkError() {
        networkErrorVisible.postValue(true)
    }
    
    fun getStoreDrawable(store: Store): Drawable? {
        return settingsRepo.getStoreFlagDrawable(store)
    }
    
    fun getStoreName(store: Store): String? {
        return settingsRepo.getStoreName(store)
    }
    
    fun refreshLayoutDirection() {
        layoutDirection.postValue(settingsRepo.isRtl())
    }
    
    fun refreshSelectedStore() {
        selectedStore.postValue(settingsRepo.store)
    }
    
    fun validateEmail(inputText: CharSequence): Boolean {
        // Blank input such as "  " gets the required-field message, input such as "abc" gets the
        // invalid-email message, and only a full Patterns.EMAIL_ADDRESS match passes.
        val isValid = inputText.isNotEmpty() &&
            Patterns.EMAIL_ADDRESS.matcher(inputText).matches()
        
        emailError.postValue(when {
            isValid -> null
            inputText.isNotBlank() -> startupRepo.getErrorString(R.string.Please_enter_a_valid_email_address_error)
            else -> startupRepo.getErrorString(R.string.field_is_required)
        })
        if (!isValid) {
            submitAttempted = false
        }
        
        return isValid
    }
    
    fun validateRequired(inputText: CharSequence, errorField: MutableLiveData<String>): Boolean {
        // Whitespace-only input fails because isNotBlank rejects it.
        val isValid = inputText.isNotEmpty() && inputText.isNotBlank()
        errorField.postValue(if (isValid) null else startupRepo.getErrorString(R.string.field_is_required))
        if (!isValid) {
            submitAttempted = false
        }
        return isValid
    }
    
    // A password must be at least 6 characters and differ from the other password given
    fun validatePassword(password: CharSequence, currentPassword: CharSequence?): Boolean {
        // With a null currentPassword only the blank and length rules apply.
        val isValid = password.isNotBlank() &&
            password.isNotEmpty() &&
            password.length >= 6 &&
            password.toString() != currentPassword
        // The length check decides the message. "abc" gets the requirement message, while a
        // failure of six characters or more gets the required-field message, such as six spaces or
        // a copy of the current password.
        passwordError.postValue(when {
            isValid -> null
            password.length < 6 -> startupRepo.getPasswordRequirementMessage()
            else -> startupRepo.getErrorString(R.string.field_is_required)
        })
        
        if (!isValid) {
            submitAttempted = false
        }
        
        return isValid
    }
    
    fun observeRequiredField(
        inputEditText: TextInputEditText,
        error: MutableLiveData<String>,
    ): Observable<Boolean> {
        // Same pattern as emailObservable: errors post on each keystroke, and only the Boolean
        // result is debounced.
        return RxTextView.textChanges(inputEditText)
            .map { validateRequired(it, error) }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * Precondition: changeStore must have stored tempChangeStore first. The caches are cleared
     * before the store is saved.
     */
    fun applyTempStoreChange() {
        AppCache.clearMenuCache()
        AppCache.clearCountryCaches()
        ContentAssetCache.clearCache()
        settingsRepo.setStore(tempChangeStore)
        selectedStore.postValue(tempChangeStore)
        stateLiveData.postValue(StartupState.LOCALE_CHANGED)
        layoutDirection.postValue(settingsRepo.isRtl())
    }
    
    @Throws(URISyntaxException::class)
    fun handleDeeplink() {
        // The snapshot is used for routing below, so later branches work on this local copy.
        val deeplink = deeplinkUrl
        // With no pending link, the screen is sent to the home deep link.
        if (deeplinkUrl == null) {
            deeplinkUri.postValue(Uri.parse(startupRepo.buildDeeplink("home")))
        }
        deeplink?.let {
            LanvetroApp.appConfig.updateStore(LanvetroApp.instance.applicationContext,
                settingsRepo.store)
            val linkParts = it.split("/").filter { it.isNotBlank() }
            // This branch does not return, so the checks below still run and may post a second
            // Uri.
            if (it.contains("/").not()) {
                deeplinkUri.postValue(Uri.parse(startupRepo.buildDeeplink("home")))
            }
            val parsedUri = Uri.parse(it)
            // Attempt to find product reference_code in link
            ValidationUtils.extractReferenceCode(parsedUri.lastPathSegment?.removeSuffix(".html"))
                ?.let {
                    // Found reference code so go to PDP
                    deeplinkUri.postValue(Uri.parse(startupRepo.buildDeeplink("branch_product/$it")))
                    return
                }
            
            //Check if link is for search
            if (it.contains("/search?") && parsedUri.query != null) {
                deeplinkUri.postValue((Uri.parse(startupRepo.buildDeeplink("branch_search/?${parsedUri.query}"))))
                return@let
            }
            
            //Check if link is for promo
            if (linkParts.any { it.equals("promo", true) }) {
                deeplinkUri.postValue((Uri.parse(startupRepo.buildDeeplink("branch_cat/?cat=${parsedUri.lastPathSegment}"))))
                return@let
            }
            
            //Check if link is for landing page
            if (it.contains("/landing-page") || it.startsWith(startupRepo.buildDeeplink(""))) {
                deeplinkUri.postValue(Uri.parse(it))
                return@let
            }
            // Rebuild the link without its query before looking up the category
            val linkWithoutQuery = URI(parsedUri.scheme,
                parsedUri.authority,
                parsedUri.path,
                null,
                parsedUri.fragment).toString()
            
            // If no branch above matched, the category is resolved remotely, and any failure falls
            // back to the home link.
            disposables.add(startupRepo.getDeeplinkCategory(linkWithoutQuery)
                .subscribe({
                    deeplinkUri.postValue(Uri.parse(startupRepo.buildDeeplink("branch_cat/?cat=${it.categoryId}")))
                }, {
                    Timber.d(it)
                    deeplinkUri.postValue(Uri.parse(startupRepo.buildDeeplink("home")))
                }))
        }
    }
}

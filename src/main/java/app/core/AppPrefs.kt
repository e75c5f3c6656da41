/*
 * Persists app and customer state in one private SharedPreferences file, reached through a single
 * process-wide instance that fromContext creates on first use. Most members are typed getters and
 * setters over one key each. Some write with commit, which blocks until the disk write finishes
 * and returns its result; others use apply, which updates memory at once and writes to disk in the
 * background. Login state enters through saveSession or setCustomer and is read back through
 * isLoggedIn and the name getters, while the email and password given to saveSession go to
 * SecurePrefs. App config, the click and collect address, product history, content slots and
 * assets are stored as JSON strings, and the slot and asset lists drop expired entries each time
 * they are read.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.common.DateUtils
import app.cache.GsonProvider
import app.home.tabs.ContentAssetCache
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.aldabex.StoreDetails
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Silences the lint check that recommends apply over commit, because many setters here
 * deliberately use the synchronous commit.
 */
@SuppressLint("ApplySharedPref")
class AppPrefs private constructor(
    private val context: Context,
    private val prefs: SharedPreferences
) {

    companion object {
        const val PREFS_CUSTOMER_TYPE: String = "com.lanvetro.app.PREFS_CUSTOMER_TYPE"
        const val PREFS_CUSTOMER_NO: String = "com.lanvetro.app.PREFS_CUSTOMER_NO"
        const val PREFS_CUSTOMER_ID: String = "com.lanvetro.app.PREFS_CUSTOMER_ID"
        private const val PREFS_GUEST_TOKEN: String = "com.lanvetro.app.PREFS_GUEST_TOKEN"
        private const val PREFS_USER_TOKEN: String = "com.lanvetro.app.PREFS_USER_TOKEN"
        private const val PREFS_CUSTOMER_STORE: String = "com.lanvetro.app.PREFS_CUSTOMER_STORE"
        private const val PREFS_FIREBASE_TOKEN: String = "com.lanvetro.app.PREFS_FIREBASE_TOKEN"
        private const val PREFS_PUSH_NOTIFICATIONS: String = "com.lanvetro.app.PREFS_PUSH_NOTIFICATIONS"
        private const val PREFS_CURRENT_APP_RATING: String = "com.lanvetro.app.PREFS_CURRENT_APP_RATING"
        private const val PREFS_STEP_CHALLENGE_PROFILE: String = "PREFS_STEP_CHALLENGE_PROFILE"
        private const val PREFS_STEP_CHALLENGE_UID: String = "PREFS_STEP_CHALLENGE_UID"
        private const val PREFS_LIVE_CHALLANGE_JOINED: String = "PREFS_LIVE_CHALLANGE_JOINED"
        private const val PREFS_CHALLENGE_END_DATE: String = "PREFS_CHALLENGE_END_DATE"
        private const val PREFS_PROFILE_STEP_DATE: String = "PREFS_PROFILE_STEP_DATE"
        private const val PREFS_PROFILE_STEP_NAV: String = "PREFS_PROFILE_STEP_NAV"
        private const val PREFS_UPDATED = "PREFS_UPDATED"

        private const val PREFS_JWT_TOKEN_EXPIRE_TIME = "com.lanvetro.app.PREFS_JWT_TOKEN_EXPIRE_TIME"

        private const val PREFS_CURRENT_CHECKOUT_COUNT = "PREFS_CURRENT_CHECKOUT_COUNT"

        private const val PREFS_CURRENT_SIGN_IN_TIME = "PREFS_CURRENT_SIGN_IN_TIME"
        private const val PREFS_OPTED_IN_TO_NOTIFICATIONS = "PREFS_OPTED_IN_TO_NOTIFICATIONS"
        private const val PREFS_CUSTOMER_FIRST_NAME = "com.lanvetro.app.PREFS_CUSTOMER_FIRST_NAME"
        private const val PREFS_CUSTOMER_LAST_NAME = "com.lanvetro.app.PREFS_CUSTOMER_LAST_NAME"
        private const val PREFS_HOME_BASKET_TIMESTAMP = "com.lanvetro.app.PREFS_HOME_BASKET_TIMESTAMP"
        private const val PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT =
            "PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT"
        private const val UNREAD_MESSAGE_COUNT = "UNREAD_MESSAGE_COUNT"
        private const val PREFS_USER_EMPTIED_CART_THIS_SESSION =
            "com.lanvetro.app.PREFS_USER_EMPTIED_CART_THIS_SESSION"
        private const val PREFS_USER_PRESSED_NOTIFY_ME = "com.lanvetro.app.PREFS_USER_PRESSED_NOTIFY_ME"
        private const val PREFS_APP_CURRENCY = "com.lanvetro.app.APP_CURRENCY"
        private const val PREFS_APP_LANGUAGE = "com.lanvetro.app.APP_LANGUAGE"

        private const val PREFS_CUSTOMER_GENDER = "com.lanvetro.app.PREFS_GENDER_INDEX"

        private const val PREFS_DARK_MODE = "darkMode"

        private const val PREFS_SHOP_TAB = "com.lanvetro.app.PREFS_SHOP_TAB"

        private const val PREFS_AVAILABLE_REGIONS = "com.lanvetro.app.AVAILABLE_REGIONS"

        private const val PREFS_SHOULD_PAYMENT_OPTION_BE_LIST =
            "com.lanvetro.app.PAYMENT_OPTION_SHOULD_BE_LIST"

        // JSON-serialised AppConfig
        const val APP_CONFIG: String = "com.lanvetro.app.APP_CONFIG"

        const val VIEW_PAGER_POSITION: String = "com.lanvetro.app.VIEW_PAGER_POSITION"

        private const val PREFS_PREMIER_ELIGIBILITY_POSTCODE =
            "com.lanvetro.app.PREFS_PREMIER_ELIGIBILITY_POSTCODE"

        private const val PERSISTED_ADDRESS_CLICK_COLLECT =
            "com.lanvetro.app.PERSISTED_ADDRESS_CLICK_COLLECT"

        private const val CONTENT_SLOTS_IN_DISK = "com.lanvetro.app.CONTENT_SLOTS_IN_DISK"

        private const val ASSETS_IN_DISK = "com.lanvetro.app.ASSETS_IN_DISK"

        /**
         * The trailing underscore is there because productHistoryKey appends a store code to this
         * prefix, giving one history list per store.
         */
        private const val PREFS_PRODUCT_HISTORY_LIST = "com.lanvetro.app.PREFS_PRODUCT_HISTORY_LIST_"

        private const val LOCATION_PROMPT_SHOWN = "com.lanvetro.app.LOCATION_PROMPT_SHOWN"

        private const val NOTIFICATION_PROMPT_SHOWN = "com.lanvetro.app.NOTIFICATION_PROMPT_SHOWN"

        const val HASH_BROWN_3DS = "hashBrown3ds"

        const val PREFS_FILTERED_PLP = "PREFS_FILTERED_PLP"

        const val PREFS_ANALYTICS_ENABLED = "PREFS_ANALYTICS_ENABLED"

        const val PREFS_PLP_MODE = "com.lanvetro.app.PREFS_PLP_MODE"

        const val SESSION_COUNT = "com.lanvetro.app.SESSION_COUNT"

        private const val PREFS_PINPOINT = "PREFS_PINPOINT"

        const val AUTOPLAY = "autoplay"

        /**
         * Holds the single instance; once set it is never replaced or cleared.
         */
        private var instance: AppPrefs? = null

        /**
         * The first call builds the instance from the context it is given. Every later call
         * returns that same instance and ignores its argument.
         */
        fun fromContext(context: Context): AppPrefs {
            if (instance == null) {
                // MODE_PRIVATE restricts the file to this app. Every key in this class lives in
                // this one file, so clear() wipes all of them together.
                val prefs = context.getSharedPreferences("com.lanvetro.app.PREFS", Context.MODE_PRIVATE)
                instance = AppPrefs(context, prefs)
            }

            return instance!!
        }
    }

    /**
     * Parses the stored JSON into an OrderAddress. A missing key reads as an empty string, and a
     * value that Gson rejects with JsonParseException is swallowed, so both cases yield null
     * instead of throwing.
     */
    fun getClickCollectAddress(): OrderAddress? {
        val value = prefs.getString(PERSISTED_ADDRESS_CLICK_COLLECT, "")
        var address: OrderAddress? = null

        try {
            address = Gson().fromJson(value, OrderAddress::class.java)
        } catch (e: JsonParseException) {
        }

        return address
    }

    /**
     * Passing null stores the JSON text null, which getClickCollectAddress parses back to null.
     */
    fun setClickCollectAddress(address: OrderAddress?) {
        val json = Gson().toJson(address)
        prefs.edit().putString(PERSISTED_ADDRESS_CLICK_COLLECT, json).apply()
    }

    /**
     * Returns an empty string rather than null when no postcode has been saved.
     */
    fun getPremierEligibilityPostcode(): String? {
        return prefs.getString(PREFS_PREMIER_ELIGIBILITY_POSTCODE, "")
    }

    /**
     * Stores an empty password in SecurePrefs, then takes setCustomer's null branch, which blanks
     * the id and token so isLoggedIn becomes false.
     */
    fun clearCustomer() {
        SecurePrefs.getOrCreate(context).savePassword("")
        setCustomer(null, null)
    }

    fun setPremierPostcode(postcode: String) {
        prefs.edit().putString(PREFS_PREMIER_ELIGIBILITY_POSTCODE, postcode).commit()
    }

    /**
     * Reads userPassword from SecurePrefs on every access; nothing is cached in this class.
     */
    val secureToken: String?
        get() = SecurePrefs.getOrCreate(context).userPassword

    fun setGuestToken(token: String?) {
        prefs.edit().putString(PREFS_GUEST_TOKEN, token).commit()
    }

    fun setJwtTokenExpiryTimestamp(value: Long) {
        prefs.edit().putLong(PREFS_JWT_TOKEN_EXPIRE_TIME, value).commit()
    }

    val userToken: String?
        get() = prefs.getString(PREFS_USER_TOKEN, null)

    fun clear() {
        prefs.edit().clear().apply()
    }

    val guestToken: String?
        get() = prefs.getString(PREFS_GUEST_TOKEN, null)

    /**
     * Yields 0 when setJwtTokenExpiryTimestamp has never been called.
     */
    val jwtTokenExpireTime: Long
        get() = prefs.getLong(PREFS_JWT_TOKEN_EXPIRE_TIME, 0L)

    val customerStore: String?
        get() = prefs.getString(PREFS_CUSTOMER_STORE, null)

    var customerNo: String?
        get() = prefs.getString(PREFS_CUSTOMER_NO, null)
        set(value) {
            prefs.edit().putString(PREFS_CUSTOMER_NO, value).commit()
        }

    fun setCustomerType(value: String?) {
        prefs.edit().putString(PREFS_CUSTOMER_TYPE, value).apply()
    }

    fun getCustomerType(): String? {
        return prefs.getString(PREFS_CUSTOMER_TYPE, null)
    }

    /**
     * Logs the theme to analytics before storing it; the analytics flag is true only when mode is
     * 2.
     */
    fun setDarkMode(mode: Int) {
        Analytics.createInstance(context.applicationContext).logColourTheme(mode == 2)
        prefs.edit().putInt(PREFS_DARK_MODE, mode).apply()
    }

    /**
     * Falls back to 1 when no mode has been stored.
     */
    fun getDarkMode() : Int {
        return prefs.getInt(PREFS_DARK_MODE, 1)
    }

    fun setFilteredPlp(isFiltered: Boolean) {
        prefs.edit().putBoolean(PREFS_FILTERED_PLP, isFiltered).apply()
    }

    fun isFilteredPlp(): Boolean {
        return prefs.getBoolean(PREFS_FILTERED_PLP, false)
    }

    private fun setCustomerFirstName(value: String?) {
        prefs.edit().putString(PREFS_CUSTOMER_FIRST_NAME, value).commit()
    }

    fun getCustomerFirstName(): String? {
        return prefs.getString(PREFS_CUSTOMER_FIRST_NAME, null)
    }

    /**
     * Returns null if either part is missing. For example, first name Ann and last name Lee give
     * "Ann Lee", but a missing last name gives null rather than "Ann".
     */
    fun getCustomerFullName(): String? {
        val nameParts = listOf(getCustomerFirstName(), getCustomerLastName())
        if (nameParts.contains(null)) {
            return null
        }

        return nameParts.joinToString(" ")
    }

    private fun setCustomerLastName(value: String?) {
        prefs.edit().putString(PREFS_CUSTOMER_LAST_NAME, value).commit()
    }

    fun getCustomerLastName(): String? {
        return prefs.getString(PREFS_CUSTOMER_LAST_NAME, null)
    }

    fun setGenderIndex(value: Int) {
        prefs.edit().putInt(PREFS_CUSTOMER_GENDER, value).apply()
    }

    fun getFirebaseToken(): String? {
        return prefs.getString(PREFS_FIREBASE_TOKEN, null)
    }

    fun setFirebaseToken(newToken: String) {
        prefs.edit().putString(PREFS_FIREBASE_TOKEN, newToken).commit()
    }

    /**
     * Defaults to true, so notifications count as enabled until something explicitly stores false.
     */
    var pushNotifications: Boolean
        get() = prefs.getBoolean(PREFS_PUSH_NOTIFICATIONS, true)
        set(value) {
            prefs.edit().putBoolean(PREFS_PUSH_NOTIFICATIONS, value).commit()
        }

    /**
     * Clamps the stored value into 1..5 and maps negative values to null. An unset rating reads as
     * 0 and becomes 1; 7 becomes 5; -1 becomes null.
     */
    val appRating: Int?
        get() {
            val value = prefs.getInt(PREFS_CURRENT_APP_RATING, 0)
            return if (value >= 0) max(1, min(value, 5)) else null
        }

    fun setAppRating(value: Int) {
        prefs.edit().putInt(PREFS_CURRENT_APP_RATING, value).commit()
    }

    var checkoutCount: Int
        get() {
            return prefs.getInt(PREFS_CURRENT_CHECKOUT_COUNT, 0)
        }
        set(value) {
            prefs.edit().putInt(PREFS_CURRENT_CHECKOUT_COUNT, value).apply()
        }

    /**
     * A stored 0 marks "never set" and yields null. Any other value is passed through
     * DateUtils.toIsoString.
     */
    val currentSignInTime: String?
        get() {
            val currentSignInTime = prefs.getLong(PREFS_CURRENT_SIGN_IN_TIME, 0L)

            if (currentSignInTime == 0L) { return null }

            return DateUtils.toIsoString(currentSignInTime)
        }

    /** The analytics switch of App settings. */
    var analyticsEnabled: Boolean
        get() = prefs.getBoolean(PREFS_ANALYTICS_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(PREFS_ANALYTICS_ENABLED, value).apply()
        }

    var pinpoint: Boolean
        get() = prefs.getBoolean(PREFS_PINPOINT, false)
        set(value) {
            prefs.edit().putBoolean(PREFS_PINPOINT, value).apply()
        }

    /**
     * The step challenge string fields below default to an empty string rather than null, so
     * callers see "" until a value is written.
     */
    var isStepChallengeProfile: Boolean
        get() = prefs.getBoolean(PREFS_STEP_CHALLENGE_PROFILE, false)
        set(value) {
            prefs.edit().putBoolean(PREFS_STEP_CHALLENGE_PROFILE, value).apply()
        }
    var stepChallengeUid: String?
        get() = prefs.getString(PREFS_STEP_CHALLENGE_UID, "")
        set(value) {
            prefs.edit().putString(PREFS_STEP_CHALLENGE_UID, value).apply()
        }

    var profileStepDate: String?
        get() = prefs.getString(PREFS_PROFILE_STEP_DATE,"")
        set(value) {
            prefs.edit().putString(PREFS_PROFILE_STEP_DATE, value).apply()
        }

    var profileStepNav: String?
        get() = prefs.getString(PREFS_PROFILE_STEP_NAV,"")
        set(value) {
            prefs.edit().putString(PREFS_PROFILE_STEP_NAV, value).apply()
        }

    var liveChallengeJoined: String?
        get() = prefs.getString(PREFS_LIVE_CHALLANGE_JOINED, "")
        set(value) {
            prefs.edit().putString(PREFS_LIVE_CHALLANGE_JOINED, value).apply()
        }

    var challengeEndDate: String?
        get() = prefs.getString(PREFS_CHALLENGE_END_DATE, "")
        set(value) {
            prefs.edit().putString(PREFS_CHALLENGE_END_DATE, value).apply()
        }

    var basketTimestamp: Long
        get() = prefs.getLong(PREFS_HOME_BASKET_TIMESTAMP, 0L)
        set(value) {
            prefs.edit().putLong(PREFS_HOME_BASKET_TIMESTAMP, value).apply()
        }

    /**
     * These generic accessors take the raw key from the caller. They write with commit, so the
     * value is on disk when the call returns.
     */
    fun putStringValue(key: String, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    fun putBooleanValue(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).commit()
    }

    fun getStringValue(key: String): String? {
        return prefs.getString(key, null)
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    var analyticsLastStepCount: Int
        get() = prefs.getInt(PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT, 0)
        set(value) {
            prefs.edit().putInt(PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT, value).apply()
        }

    var unreadMessageCount: Int
        get() = prefs.getInt(UNREAD_MESSAGE_COUNT, 0)
        set(value) {
            prefs.edit().putInt(UNREAD_MESSAGE_COUNT, value).apply()
        }

    /**
     * Goes through putBooleanValue, so unlike most flags here it is written with commit.
     */
    var emptiedCartThisSession: Boolean
        get() = getBooleanValue(PREFS_USER_EMPTIED_CART_THIS_SESSION, false)
        set(value) = putBooleanValue(PREFS_USER_EMPTIED_CART_THIS_SESSION, value)

    var pressedNotifyMe: Boolean
        get() = getBooleanValue(PREFS_USER_PRESSED_NOTIFY_ME, false)
        set(value) = putBooleanValue(PREFS_USER_PRESSED_NOTIFY_ME, value)

    var appCurrency: String?
        get() = prefs.getString(PREFS_APP_CURRENCY, null)
        set(value) {
            prefs.edit().putString(PREFS_APP_CURRENCY, value).apply()
        }

    var shopTab: Int
        get() = prefs.getInt(PREFS_SHOP_TAB, 0)
        set(value) {
            prefs.edit().putInt(PREFS_SHOP_TAB, value).apply()
        }

    /**
     * Defaults to 2 when no mode has been stored.
     */
    var plpMode: Int
        get() = prefs.getInt(PREFS_PLP_MODE, 2)
        set(value) {
            prefs.edit().putInt(PREFS_PLP_MODE, value).apply()
        }

    /**
     * Uses contains so an unset value can be told apart from a stored false;
     * clearPaymentOptionSetting removes the key and makes this false again.
     */
    fun hasPaymentOptionSetting(): Boolean = prefs.contains(PREFS_SHOULD_PAYMENT_OPTION_BE_LIST)

    /**
     * Deserialises a fresh AppConfig from JSON on every access, so callers pay the parse each
     * time. When nothing is stored, a default AppConfig() is returned. A stored string that is not
     * valid JSON makes Gson throw here, since nothing catches it.
     */
    val appConfig: AppConfig
        get() {
            val gson = Gson()
            val prefsValue = prefs.getString(APP_CONFIG, null)

            return if (prefsValue != null) {
                 gson.fromJson(prefsValue, AppConfig::class.java)
            } else {
                AppConfig()
            }
        }

    /**
     * When no language is stored, returns the device's current default locale language instead of
     * null.
     */
    val appLanguage: String?
        get() = prefs.getString(PREFS_APP_LANGUAGE, Locale.getDefault().language)

    /**
     * The setter is private, so only setCustomer writes this value.
     */
    var customerId: String?
        get() = prefs.getString(PREFS_CUSTOMER_ID, null)
        private set(value) {
            prefs.edit().putString(PREFS_CUSTOMER_ID, value).commit()
        }

    fun setLastViewPagerPosition(value: Int) {
        prefs.edit().putInt(VIEW_PAGER_POSITION, value).commit()
    }

    /**
     * Needs both a non-empty customer id and a non-empty user token. After setCustomer(null, …)
     * both are blank, so this is false.
     */
    val isLoggedIn: Boolean
        get() = !customerId.isNullOrEmpty() && !userToken.isNullOrEmpty()

    var isUpdated: Boolean
        get() = prefs.getBoolean(PREFS_UPDATED, false)
        set(value) {
            prefs.edit().putBoolean(PREFS_UPDATED, value).apply()
        }

    var autoplay: String?
        get() = prefs.getString(AUTOPLAY, null)
        set(value) {
            prefs.edit().putString(AUTOPLAY, value).apply()
        }

    /**
     * Serialises the whole config with commit, replacing any earlier JSON in one write.
     */
    fun setAppConfig(appConfig: AppConfig) {
        prefs.edit().putString(APP_CONFIG, Gson().toJson(appConfig)).commit()
    }

    private fun setUserToken(token: String?) {
        prefs.edit().putString(PREFS_USER_TOKEN, token).commit()
    }

    fun setCustomerStore(store: String) {
        prefs.edit().putString(PREFS_CUSTOMER_STORE, store).commit()
    }

    // Setting user data

    fun saveSession(email: String, password: String, customer: Customer, userToken: String) {
        // Sends the credentials to SecurePrefs first, then records the customer fields and token
        // in this file through setCustomer.
        SecurePrefs.getOrCreate(context).saveEmail(email)
        SecurePrefs.getOrCreate(context).savePassword(password)
        this.setCustomer(customer, userToken)
    }

    var isLocationPromptShown: Boolean
        get() = prefs.getBoolean(LOCATION_PROMPT_SHOWN, false)
        set(value) {
            prefs.edit().putBoolean(LOCATION_PROMPT_SHOWN, value).apply()
        }

    var isNotificationPromptShown: Boolean
        get() = prefs.getBoolean(NOTIFICATION_PROMPT_SHOWN, false)
        set(value) {
            prefs.edit().putBoolean(NOTIFICATION_PROMPT_SHOWN, value).apply()
        }

    /**
     *  On Disk Implementation
     */

    fun setSlotsOnDisk(value: List<ContentSlot>) {
        // Replaces the whole stored slot list in one commit; nothing is merged with what was
        // there.
        prefs.edit().putString(CONTENT_SLOTS_IN_DISK, GsonProvider.getInstance().getGson().toJson(value)).commit()
    }

    /**
     * Parses the stored slot list (or an empty list when the key is unset), keeps only slots whose
     * expiry date is still in the future, and returns a copy of the survivors.
     */
    fun getSlotsOnDisk(): ArrayList<ContentSlot> {
        val jsonString = prefs.getString(CONTENT_SLOTS_IN_DISK, "[]")
        val list: MutableList<ContentSlot> =
            Gson().fromJson(jsonString, object : TypeToken<List<ContentSlot>>() {}.type)
        val checkedList = arrayListOf<ContentSlot>()
        list.forEach {
            // A slot with no dateToExpireFromDisk falls through to false and is dropped along with
            // expired ones.
            val hasNotExpired = it.dateToExpireFromDisk?.let { date ->
                val now = Calendar.getInstance()
                val exp = Calendar.getInstance().apply {
                    time = date
                }

                now.before(exp)
            } ?: false

            if (hasNotExpired) {
                checkedList.add(it)
            }
        }

        // Writes back only when something was dropped. For example, with three stored slots and
        // one expired, the two survivors are saved and returned.
        if (list.size != checkedList.size) {
            setSlotsOnDisk(checkedList)
        }

        return ArrayList(checkedList)
    }

    fun clearSlotsOnDisk() {
        setSlotsOnDisk(emptyList())
    }

    /**
     * Each lookup re-reads and re-filters the full list, so it also prunes expired slots from
     * disk.
     */
    fun findSlotById(contentSlotId: String): ContentSlot? {
        return getSlotsOnDisk().find { it.id == contentSlotId }
    }

    /**
     * Adds the slot with the given expiry only if no stored slot shares its id. An existing slot
     * keeps its old expiry, and the passed slot is left unmodified in that case.
     */
    fun addSlotToDisk(contentSlot: ContentSlot, expiryDate: Date) {
        val list = getSlotsOnDisk()
        val isSlotOnDisk = list.find { it.id == contentSlot.id } != null

        if (!isSlotOnDisk) {
            contentSlot.dateToExpireFromDisk = expiryDate
            list.add(contentSlot)
            setSlotsOnDisk(list)
        }
    }

    /**
     *  Asset On Disk Implementation
     */

    fun setAssetsOnDisk(value: List<ContentAssetResult>) {
        prefs.edit().putString(ASSETS_IN_DISK, GsonProvider.getInstance().getGson().toJson(value)).commit()
    }

    /**
     * Works like getSlotsOnDisk for assets: entries without a date or past their date are dropped,
     * and the list is written back only when its size changed.
     */
    fun getAssetsOnDisk(): ArrayList<ContentAssetResult> {
        val jsonString = prefs.getString(ASSETS_IN_DISK, "[]")
        val list: MutableList<ContentAssetResult> =
            Gson().fromJson(jsonString, object : TypeToken<List<ContentAssetResult>>() {}.type)
        val checkedList = arrayListOf<ContentAssetResult>()
        list.forEach {
            val hasNotExpired = it.dateToExpireFromDisk?.let { date ->
                val now = Calendar.getInstance()
                val exp = Calendar.getInstance().apply {
                    time = date
                }

                now.before(exp)
            } ?: false

            if (hasNotExpired) {
                checkedList.add(it)
            }
        }

        if (list.size != checkedList.size) {
            setAssetsOnDisk(checkedList)
        }

        return ArrayList(checkedList)
    }

    fun clearAssetsOnDisk() {
        setAssetsOnDisk(emptyList())
    }

    /**
     * Like findSlotById, this re-reads the list and prunes expired assets on each call.
     */
    fun findAssetById(assetId: String): ContentAssetResult? {
        return getAssetsOnDisk().find { it.id == assetId }
    }

    /**
     * Skips assets whose id is already stored; otherwise stamps the expiry on the passed object
     * before saving the extended list.
     */
    fun addAssetToDisk(asset: ContentAssetResult, expiryDate: Date) {
        val list = getAssetsOnDisk()
        val isAssetOnDisk = list.find { it.id == asset.id } != null

        if (!isAssetOnDisk) {
            asset.dateToExpireFromDisk = expiryDate
            list.add(asset)
            setAssetsOnDisk(list)
        }
    }

    /**
     * Built from the prefix plus the storeCode that Store.fromCode returns for the saved customer
     * store. customerStore must already be set, or the !! throws. If fromCode returns null, the
     * template inserts the text null.
     */
    val productHistoryKey: String
        get() = "$PREFS_PRODUCT_HISTORY_LIST${Store.fromCode(customerStore!!)?.storeCode}"

    /**
     * Reads this store's history as a list of strings, with an empty list when the key is unset.
     */
    fun getProductHistory(): ArrayList<String>{
        val gson = Gson()
        val jsonString = prefs.getString(productHistoryKey, "[]")

        return gson.fromJson(jsonString ?: "[]", object : TypeToken<ArrayList<String>>() {}.type)
    }

    fun addProductToHistory(partNumber: String?) {
        if (partNumber == null) { return }
        // Accepts only part numbers with exactly three dash-separated pieces. For example,
        // "AB-12-C" is stored, while "AB-12" or "A-B-C-D" is silently ignored.
        if (partNumber.split("-").size != 3) {return}

        val gson = Gson()
        val jsonString = prefs.getString(productHistoryKey, "[]")
        var productHistory = gson.fromJson<ArrayList<String>>(
            jsonString ?: "[]",
            object : TypeToken<ArrayList<String>>() {}.type
        )

        // Newest first, capped at 10 entries; an existing entry is moved to the front
        if (!productHistory.contains(partNumber)) {
            productHistory.add(0, partNumber)
            // With ten entries already stored, a new one makes eleven, and the subList trims back
            // to ten by dropping the last, oldest entry.
            productHistory = ArrayList(productHistory.subList(0, min(productHistory.size, 10)))
        } else {
            // An entry already present is moved to the front and the others shift back, so [A,
            // B, C] with C gives [C, A, B]; the other entries keep their order.
            productHistory.remove(partNumber)
            productHistory.add(0, partNumber)
        }

        // Written with apply, so the new order is visible in memory at once even before it reaches
        // disk.
        prefs.edit().putString(productHistoryKey, gson.toJson(productHistory)).apply()

        // Runs after every accepted add, including one that only reorders an existing entry.
        ContentAssetCache.clearCache()
    }

    /**
     * Splits the comma-joined string written by setAvailableRegions. When nothing is stored, it
     * returns a one-item list holding Store.UK's storeCode.
     */
    fun getAvailableRegions(): List<String?>{
        val regionsString = prefs.getString(PREFS_AVAILABLE_REGIONS, null)
        return if (regionsString != null) (regionsString.split(",")) else listOf(Store.UK.storeCode)
    }

    /**
     * Joins the regions with commas and no trailing comma, so ["uk", "ie"] is stored as "uk,ie"
     * and reads back as the same two items.
     */
    fun setAvailableRegions(availableRegions: List<String>) {
        val sb = java.lang.StringBuilder()
        for (region in availableRegions) {
            sb.append(region)
            if (region != availableRegions.last()) {
                sb.append(",")
            }
        }

        prefs.edit().putString(PREFS_AVAILABLE_REGIONS, sb.toString()).commit()
    }

    /**
     * Looks the id up in non_clothing_item_ids of the parsed appConfig, which is deserialised
     * again on each call.
     */
    fun isRegionAvailable(id: String): Boolean {
        return appConfig.non_clothing_item_ids.indexOf(id) != -1
    }

    fun setPaymentOptionShouldBeList(value: Boolean) {
        prefs.edit().putBoolean(PREFS_SHOULD_PAYMENT_OPTION_BE_LIST, value).apply()
    }

    fun clearPaymentOptionSetting() {
        prefs.edit().remove(PREFS_SHOULD_PAYMENT_OPTION_BE_LIST).apply()
    }

    /**
     * Yields 0 until incrementSessionCount has run at least once.
     */
    val lastSessionCount: Int
        get() {
            return prefs.getInt(SESSION_COUNT, 0)
        }

    /**
     * Uses storeCode directly as the preference key. An absent key yields an empty string, which
     * is passed to the StoreDetails constructor.
     */
    fun getStoreDetails(storeCode: String): StoreDetails {
        val storeDetails = prefs.getString(storeCode, "")!!
        return StoreDetails(storeDetails)
    }

    /**
     * Lowercases the id with the default locale before using it as the key, so getStoreDetails
     * must be given the lowercased code to find this entry.
     */
    fun saveStoreDetails(storeDetails: StoreDetails, storeId: String) {
        prefs.edit().putString(storeId.lowercase(Locale.getDefault()), storeDetails.toString()).apply()
    }

    /**
     * The first call stores 1; later calls add one to the stored count, so 3 becomes 4.
     */
    fun incrementSessionCount() {
        if (prefs.contains(SESSION_COUNT)) {
            val count = prefs.getInt(SESSION_COUNT, 0)
            prefs.edit().putInt(SESSION_COUNT, count + 1).apply()
        } else {
            prefs.edit().putInt(SESSION_COUNT, 1).apply()
        }
    }

    /**
     * The value left in the key after this method is the current time in milliseconds, and
     * currentSignInTime reports that moment from then on.
     */
    fun updateSignInTime() {
        val current = prefs.getLong(PREFS_CURRENT_SIGN_IN_TIME, 0L)

        prefs.edit().putLong(PREFS_CURRENT_SIGN_IN_TIME, current).apply()

        // Set the new current signed in (ie: the start time of this session)
        prefs.edit().putLong(PREFS_CURRENT_SIGN_IN_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Customer fields and the token are written with commit, while gender uses apply.
     */
    fun setCustomer(customer: Customer?, userToken: String?) {
        if (customer != null) {
            customerId = customer.customer_id
            customerNo = customer.customer_no
            setCustomerFirstName(customer.first_name)
            setCustomerLastName(customer.last_name)
            setUserToken(userToken)
            setGenderIndex(customer.gender)
        } else {
            setCustomerFirstName(null)
            setCustomerLastName(null)
            customerId = ""
            customerNo = null
            setUserToken("")
        }
    }

    // Returns whether the opt-in was already recorded; records it on the first call
    fun isPressedSuccessfulOptIn(): Boolean {
        if (prefs.getBoolean(PREFS_OPTED_IN_TO_NOTIFICATIONS, false)) {
            return true
        }
        // apply updates the in-memory value at once, so a second call in the same process already
        // returns true.
        prefs.edit().putBoolean(PREFS_OPTED_IN_TO_NOTIFICATIONS, true).apply()
        return false
    }

}

/*
 * Holds app configuration decoded from JSON and picks per-store values from it: the base path, the
 * social links and the share link. The store lookups map each listed Store to its own field and
 * fall back to the UK link when that field is null or empty. The share link uses publicUrlOverride
 * from the cached app config when it is set, and otherwise builds the link from shareUrl plus a
 * store-code suffix. updateStore writes only to preferences and changes none of these fields.
 */
package app.basket.sync

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import com.lanvetro.app.home.profile.appsettings.Store
import com.google.gson.annotations.SerializedName

/**
 * Filled by Gson from config JSON. aldabexKey and paymentGateKey read the keys "aldabexId" and
 * "paymentGatewayApiKey", not their own names.
 */
data class AppConfigLocal(
    @SerializedName("apiKey")
    var apiKey: String?,
    @SerializedName("channel")
    var channel: String?,
    @SerializedName("basePath")
    var basePath: String?,
    @SerializedName("menaBasePath")
    var menaBasePath: String?,
    @SerializedName("publicWebsite")
    var publicWebsite: String?,
    @SerializedName("twitterUrlUk")
    var twitterUrlUk: String?,
    @SerializedName("twitterUrlUs")
    var twitterUrlUs: String?,
    @SerializedName("twitterUrlAu")
    var twitterUrlAu: String?,
    @SerializedName("twitterUrlIe")
    var twitterUrlIe: String?,
    @SerializedName("twitterUrlDe")
    var twitterUrlDe: String?,
    @SerializedName("twitterUrlFr")
    var twitterUrlFr: String?,
    @SerializedName("twitterUrlSe")
    var twitterUrlSe: String?,
    @SerializedName("facebookUrlUk")
    var facebookUrlUk: String?,
    @SerializedName("facebookUrlUs")
    var facebookUrlUs: String?,
    @SerializedName("facebookUrlAu")
    var facebookUrlAu: String?,
    @SerializedName("facebookUrlIe")
    var facebookUrlIe: String?,
    @SerializedName("facebookUrlDe")
    var facebookUrlDe: String?,
    @SerializedName("facebookUrlFr")
    var facebookUrlFr: String?,
    @SerializedName("facebookUrlSe")
    var facebookUrlSe: String?,
    @SerializedName("whatsappUrl")
    var whatsappUrl: String?,
    @SerializedName("shareUrl")
    var shareUrl: String?,
    @SerializedName("menaShareUrl")
    var menaShareUrl: String?,
    @SerializedName("afterPayUrl")
    var afterPayUrl: String?,
    @SerializedName("clearPayUrl")
    var clearPayUrl: String?,
    @SerializedName("adyenKey")
    var adyenKey: String?,
    @SerializedName("aldabexId")
    var aldabexKey: String?,
    @SerializedName("paymentGateway")
    var paymentGateway: String?,
    @SerializedName("paymentGatewayApiKey")
    var paymentGateKey: String?,
    @SerializedName("contentAssetIdPrivacy")
    var contentAssetIdPrivacy: String?,
    @SerializedName("contentAssetIdTerms")
    var contentAssetIdTerms: String?,
    @SerializedName("wishListUrl")
    var wishListUrl: String?,
    @SerializedName("requestTimeout")
    var requestTimeout: Int,
    @SerializedName("exponeaProjectToken")
    var exponeaProjectToken: String?,
    @SerializedName("exponeaAuthToken")
    var exponeaAuthToken: String?,
    @SerializedName("exponeaBaseUrl")
    var exponeaBaseUrl: String?
) {
    // Switches read from the same config file; a key it lacks reads as false.
    @SerializedName("isTrackingEnabled")
    var isTrackingEnabled: Boolean = false

    @SerializedName("isBranchEnabled")
    var isBranchEnabled: Boolean = false

    // Keeps the store links are resolved for in line with the store the app now uses.
    fun updateStore(context: Context, store: Store) {
        // Only the preferences change, so every lookup below still needs the store passed in.
        AppPrefs.fromContext(context).setCustomerStore(store.storeCode)
    }

    // Returns menaBasePath when store.isMENA() is true and basePath otherwise; either can be null
    // if the JSON lacked the key.
    fun getBasePathForStore(store: Store): String?{
        return if(store.isMENA()) return menaBasePath
        else basePath
    }

    fun getFacebookUrl(store: Store): String? {
        // Any store not named here takes the SE link, and then the UK fallback below if the SE
        // link is empty.
        val url = when(store){
            Store.UK-> facebookUrlUk
            Store.US-> facebookUrlUs
            Store.AU-> facebookUrlAu
            Store.IE-> facebookUrlIe
            Store.DE-> facebookUrlDe
            Store.FR-> facebookUrlFr
            Store.SE-> facebookUrlSe
            else -> facebookUrlSe
        }
        // Example: for Store.DE with facebookUrlDe set to "", the result is facebookUrlUk, which
        // can itself still be null.
        return if(url.isNullOrEmpty()) facebookUrlUk else url
    }

    fun resolveShareUrl(ctx: Context, store: Store): String {
        // A non-empty publicUrlOverride from the cached config is returned for every store; a null
        // or empty one falls through to shareUrl.
        val existingUrl = AppCache.getAppConfig(ctx).publicUrlOverride
        if(existingUrl != null && existingUrl.count() > 0){
            return existingUrl
        }
        val url = shareUrl
        // UK gets no suffix, and any other store appends a slash and its storeCode, so a code "xx"
        // turns shareUrl into shareUrl followed by "/xx".
        val suffix = if(store == Store.UK) "" else "/" + store.storeCode
        // Kotlin's nullable string plus turns a null shareUrl into the text "null" followed by the
        // suffix, so the result is never null.
        return url + suffix
    }

    fun getTwitterUrl(store: Store): String?{
        // Uses the same mapping as getFacebookUrl: unlisted stores take the SE link, and a null or
        // empty pick falls back to twitterUrlUk.
        val url = when(store){
            Store.UK-> twitterUrlUk
            Store.US-> twitterUrlUs
            Store.AU-> twitterUrlAu
            Store.IE-> twitterUrlIe
            Store.DE-> twitterUrlDe
            Store.FR-> twitterUrlFr
            Store.SE-> twitterUrlSe
            else -> twitterUrlSe
        }
        return if(url.isNullOrEmpty()) twitterUrlUk else url
    }

    // fixed brand value checked against the supported brands
    val isKnownBrand get() = when("brandkappa"){
        "brandalpha" -> true
        "brandbeta" -> true
        "brandgamma" -> true
        "branddelta" -> true
        "brandepsilon" -> true
        "brandzeta" -> true
        "brandeta" -> true
        "brandtheta" -> true
        "brandiota" -> true
        "brandkappa" -> true
        else -> false
    }
}

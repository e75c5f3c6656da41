package com.lanvetro.mobile.service.retro.model

import com.lanvetro.mobile.service.retro.model.results.ApiResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import timber.log.Timber
import java.io.Serializable
import java.util.Date

open class ContentAssetResult : ApiResult(), Serializable {
    var c_body: String? = null
    var c_JSONData: String? = null
    var description: String? = null
    var name: String? = null
    var id: String? = null
    var dateToExpireFromDisk: Date? = null

    // Falls back to an empty object when the JSON data is missing or can't be parsed
    private fun getJSONObject(): JsonObject {
        return try {
            // asJsonObject throws IllegalStateException when the root is not an object, for
            // example an array, or JSON null for missing data.
            JsonParser.parseString(c_JSONData.orEmpty()).asJsonObject
        } catch (e: JsonSyntaxException) {
            Timber.d(e)
            JsonObject()
        } catch (e: IllegalStateException) {
            Timber.d(e)
            JsonObject()
        }
    }

    /**
     * Reads "name" from c_JSONData, not the name field. A missing key, a value that is not a
     * string or unparseable data gives null.
     */
    val nameInsideJSON: String?
        get() {
            return try {
                getJSONObject().get("name")?.asString
            } catch (e: ClassCastException) {
                //Swallow the exception
                null
            } catch (e: UnsupportedOperationException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
        }

    companion object {
        const val CONTENT_ASSET_ID_PAYMENT_BANNER = "app-checkout-paymentstrip-android"
        const val CONTENT_ASSET_ID_TOPS_BANNER = "mobile-app-tops-banner"
        const val CONTENT_ASSET_ID_PREMIER_BANNER = "mobile-app_premier-terms"
        const val CONTENT_ASSET_ID_PREMIER_ABOUT = "mobile-app_premier-about-us"
        const val CONTENT_ASSET_ID_PRIVACY_POLICY_BANNER = "mobile-banner_privacy-policy"
        const val CONTENT_ASSET_ID_TERMS_OF_USE_BANNER = "mobile-banner_terms-of-use"
    }
}

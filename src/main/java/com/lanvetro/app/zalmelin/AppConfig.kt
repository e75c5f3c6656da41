/*
 * Holds app-wide remote settings, with each field read from the JSON key in its @SerializedName
 * annotation and the constructor defaults used when a key is absent. Most flags default to off.
 * Int.MAX_VALUE leaves the quantity caps effectively unlimited. The basket expiry default works
 * out to 7 × 24 × 60 = 10080 minutes. getPaymentOptionList merges the two payment overrides into
 * the configured payment list on demand.
 */
package com.lanvetro.app.zalmelin

import app.payments.googlepay.request.TokenizationParameters
import com.lanvetro.app.zalmelin.models.SyteConfig
import com.lanvetro.mobile.service.retro.model.PricingStyling
import com.lanvetro.mobile.service.retro.model.payments.MIDOverride
import com.lanvetro.mobile.service.retro.model.payments.PaymentOption
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class implements Serializable, so every nested field type must also be serializable whenever
 * an instance is written out.
 */
data class AppConfig(
    var amplience_base_url: String = "",
    var help_assets: String = "",
    var size_prefix: String = "",
    var world_pay_merchant_id: String = "",
    var welcome_screen_asset_id: String = "",
    var non_clothing_item_ids: ArrayList<String> = arrayListOf(),
    var stock_warehouse_id: String = "",
    @SerializedName("basket_exp_minutes")
    var basketExpirationInMinutes: Int = 7 * 24 * 60, // 1 week
    var dw_image_lib_base_url: String = "",
    @SerializedName("single_item_max")
    var maxQuantityForSingleItem: Int = Int.MAX_VALUE,
    @SerializedName("bag_items_max")
    var maxQuantityOfItemsInBag: Int = Int.MAX_VALUE,
    @SerializedName("syte")
    var syteConfig: SyteConfig? = null,
    @SerializedName("android_forced_version")
    var forcedVersionCode: Long = 0L,
    @SerializedName("use_adyen")
    var useAdyen: Boolean = false,
    @SerializedName("plp_request_count")
    var plpRequestCount: Int = 18,
    @SerializedName("jigsaw_enabled")
    val isJigsawEnabled: Boolean = false,
    @SerializedName("pudo_enabled")
    val isPudoEnabled: Boolean = false,
    @SerializedName("jigsaw_max_card_count")
    val jigsawMaxCardCount: Int = -1,
    @SerializedName("notification_permission_prompt_session_counts")
    val notificationPermissionSessionCount: Array<Int> = arrayOf(),
    @SerializedName("location_permission_prompt_session_counts")
    private val locationPermissionPromptSessionCounts: Array<Int> = arrayOf(),
    @SerializedName("payment_methods")
    private val paymentOptionList: ArrayList<PaymentOption> = arrayListOf(),
    @SerializedName("zippay_override")
    private val zippayOverride: PaymentOption? = null,
    @SerializedName("googlepay_override")
    val googlepayOverride: PaymentOption? = null,
    @SerializedName("aldabex_enabled")
    val isAldabexEnabled: Boolean = false,
    @SerializedName("leg_length_enabled")
    val isLegLengthEnabled: Boolean = false,
    @SerializedName("inbox_enabled")
    val isInboxEnabled: Boolean = false,
    @SerializedName("google_pay_merchant_info")
    val googlePayMerchantInfo: TokenizationParameters? = null,
    @SerializedName("pricing_styling")
    val priceStyling: PricingStyling? = null,
    @SerializedName("domain_url_override")
    val publicUrlOverride: String? = null,
    @SerializedName("mid_overrides")
    val midOverrides: ArrayList<MIDOverride> = arrayListOf(),
    @SerializedName("bag_total_max")
    val basketMaxOverride: Int = -1,
    @SerializedName("multi_mobile_asset_download_disabled")
    val multiAssetDownloadDisabled: Boolean = false,
    @SerializedName("scarcity_enabled")
    val isScarcityEnabled: Boolean = false,
    /** Above this product total the add-to-bag sheet offers no checkout button; -1: no threshold. */
    @SerializedName("checkout_threshold")
    val checkoutThreshold: Int = -1
) : Serializable {

    // Null-safe chain: a missing priceStyling or priceOverride makes the comparison null == true,
    // which returns false.
    fun hasPercentageOffStyling() = priceStyling?.priceOverride?.contains("percentage_off") == true

    // Appends the enabled overrides once, when no option of that method is present yet
    fun getPaymentOptionList(): List<PaymentOption> {
        // This mutates the backing paymentOptionList in place. The Zip override is skipped when it
        // is disabled or when payment_methods already holds an option whose method is "zippay".
        zippayOverride?.let { overrideItem ->
            if (overrideItem.enabled && !paymentOptionList.any { it.method == "zippay" }) {
                // Appended after the configured options, so it comes after them in the returned
                // order.
                paymentOptionList.add(overrideItem)
            }
        }
        // Checked after Zip, so when both overrides apply the list ends with Zip and then Google
        // Pay.
        googlepayOverride?.let { overrideItem ->
            if (overrideItem.enabled && !paymentOptionList.any { it.method == "googlepay" }) {
                paymentOptionList.add(overrideItem)
            }
        }
        // This returns the same ArrayList the class holds, not a copy, so callers see any override
        // appended by a later call.
        return paymentOptionList
    }
}

/*
 * Gson-mapped gift voucher record that also acts as a GiftCertificate, so checkout code can read
 * its code and balance through that interface. Because every constructor parameter has a default,
 * Kotlin emits a no-argument constructor, and JSON keys that are absent keep these empty or zero
 * values.
 */
package com.lanvetro.mobile.service.retro.model

import app.checkout.giftcertificate.GiftCertificate
import com.google.gson.annotations.SerializedName

data class GiftVoucherDetail(

    @SerializedName("c_siteID") val cSiteID : String = "",
    @SerializedName("amount") var amount : Double = 0.0,
    @SerializedName("_type") val Type : String = "",
    @SerializedName("recipient_email") val recipientEmail : String = "",
    @SerializedName("description") val description : String = "",
    @SerializedName("sender_name") val senderName : String = "",
    @SerializedName("merchant_id") val merchantId : String = "",
    @SerializedName("message") val message : String = "",
    @SerializedName("c_locale") val cLocale : String = "",
    @SerializedName("enabled") val enabled : Boolean = false,
    @SerializedName("balance") var balance : Double = 0.0,
    @SerializedName("_v") val V : String = "",
    @SerializedName("recipient_name") val recipientName : String = "",
    @SerializedName("masked_gift_certificate_code") val maskedGiftCertificateCode : String = "",
    @SerializedName("status") val status : String = "",
    @SerializedName("c_endDate") val cEndDate : String = "",
    @SerializedName("voucherCode") var voucherCode: String = "",
    @SerializedName("c_currency") var voucherCurrency: String = ""
) : GiftCertificate{
    /**
     * The card code is the voucher code, and no PIN is carried, so cardPin is always empty.
     */
    override val cardCode: String
        get() = voucherCode
    override val cardPin: String
        get() = ""
    /**
     * The card amount maps to balance, not amount: setting 20.0 on a voucher with balance 50.0 and
     * amount 50.0 changes only balance to 20.0.
     */
    override var cardAmount: Double
        get() = balance
        set(value) {
            balance = value
        }
}

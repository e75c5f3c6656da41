/*
 * Gson model of one order returned by the API, with totals, payment, delivery, the ordered product
 * items and optional tracking parcels. Its helpers read these fields for display. A parcel's items
 * are rebuilt from the order's products by matching sku to parcel item code, and item quantities
 * are summed. The payment method is mapped to a localised HTML label. Tracking links and the
 * multi-parcel check read the tracking data, with guards for missing or incomplete parcels.
 */
package com.lanvetro.mobile.service.retro.model.order

import android.content.Context
import android.text.Spanned
import app.common.DateUtils
import app.common.ViewHelpers
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.BasicDelivery
import com.lanvetro.mobile.service.retro.model.BasicPayment
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import com.google.gson.annotations.SerializedName
import java.util.Locale

class Order : ApiResult(){
    @SerializedName("order_status")
    var status: String? = null

    @SerializedName("created_date")
    var createdDate: String? = null

    @SerializedName("created_iso_date")
    var createdIsoDate: String? = null

    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("order_total")
    var orderTotal: Double? = null

    @SerializedName("order_total_formatted")
    var orderTotalFormatted: String? = ""

    @SerializedName("delivery_total")
    var deliveryTotal: Double? = null

    @SerializedName("delivery_total_formatted")
    var deliveryTotalFormatted: String? = ""

    @SerializedName("currency")
    var currency: String? = null

    @SerializedName("payment")
    var payment: BasicPayment? = null

    @SerializedName("delivery")
    var delivery: BasicDelivery? = null

    @SerializedName("product_items")
    var productItems: ArrayList<ProductItem>? = null

    var tracking: OrderTrackingInfo? = null

    /**
     * Returns an empty list when productItems is null. Otherwise tracking, its parcels and a valid
     * parcelId are required, or the non-null assertions and list index throw. For example, if the
     * parcel lists code "A" with quantity 1 and the order holds sku "A" with quantity 3, the
     * result is one item with quantity 1. Parcel codes with no matching sku are dropped.
     */
    fun getItemsFromParcel(parcelId: Int) : ArrayList<ProductItem> {
        return productItems?.let{
            val itemsList = ArrayList<ProductItem>()
            tracking!!.parcels!![parcelId].items.forEach{
                parcelItem ->
                // Only the first product matching the parcel item's code is taken
                for (productItem in productItems!!) {
                    if (productItem.sku == parcelItem.code) {
                        val clonedItem = productItem.clone()
                        // The parcel's own quantity replaces the order-wide one, and a null parcel
                        // quantity throws here.
                        clonedItem.quantity = parcelItem.quantity!!
                        itemsList.add(clonedItem)
                        break
                    }
                }
            }
            // This return sits inside an inline let, so it leaves getItemsFromParcel directly.
            return itemsList
        } ?: ArrayList()
    }

    fun getLocalisedDate(context: Context): String? {
        return DateUtils.formatDisplayDate(context, createdIsoDate)
    }

    fun getQuantityOfItems() : Int {
        var quantity = 0
        // Yields 0 when productItems is null or empty.
        productItems?.forEach {
            quantity += it.quantity
        }
        return quantity
    }

    fun getTextForOrderDetails(context: Context): Spanned {
        val paymentType = context.getString(R.string.payment_method_colon)
        // Matching is done on the lowercased method name. Unknown methods fall through to that
        // lowercased name, and a null method yields null, which String.format prints as "null".
        val paymentMethod = when (payment?.payment_method?.lowercase(Locale.getDefault())) {
            "adyencc" -> context.getString(R.string.card)
            "paypal" -> context.getString(R.string.paypal)
            "apg" -> context.getString(R.string.Cash_on_delivery)
            "klarna", "klarnaau", "klarnauk", "klarnaus" -> context.getString(R.string.klarna)
            "nopaymentneeded" -> context.getString(R.string.nopaymentneeded_notapplicable)
            "onlinestorecredit" -> context.getString(R.string.gift_voucher)
            "worldpay_cc" -> context.getString(R.string.card)
            "naqel" -> context.getString(R.string.Cash_on_delivery)
            "zippay"-> context.getString(R.string.zippay)
            "codstorecredit" -> context.getString(R.string.store_credit)
            else -> payment?.payment_method?.lowercase(Locale.getDefault())
        }
        val rawString = String.format("<b>%s</b> %s", paymentType, paymentMethod)
        val stringBuilder = StringBuilder(rawString)
        // The card type and the bracketed last four digits are appended only when the whole
        // formatted string equals the Credit_Card resource text. For example, digits "1234" add
        // "(1234)", and blank digits add nothing.
        if (rawString == context.getString(R.string.Credit_Card)) {
            stringBuilder.append(payment?.card_type)
            val last4Digits = if (payment?.last4_card_digits.isNullOrBlank()) "" else "${'('}${payment?.last4_card_digits})"
            stringBuilder.append(last4Digits)
        }
        return ViewHelpers.fromHtml(stringBuilder.toString())
    }

    fun getTrackingLink(parcelId: Int): String? {
        val parcels = tracking?.parcels

        // Returns null for missing or empty parcels, or when parcelId is at or past the last
        // index.
        if (parcels.isNullOrEmpty() || parcelId >= parcels.size) {
            return null
        }
        return tracking?.parcels?.get(parcelId)?.trackingUrl
    }

    fun hasMultipleParcels(): Boolean {
        // Returns true only with more than one parcel and every parcel carrying a status. It is
        // false when tracking or parcels is null.
        return tracking?.let { it ->
            it.parcels?.let { parcels ->
                parcels.size > 1 && it.parcelsAreNoCorruptedDueToApiIssue()
            }
        } ?: false
    }
}

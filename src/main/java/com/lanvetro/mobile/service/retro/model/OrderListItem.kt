package com.lanvetro.mobile.service.retro.model

import android.content.Context
import app.common.DateUtils
import com.lanvetro.mobile.service.retro.model.order.TrackingStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One order of the customer's order history.
 */
class OrderListItem : Serializable {
    var order_no: String? = null
    var creation_date: String? = null
    var status: String? = null
    var order_total: Double? = null
    var currency: String? = null
    var product_items: ArrayList<com.lanvetro.mobile.service.retro.model.product.ProductItem>? = null
    @SerializedName("order_total_formatted")
    var orderTotalFormatted: String? = null
    @SerializedName("expected_delivery_date")
    var expectedDeliveryDate: String? = null
    @SerializedName("product_skus")
    var productSkus: ArrayList<String>? = null
    @SerializedName("product_image_urls")
    var productImageUrls: ArrayList<String>? = null

    val orderNumber: String?
        get() = order_no

    /** An order whose status is still "Updating" has no details to show yet. */
    fun isOrderUpdating(): Boolean = TrackingStatus.getEnum(status) == TrackingStatus.UPDATING

    fun getLocalisedDate(context: Context): String = DateUtils.formatDisplayDate(context, creation_date)

    fun getOrderStatus(context: Context): String = status ?: ""

    /** Empty when the order has no expected delivery date. */
    fun getExpectedDeliveryDate(context: Context): String = expectedDeliveryDate ?: ""

    /** The index-th product image, null past the last one. */
    fun getImage(index: Int): String? = productImageUrls?.getOrNull(index)
}

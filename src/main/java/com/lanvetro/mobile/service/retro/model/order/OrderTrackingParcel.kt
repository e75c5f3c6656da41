/*
 * Gson model of one shipped parcel: its status, carrier, tracking code and URL, delivery dates and
 * the items it contains. It is Serializable, as is each item in its list.
 */
package com.lanvetro.mobile.service.retro.model.order

import android.content.Context
import app.common.DateUtils
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderTrackingParcel(
    @SerializedName("status")
    var status: String?,

    @SerializedName("tracking_code")
    var trackingCode: String?,

    @SerializedName("carrier_name")
    var carrierName: String?,

    @SerializedName("guaranteed_delivery_date")
    var guaranteedDeliveryDate: String?,

    @SerializedName("earliest_delivery_date")
    var earliestDeliveryDate: String?,

    @SerializedName("tracking_url")
    var trackingUrl: String?,

    @SerializedName("items")
    var items: List<TrackingOrderItem> = arrayListOf()
) : Serializable{

    /**
     * A missing guaranteed date is passed on as an empty string rather than null.
     */
    fun getFormattedDeliveryDate(context: Context) =
        context.getString(
            R.string.Expected_on_or_before_s,
            DateUtils.formatBackendDate(context, guaranteedDeliveryDate ?: "")
        )

    /**
     * Progress comes from the TrackingStatus entry that getEnum picks for this parcel's status.
     */
    fun getProgress() = TrackingStatus.getEnum(status).progress

}

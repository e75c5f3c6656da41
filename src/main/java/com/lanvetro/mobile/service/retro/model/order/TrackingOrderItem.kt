/*
 * One line of a tracking parcel, parsed by Gson. Order.getItemsFromParcel matches its code to
 * product skus and takes its quantity, which must then be non-null.
 */
package com.lanvetro.mobile.service.retro.model.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrackingOrderItem(
    @SerializedName("code")
    var code: String?,

    @SerializedName("description")
    var description: String?,

    @SerializedName("quantity")
    var quantity: Int?,

    @SerializedName("value")
    var value: Float?,

    @SerializedName("weight")
    var weight: Float?,

    @SerializedName("image_url")
    var imageUrl: String?
): Serializable

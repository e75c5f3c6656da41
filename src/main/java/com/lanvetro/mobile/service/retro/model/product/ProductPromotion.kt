package com.lanvetro.mobile.service.retro.model.product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A promotion on a product and the price it gives.
 */
class ProductPromotion : Serializable {
    @SerializedName("promotion_id")
    var promotionId: String? = null
    @SerializedName("callout_msg")
    var calloutMessage: String? = null
    @SerializedName("promotional_price")
    var promotionalPrice: Double? = null
}

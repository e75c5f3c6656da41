/*
 * Holds an order's parcel list. The status check is true when the list exists, even if empty, and
 * no parcel has a null status.
 */
package com.lanvetro.mobile.service.retro.model.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderTrackingInfo : Serializable {
 @SerializedName("parcels")
 var parcels: List<OrderTrackingParcel>? = null

 fun parcelsAreNoCorruptedDueToApiIssue(): Boolean {
  parcels?.forEach { parcel ->
   if (parcel.status == null) return false
  }
  return parcels != null
 }
}

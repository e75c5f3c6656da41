/*
 * Holds the campaign schedule read from JSON. endTime and frequency are typed Any, so Gson fills
 * them with whatever JSON shape arrives, and startTime may be null.
 */
package com.lanvetro.mobile.service.retro.model.inbox

import com.google.gson.annotations.SerializedName

data class PinpointCampaignSchedule(
    @SerializedName("end_time")
    val endTime: Any,
    val frequency: Any,
    @SerializedName("is_local_time")
    val isLocalTime: Boolean,
    @SerializedName("quiet_time")
    val quietTime: QuietTime,
    @SerializedName("start_time")
    val startTime: String?,
    val timezone: String
)

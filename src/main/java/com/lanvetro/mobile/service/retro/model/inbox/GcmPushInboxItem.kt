package com.lanvetro.mobile.service.retro.model.inbox

import com.google.gson.annotations.SerializedName

/**
 * The push notification an inbox message was sent as.
 */
class GcmPushInboxItem(
    val title: String? = null,
    val body: String? = null,
    @SerializedName("raw_message")
    val rawMessage: RawMessage? = null
)

package com.lanvetro.mobile.service.retro.model.inbox

import com.google.gson.annotations.SerializedName

/**
 * The push notification an inbox message was sent as.
 */
class GcmPushInboxItem(
    val title: String? = null,
    val body: String? = null,
    @SerializedName("raw_message")
    val rawMessage: RawMessage? = null,
    /** What tapping the message does: an [InboxActions] name; none opens the app. */
    val action: String? = null,
    val url: String? = null
)

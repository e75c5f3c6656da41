package com.lanvetro.mobile.service.retro.model.inbox

import java.io.Serializable

/**
 * The rich content of an inbox message's push payload.
 */
class Data(
    val category: String? = null,
    val title: String? = null,
    val body: String? = null,
    val mediaUrl: String? = null,
    val thumbnailUrl: String? = null,
    val shareUrl: String? = null,
    val deepLink: String? = null
) : Serializable

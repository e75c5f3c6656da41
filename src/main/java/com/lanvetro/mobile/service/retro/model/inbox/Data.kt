package com.lanvetro.mobile.service.retro.model.inbox

import com.lanvetro.mobile.service.retro.model.GameData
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
    val deepLink: String? = null,
    /** Content asset ids the message page shows. */
    val messageAssetCollection: Array<String>? = null,
    val isPremierPromo: Boolean = false,
    val gameData: GameData? = null,
    /** The category a shop button opens, and its title. */
    val cgid: String? = null,
    val categoryTitle: String? = null
) : Serializable

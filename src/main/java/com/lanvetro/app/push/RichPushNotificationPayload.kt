package com.lanvetro.app.push

import android.app.PendingIntent
import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lanvetro.mobile.service.retro.model.GameData

/**
 * The kinds of rich push notification (and inbox message); the category string is the lower-case
 * name, e.g. "promo_1".
 */
class RichPushNotificationPayload {

    enum class NotificationCategory {
        COLLECTION_1, PROMO_1, PROMO_2, PREMIER, PREMIER_PROMO, TEASER, MINI_GAME, INSTANT_WIN, TOP_PICKS_1;

        companion object {
            @JvmStatic
            fun fromString(category: String?): NotificationCategory? =
                values().firstOrNull { it.name.equals(category, ignoreCase = true) }
        }
    }

    /** The notification's category (a NotificationCategory name); it is what makes a push rich. */
    var category: NotificationCategory? = null
    var title: String? = null
    var body: String? = null
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var shareUrl: String? = null
    var deepLink: String? = null
    var categoryId: String? = null
    var categoryTitle: String? = null
    var gameData: GameData? = null

    /** Filled while the notification is built: the loaded images and the tap/share actions. */
    var image: Bitmap? = null
    var thumbnail: Bitmap? = null
    var contentIntent: PendingIntent? = null
    var shareIntent: PendingIntent? = null

    val isPremier: Boolean
        get() = category == NotificationCategory.PREMIER || category == NotificationCategory.PREMIER_PROMO
    val isTeaser: Boolean
        get() = category == NotificationCategory.TEASER
    val isMiniGame: Boolean
        get() = (category == NotificationCategory.MINI_GAME || category == NotificationCategory.INSTANT_WIN) && gameData != null
    val isDeepLink: Boolean
        get() = !deepLink.isNullOrEmpty()
    val isCategoryLink: Boolean
        get() = !categoryId.isNullOrEmpty()
    /** "Shop now" rather than "Shop" on the button, as in the inbox. */
    val isShopNow: Boolean
        get() = category == NotificationCategory.COLLECTION_1 || category == NotificationCategory.PROMO_2

    companion object {
        const val KEY_CATEGORY = "category"
        const val KEY_TITLE = "pinpoint.notification.title"
        const val KEY_BODY = "pinpoint.notification.body"
        const val KEY_IMAGE_URL = "pinpoint.notification.imageUrl"
        const val KEY_THUMBNAIL_URL = "thumbnail_url"
        const val KEY_SHARE_URL = "share_url"
        const val KEY_DEEP_LINK = "pinpoint.deeplink"
        const val KEY_CATEGORY_ID = "cgid"
        const val KEY_CATEGORY_TITLE = "cgid_title"
        const val KEY_GAME_DATA = "game_data"

        /**
         * The rich payload of a push's data map, or null for a plain push (no known category, or no image to
         * show), which is then shown as plain text.
         */
        @JvmStatic
        fun fromData(data: Map<String, String>?): RichPushNotificationPayload? {
            if (data == null) return null
            val category = NotificationCategory.fromString(data[KEY_CATEGORY]) ?: return null
            if (data[KEY_IMAGE_URL].isNullOrEmpty() && data[KEY_THUMBNAIL_URL].isNullOrEmpty()) return null
            return RichPushNotificationPayload().apply {
                this.category = category
                title = data[KEY_TITLE]
                body = data[KEY_BODY]
                imageUrl = data[KEY_IMAGE_URL]
                thumbnailUrl = data[KEY_THUMBNAIL_URL]
                shareUrl = data[KEY_SHARE_URL]
                deepLink = data[KEY_DEEP_LINK]
                categoryId = data[KEY_CATEGORY_ID]
                categoryTitle = data[KEY_CATEGORY_TITLE]
                gameData = data[KEY_GAME_DATA]?.let {
                    try {
                        Gson().fromJson(it, GameData::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                }
            }
        }
    }
}

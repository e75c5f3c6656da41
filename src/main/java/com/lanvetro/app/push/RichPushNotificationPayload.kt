package com.lanvetro.app.push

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
}

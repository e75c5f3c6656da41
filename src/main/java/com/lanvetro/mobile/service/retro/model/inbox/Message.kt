/*
 * Models one Gson-parsed inbox entry and derives its display text. The title and body come from
 * the optional rich data under gcmPushInboxItem.rawMessage when that value is non-empty, and
 * otherwise fall back to the item's own fields. The button label is chosen from the rich data's
 * category. Only read and deleted can change after construction.
 */
package com.lanvetro.mobile.service.retro.model.inbox

import android.content.Context
import com.lanvetro.app.push.RichPushNotificationPayload.NotificationCategory
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("campaign_creation_date")
    val campaignCreationDate: String,
    var deleted: Boolean,
    @SerializedName("display_expiry_date")
    val displayExpiryDate: String,
    @SerializedName("gcm_push_inbox_item")
    val gcmPushInboxItem: GcmPushInboxItem,
    val id: String,
    @SerializedName("pinpoint_campaign_schedule")
    val campaignSchedule: PinpointCampaignSchedule,
    var read: Boolean
) {
    fun hasCategory(): Boolean = !gcmPushInboxItem.rawMessage?.data?.category.isNullOrEmpty()

    fun hasShareUrl(): Boolean = !gcmPushInboxItem.rawMessage?.data?.shareUrl.isNullOrEmpty()

    fun getPrimaryButtonText(context: Context): String {
        // The returns inside the lambdas exit the whole method. If rawMessage, data or category is
        // null, the chain yields null and the elvis supplies the shop_now text.
        return gcmPushInboxItem.rawMessage?.data?.let { data ->
            data.category?.let { category ->
                return when (NotificationCategory.fromString(category)) {
                    NotificationCategory.COLLECTION_1 -> context.getString(R.string.shop_now)
                    NotificationCategory.PROMO_1 -> context.getString(R.string.shop)
                    NotificationCategory.PROMO_2 -> context.getString(R.string.shop_now)
                    NotificationCategory.PREMIER_PROMO -> context.getString(R.string.premier_notify_button)
                    NotificationCategory.TEASER -> context.getString(R.string.teaser_view_button)
                    NotificationCategory.MINI_GAME -> context.getString(R.string.play_now_button)
                    else -> context.getString(R.string.shop_now)
                }
            }
        } ?: return context.getString(R.string.shop_now)
    }

    fun imageUrl(): String? {
        return gcmPushInboxItem.rawMessage?.data?.mediaUrl
    }

    fun thumbnailUrl(): String? {
        return gcmPushInboxItem.rawMessage?.data?.thumbnailUrl
    }

    fun getBody(): String {
        // Starts from the item's own body, or an empty string when that is null.
        var result = gcmPushInboxItem.body.orEmpty()
        gcmPushInboxItem.rawMessage?.data?.let { data ->
            data.body?.let { body ->
                if (body.isNotEmpty()) {
                    result = body
                }
            }
        }
        return result
    }

    fun getRichBody(): Data? {
        return gcmPushInboxItem.rawMessage?.data
    }

    fun getTitle(): String {
        // Uses the same precedence as getBody: a non-empty rich title replaces the item title.
        var result = gcmPushInboxItem.title.orEmpty()
        gcmPushInboxItem.rawMessage?.data?.let { data ->
            data.title?.let { title ->
                if (title.isNotEmpty()) {
                    result = title
                }
            }
        }
        return result
    }
}

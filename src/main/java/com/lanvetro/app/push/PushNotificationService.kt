/*
 * Receives Firebase messages and turns them into notifications, but only when both the app's own
 * push setting and the system notification switch allow it. A message that parses as a rich
 * payload gets content and share intents first. Its thumbnail and then its full image are loaded
 * through Glide, and the companion's displayRichPushNotification then builds collapsed and
 * expanded custom views. Any other message is read from flat pinpoint keys and shown as a plain
 * big-text notification. A new token is saved to the preferences and triggers a retry of the
 * registration.
 */
package com.lanvetro.app.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.core.AppPrefs
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.coast.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushNotificationService : FirebaseMessagingService() {

    /**
     * Builds the intent that opens SplashActivity when the notification body is tapped. Category
     * extras are added only when the payload is a category link and has a non-empty categoryId and
     * title.
     */
    private fun createContentIntent(payload: RichPushNotificationPayload): PendingIntent {
        val contentIntent = Intent(baseContext, SplashActivity::class.java)
        val shouldAddAnalytics = payload.isCategoryLink &&
                !payload.categoryId.isNullOrEmpty() &&
                !payload.title.isNullOrEmpty()

        if (shouldAddAnalytics) {
            contentIntent.apply {
                putExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true)
                putExtra("pinpoint.cgid", payload.categoryId)
                putExtra("pinpoint.cgidTitle", payload.categoryTitle)
            }
        }

        // Clears the existing task and starts a new one, so the splash screen opens at the root of
        // a fresh back stack.
        contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // Uses the intent's hashCode as the request code. FLAG_IMMUTABLE fixes the intent
        // contents, and newer Android versions require a mutability flag on every PendingIntent.
        return PendingIntent.getActivity(this, contentIntent.hashCode(), contentIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Builds the intent for the share button. It carries the payload's body, share URL and title
     * as extras to the intent that SplashActivity.createMessageIntent returns.
     */
    private fun createShareIntent(payload: RichPushNotificationPayload): PendingIntent {
        val shareIntent = SplashActivity.createMessageIntent(this, null)
        shareIntent.apply {
            putExtra("SHAREABLE_EXTRA_BODY", payload.body)
            putExtra("SHAREABLE_EXTRA_URL", payload.shareUrl)
            putExtra("SHAREABLE_EXTRA_TITLE", payload.title)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        return PendingIntent.getActivity(this, shareIntent.hashCode(), shareIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * A null or empty deepLink is passed as a null Uri instead of being parsed. The url is passed
     * through unchanged.
     */
    private fun createDeepLinkIntent(deepLink: String?, url: String?, intentId: Int): PendingIntent {
        val deepLinkIntent = SplashActivity.createDeepLinkIntent(
            this,
            if (TextUtils.isEmpty(deepLink)) null else Uri.parse(deepLink),
            url
        )

        deepLinkIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // Carries the same id that showNotification posts the notification under.
        deepLinkIntent.putExtra("NOTIFICATION_ID", intentId)



        return PendingIntent.getActivity(this, deepLinkIntent.hashCode(), deepLinkIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Generates the id once and uses it both inside the PendingIntent and in notify(), so the two
     * always match. The badge number is the stored unread count plus one.
     */
    private fun showNotification(title: String, body: String, deepLink: String?, url: String?) {
        val intentId = generateNotificationId()
        val deepLinkIntent = createDeepLinkIntent(deepLink, url, intentId)
        val notification = NotificationCompat.Builder(this, LanvetroNotificationManager.PushChannelModel.DEFAULT.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setNumber(AppPrefs.fromContext(baseContext).unreadMessageCount + 1)
            .setContentIntent(deepLinkIntent)
            .build()

        NotificationManagerCompat.from(this).notify(intentId, notification)
    }

    /**
     * Loads the full image as a Bitmap and stores it on the payload before displaying the
     * notification. This means that when the display step runs, any thumbnail loaded earlier is
     * already set.
     */
    private fun loadImageThenDisplay(payload: RichPushNotificationPayload) {
        val requestManager = Glide.with(baseContext)
        requestManager
            .asBitmap()
            .load(payload.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    payload.image = resource
                    displayRichPushNotification(packageName, payload, baseContext)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no action
                }
            })
    }

    /**
     * The content and share intents must be set before any image load starts, because
     * displayRichPushNotification reads them from the payload. The notification is displayed only
     * from loadImageThenDisplay, so nothing is shown when imageUrl is null or empty, even if a
     * thumbnail loads.
     */
    private fun handleRichPayload(payload: RichPushNotificationPayload) {
        payload.contentIntent = createContentIntent(payload)
        payload.shareIntent = createShareIntent(payload)

        if (!payload.thumbnailUrl.isNullOrEmpty()) {
            Glide.with(baseContext)
                .asBitmap()
                .load(payload.thumbnailUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        payload.thumbnail = resource
                        // After the thumbnail arrives, the code chains to the full-image load, so
                        // the two loads run one after the other rather than in parallel.
                        if (!payload.imageUrl.isNullOrEmpty()) {
                            loadImageThenDisplay(payload)
                        }
                    }

                    override fun onLoadCleared(drawable: Drawable?) {
                        // no action
                    }
                })
        } else if (!payload.imageUrl.isNullOrEmpty()) {
            loadImageThenDisplay(payload)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Both the in-app preference and the system-level switch must allow notifications. If
        // either is off, the message is dropped.
        val settingsHaveAllowed = AppPrefs.fromContext(baseContext).pushNotifications
        val userEnabledNotifications = NotificationManagerCompat.from(baseContext).areNotificationsEnabled()
        if (settingsHaveAllowed && userEnabledNotifications) {
            // A null result sends the message down the plain path, which reads the flat pinpoint
            // keys.
            val payload = RichPushNotificationPayload.fromData(remoteMessage.data)

            if (payload != null) {
                handleRichPayload(payload)
            } else {
                val title = remoteMessage.data["pinpoint.notification.title"] ?: ""
                val body = remoteMessage.data["pinpoint.notification.body"] ?: ""
                val deepLink = remoteMessage.data["pinpoint.deeplink"]
                val url = remoteMessage.data["pinpoint.url"]
                // A missing title or body defaults to an empty string, and the notification is
                // skipped only when both are empty.
                if (title.isNotEmpty() || body.isNotEmpty()) {
                    showNotification(title, body, deepLink, url)
                }
            }
        }

    }

    /**
     * Saves the new token first, so that retryRegistration can read the updated value from the
     * preferences.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        AppPrefs.fromContext(baseContext).setFirebaseToken(newToken)
        LanvetroNotificationManager(baseContext).retryRegistration()
    }

    /**
     * Hashes the current millis, where Long.hashCode is (int)(value xor value ushr 32), then
     * strips any minus sign. For example, a hash of -1234567 gives the string "-1234567", then
     * "1234567", so the result is 1234567.
     */
    fun generateNotificationId(): Int {
        val number = System.currentTimeMillis()
        val timeHash = number.hashCode()
        return (timeHash.toString() + "").replace("-", "").toInt()
    }

    companion object {
        /**
         * Builds a collapsed view with the title, body and one image, and an expanded view that
         * adds the full image, a share button and an action button. The action button's label and
         * target depend on the payload's flags.
         */
        fun displayRichPushNotification(packageName: String, notificationPayload: RichPushNotificationPayload, context: Context) {
            val collapsedNotification = RemoteViews(packageName, R.layout.notification_collection_1)
            collapsedNotification.setTextViewText(R.id.notification_title, notificationPayload.title)
            collapsedNotification.setTextViewText(R.id.notification_body, notificationPayload.body)

            // The collapsed view prefers the thumbnail and falls back to the full image. It sets
            // no image when both are null.
            if (notificationPayload.thumbnail != null || notificationPayload.image != null) {
                collapsedNotification.setImageViewBitmap(R.id.notification_image, notificationPayload.thumbnail ?: notificationPayload.image)
            }

            val expandedNotification = RemoteViews(packageName, R.layout.notification_collection_1_expanded)
            expandedNotification.setTextViewText(R.id.notification_title, notificationPayload.title)
            expandedNotification.setTextViewText(R.id.notification_body, notificationPayload.body)
            expandedNotification.setImageViewBitmap(R.id.notification_image, notificationPayload.image)
            expandedNotification.setOnClickPendingIntent(R.id.btn_share, notificationPayload.shareIntent)
            expandedNotification.setTextViewText(R.id.btn_share, context.getString(R.string.share))
            // Stays null in the final else branch, where the action button uses the payload's
            // contentIntent instead.
            var buttonPendingIntent: PendingIntent? = null
            // Id derived from the current time, without the sign
            val generateId = {
                "${System.currentTimeMillis().hashCode()}".replace("-", "").toInt()
            }
            // The same id goes into each branch's NOTIFICATION_ID extra and into the final
            // notify() call.
            val notificationId = generateId()
            // The flags are checked in order: premier, teaser, mini game, deep link. A payload
            // with several flags set takes the first branch that matches.
            if(notificationPayload.isPremier) {
                val notificationIntent = Intent(context, SplashActivity::class.java)
                notificationIntent.putExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true)
                notificationIntent.putExtra("RUN_PRODUCT_PREMIER", true)
                notificationIntent.putExtra("NOTIFICATION_ID", notificationId)
                notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // Each kind uses a fixed request code together with FLAG_UPDATE_CURRENT. A later
                // notification of the same kind therefore replaces the extras of the earlier
                // PendingIntent, including NOTIFICATION_ID.
                buttonPendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                expandedNotification.setOnClickPendingIntent(R.id.btn_shop, buttonPendingIntent)
                expandedNotification.setTextViewText(R.id.btn_shop, context.getString(R.string.premier_notify_button))

            }else if(notificationPayload.isTeaser) {
                val notificationIntent = Intent(context, SplashActivity::class.java)
                notificationIntent.putExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true)
                notificationIntent.putExtra("RUN_TEASER_NOTIFICATION", true)
                notificationIntent.putExtra("NOTIFICATION_ID", notificationId)
                notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                buttonPendingIntent = PendingIntent.getActivity(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                expandedNotification.setOnClickPendingIntent(R.id.btn_shop, buttonPendingIntent)
                expandedNotification.setTextViewText(R.id.btn_shop, context.getString(R.string.teaser_view_button))

            }else if(notificationPayload.isMiniGame){
                val lanvetroIntent = Intent(context, SplashActivity::class.java)
                lanvetroIntent.putExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true)
                // gameData can be null, in which case both game extras are put as null.
                lanvetroIntent.putExtra("CUSTOMER_ID_BOOLEAN", notificationPayload.gameData?.addGameCustomerID)
                lanvetroIntent.putExtra("GAME_URL_STRING", notificationPayload.gameData?.url)
                lanvetroIntent.putExtra("RUN_MINI_GAME", true)
                lanvetroIntent.putExtra("NOTIFICATION_ID", notificationId)
                lanvetroIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // The mini game and deep link intents use different request codes, so each kind
                // keeps its own PendingIntent and extras.
                buttonPendingIntent = PendingIntent.getActivity(context, 3, lanvetroIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                expandedNotification.setOnClickPendingIntent(R.id.btn_shop, buttonPendingIntent)
                expandedNotification.setTextViewText(R.id.btn_shop, context.getString(R.string.play_now_button))
            }else if(notificationPayload.isDeepLink) {
                // The deep link string is passed to SplashActivity as an extra under the same
                // pinpoint key that the plain path reads from message data.
                val notificationIntent = Intent(context, SplashActivity::class.java).apply {
                    putExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true)
                    putExtra("pinpoint.deeplink", notificationPayload.deepLink)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                notificationIntent.putExtra("NOTIFICATION_ID", notificationId)

                buttonPendingIntent = PendingIntent.getActivity(context, 4, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                expandedNotification.setOnClickPendingIntent(R.id.btn_shop, buttonPendingIntent)
                expandedNotification.setTextViewText(R.id.btn_shop, context.getString(R.string.View))
            }else {
                // The default branch reuses the body-tap intent for the button. The label depends
                // on isShopNow.
                expandedNotification.setOnClickPendingIntent(R.id.btn_shop, notificationPayload.contentIntent)
                expandedNotification.setTextViewText(
                    R.id.btn_shop, if (notificationPayload.isShopNow) {
                        context.getString(R.string.shop_now)
                    } else {
                        context.getString(R.string.shop)

                    }
                )
            }

            // Masks uiMode down to its night bits. If the result is neither YES nor NO, or the
            // resources are null, no text colors are set and the layout's own colors apply.
            val mode = context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
            when(mode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    expandedNotification.setTextColor(R.id.btn_shop, ContextCompat.getColor(context, R.color.white))
                    expandedNotification.setTextColor(R.id.btn_share, ContextCompat.getColor(context, R.color.white))
                }

                Configuration.UI_MODE_NIGHT_NO -> {
                    expandedNotification.setTextColor(R.id.btn_shop, ContextCompat.getColor(context, R.color.mainButton))
                    expandedNotification.setTextColor(R.id.btn_share, ContextCompat.getColor(context, R.color.mainButton))
                }
            }

            val notificationBuilder = NotificationCompat.Builder(context, LanvetroNotificationManager.PushChannelModel.DEFAULT.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            // For mini game, teaser and premier payloads, tapping the body does the same as the
            // action button. Deep link and default payloads use contentIntent, and no content
            // intent is set when contentIntent is null.
            if(notificationPayload.isMiniGame || notificationPayload.isTeaser || notificationPayload.isPremier){
                notificationBuilder.setContentIntent(buttonPendingIntent)
            }
            else {
                notificationPayload.contentIntent?.let { notificationBuilder.setContentIntent(it) }
            }
            notificationBuilder
                .setCustomContentView(collapsedNotification)
                .setCustomBigContentView(expandedNotification)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setNumber(AppPrefs.fromContext(context).unreadMessageCount + 1)
                .setAutoCancel(true)

            // Posts the notification under the same id that was placed in the button intents'
            // NOTIFICATION_ID extra.
            NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder.build())
        }
    }
}

/*
 * Wraps the inbox API with the in-memory cache, the stored unread counter and analytics logging.
 * loadInbox serves the cached inbox while it is still live. Otherwise it fetches from the API,
 * caches the result and refreshes the counter, and messages then holds that inbox's message list.
 * Deletes and read marks update the cache first, then send the API call in the background without
 * waiting for it.
 */
package app.home.profile.inbox

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message

class InboxRepository(
    private val context: Context,
    private val prefs: AppPrefs,
    private val api: EvtelorFacade
) {

    /**
     * Replaced by loadInbox with the loaded inbox's message list, and stays empty until a load
     * succeeds.
     */
    var messages: MutableList<Message> = mutableListOf()

    val unreadCount: Int
        get() {
            return prefs.unreadMessageCount
        }

    fun isInboxEnabled(): Boolean = AppCache.getAppConfig(context).isInboxEnabled

    fun decrementUnreadCount() {
        // Goes through AppPrefs.fromContext rather than the injected prefs.
        AppPrefs.fromContext(context).also {
            it.unreadMessageCount = it.unreadMessageCount - 1
        }
    }

    /**
     * The cached path returns at once and leaves the unread counter and analytics untouched; only
     * the API path updates them.
     */
    fun loadInbox(): Single<Inbox> {
        val cachedInbox = InboxCache.getInbox()
        return if (cachedInbox != null) {
            messages = cachedInbox.messages
            Single.just(cachedInbox)
        } else {
            api.getCustomersInbox(prefs.customerId).map { inbox ->
                inbox.filterEmptyMessages()
                InboxCache.store(inbox)
                messages = inbox.messages
                val unreadMessageCount = inbox.unreadMessageCount
                // A server count above the stored one counts as new mail. For example, stored 2
                // and server 3 logs RECEIVED with the first message's title, and the stored count
                // then becomes 3 either way.
                if (unreadMessageCount > prefs.unreadMessageCount) {
                    trackEvent(Analytics.InboxInteractionsEvent.RECEIVED, title = messages.first().getTitle())
                }
                setUnreadCount(unreadMessageCount)
                inbox
            }
        }
    }

    fun deleteMessage(message: Message) {
        InboxCache.removeMessage(message)
        messages.remove(message)
        // Errors are logged and then swallowed by onErrorComplete, so the local removal stands
        // even if the server call fails.
        api.markMessageDeleted(prefs.customerId, message)
                .doOnError(RemoveErrorLogger)
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    fun markRead(message: Message) {
        InboxCache.markMessageRead(message)
        api.markMessageRead(prefs.customerId, message)
                .doOnError(MarkReadErrorLogger)
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
        // Runs right after subscribing, without waiting for the server, so the counter drops even
        // if the request later fails.
        decrementUnreadCount()
    }

    fun setUnreadCount(count: Int) {
        prefs.unreadMessageCount = count
    }

    fun trackEvent(
        event: Analytics.InboxInteractionsEvent,
        readMessages: Int? = null,
        unreadMessages: Int? = null,
        swipe: String? = null,
        title: String? = null,
        ctaResId: Int? = null
    ) {
        // Each logging branch creates its own Analytics instance through createInstance. RECEIVED
        // is skipped when there is no title, CTA is skipped when there is no string resource id,
        // and any other event logs nothing.
        when (event) {
            Analytics.InboxInteractionsEvent.VIEW -> Analytics.createInstance(context).logInboxInteraction(
                event, null, null,
                messageStatus = swipe,
                subject = title, ctaName = null)

            Analytics.InboxInteractionsEvent.DELETE -> Analytics.createInstance(context).logInboxInteraction(
                event, null, null,
                messageStatus = swipe,
                subject = title, ctaName = null)

            Analytics.InboxInteractionsEvent.LOAD -> Analytics.createInstance(context).logInboxInteraction(
                event,
                readMessages = readMessages,
                unreadMessages = unreadMessages, messageStatus = null, subject = null, ctaName = null)

            Analytics.InboxInteractionsEvent.RECEIVED -> title?.let { messageTitle ->
                Analytics.createInstance(context).logInboxInteraction(
                    event, null, null, null,
                    subject = messageTitle, ctaName = null)
            }

            Analytics.InboxInteractionsEvent.CTA -> ctaResId?.let { ctaResId ->
                Analytics.createInstance(context).logInboxInteraction(
                    event, null, null, null,
                    subject = title,
                    ctaName = context.getString(ctaResId))
            }
            else -> {}
        }
    }

    /**
     * Logs the error at debug level through Timber before deleteMessage's chain discards it.
     */
    object RemoveErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            timber.log.Timber.d(e)
        }
    }

    object MarkReadErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            timber.log.Timber.d(e)
        }
    }

    companion object
}

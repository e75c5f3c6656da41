package app.home.profile.inbox

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import c1.d.d0.f
import c1.d.v
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message

class InboxRepository(
    private val context: Context,
    private val prefs: AppPrefs,
    private val api: EvtelorFacade
) {

    var messages: MutableList<Message> = mutableListOf()

    val unreadCount: Int
        get() {
            return prefs.unreadMessageCount
        }

    fun isInboxEnabled(): Boolean = AppCache.getInstance(context).inboxEnabled

    fun decrementUnreadCount() {
        // Goes through AppPrefs.getInstance rather than the injected prefs.
        AppPrefs.getInstance(context).also {
            it.unreadMessageCount = it.unreadMessageCount - 1
        }
    }

    fun loadInbox(): v<Inbox> {
        val cachedInbox = InboxCache.getInbox()
        // A cache hit skips the download, so the stored unread count and RECEIVED tracking update
        // only on a fresh fetch.
        return if (cachedInbox != null) {
            messages = cachedInbox.messages
            v.s(cachedInbox)
        } else {
            api.downloadInboxMessages(prefs.customerId).t { inbox ->
                inbox.filterEmptyMessages()
                // Filtering runs before caching, so the cache and messages hold the filtered
                // inbox.
                InboxCache.store(inbox)
                // messages and the cached inbox share one list object, so a removal through either
                // is seen by both.
                messages = inbox.messages
                val unreadMessageCount = inbox.unreadMessageCount
                // Compares with the previously stored count, so this must run before
                // setUnreadCount overwrites it.
                if (unreadMessageCount > prefs.unreadMessageCount) {
                    trackEvent(Analytics.InboxInteractionsEvent.RECEIVED, title = messages.first().title)
                }
                setUnreadCount(unreadMessageCount)
                inbox
            }
        }
    }

    fun deleteMessage(message: Message) {
        // Cache and local list are updated before the server request is built.
        InboxCache.removeMessage(message)
        messages.remove(message)
        api.markMessageDeleted(prefs.customerId, message)
                .h(RemoveErrorLogger)
                .x(c1.d.j0.a_2.b())
                .t()
    }

    fun markRead(message: Message) {
        InboxCache.markMessageRead(message)
        api.markMessageRead(prefs.customerId, message)
                .h(MarkReadErrorLogger)
                .x(c1.d.j0.a_2.b())
                .t()
        // Called on every markRead; the view model calls markRead only for unread messages.
        decrementUnreadCount()
    }

    fun setUnreadCount(count: Int) {
        prefs.unreadMessageCount = count
    }

    fun trackEvent(
        event: Analytics.InboxInteractionsEvent,
        unreadMessages: Int? = null,
        totalMessages: Int? = null,
        swipe: String? = null,
        title: String? = null,
        ctaResId: Int? = null
    ) {
        when (event) {
            Analytics.InboxInteractionsEvent.VIEW -> Analytics.getInstance(context).logInboxInteraction(
                event,
                eventSwipeDirection = swipe,
                messageTitle = title)

            Analytics.InboxInteractionsEvent.DELETE -> Analytics.getInstance(context).logInboxInteraction(
                event,
                eventSwipeDirection = swipe,
                messageTitle = title)

            Analytics.InboxInteractionsEvent.LOAD -> Analytics.getInstance(context).logInboxInteraction(
                event,
                unreadMessages = unreadMessages,
                totalMessages = totalMessages)

            // RECEIVED and CTA log nothing when title or ctaResId is null; CTA logs the resolved
            // string, not the resource id.
            Analytics.InboxInteractionsEvent.RECEIVED -> title?.let { messageTitle ->
                Analytics.getInstance(context).logInboxInteraction(
                    event,
                    messageTitle = messageTitle)
            }

            Analytics.InboxInteractionsEvent.CTA -> ctaResId?.let { ctaResId ->
                Analytics.getInstance(context).logInboxInteraction(
                    event,
                    messageTitle = title,
                    messageCTA = context.getString(ctaResId))
            }
        }
    }

    object RemoveErrorLogger : f<Throwable> {
        override fun accept(e: Throwable) {
            u1.a.a_2.a.d(e)
        }
    }

    object MarkReadErrorLogger : f<Throwable> {
        override fun accept(e: Throwable) {
            u1.a.a_2.a.d(e)
        }
    }

    companion object
}

/*
 * Keeps a single inbox in process memory for the whole app, with reads gated by an expiry time.
 * store sets the expiry to the store time plus fifteen minutes, and getInbox returns the inbox
 * only before that moment. The mutating helpers act through getInbox, so they do nothing once the
 * entry has expired or been cleared.
 */
package app.home.profile.inbox

import com.lanvetro.mobile.service.retro.model.inbox.Inbox
import com.lanvetro.mobile.service.retro.model.inbox.Message
import java.util.concurrent.TimeUnit

/**
 * In-memory inbox cache; the stored inbox expires [CACHE_DURATION_MS] after the last store.
 */
object InboxCache {

    private val CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(15)

    private var inbox: Inbox?  = null
    private var expiresAt: Long?  = null

    /**
     * store(null) stamps a fresh expiry, so expiresAt has to be nulled afterwards for getInbox to
     * return null straight away.
     */
    fun clear() {
        store(null)
        expiresAt = null
    }

    fun removeMessage(message: Message) {
        getInbox()?.messages?.remove(message)
    }

    fun getInbox(): Inbox? = expiresAt?.let { if (it > System.currentTimeMillis()) inbox else null }

    fun markMessageRead(readMessage: Message) {
        getInbox()?.messages?.let { messageList ->
            // Last message with a matching id; nothing is marked if none matches
            var readIndex = -1
            messageList.forEachIndexed { index, message ->
                if (message.id == readMessage.id) {
                    readIndex = index
                }
            }
            if (readIndex >= 0) {
                getInbox()!!.messages[readIndex].read = true
            }
        }
    }

    fun store(inbox: Inbox?) {
        expiresAt = System.currentTimeMillis() + CACHE_DURATION_MS
        this.inbox = inbox
    }
}

package app.home.profile.inbox

import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import app.common.OneShot
import app.retry.DisposingViewModel
import app.dialog.SwipeDeleteAdapter.ItemActionListener
import com.lanvetro.app.Analytics
import com.lanvetro.app.home.profile.inbox.ObservableState
import com.lanvetro.mobile.service.retro.model.inbox.InboxActions
import com.lanvetro.mobile.service.retro.model.inbox.Message
import q.r.v

class InboxViewModel(private val repository: InboxRepository) : DisposingViewModel(), ItemActionListener<Message> {

    val state = v<ObservableState>()
    val messageEvent = v<Message>()
    val navigationEvent = v<OneShot<String?>>()
    val unreadCount = v(0)
    val openUrl = v<String>()

    fun trackLoaded(messageList: List<Message>) {
        repository.trackEvent(Analytics.InboxInteractionsEvent.LOAD,
                messageList.filter { it.read }.size,
                unreadCount.f())
    }

    override fun onItemSwiped(item: Message) {
        // Read messages leave both the displayed and stored unread counts unchanged.
        if (!item.read) {
            unreadCount.n(unreadCount.f()!! - 1)
            repository.decrementUnreadCount()
        }
        repository.deleteMessage(item)
        // Checked after deleteMessage has already removed the item from this list.
        if (repository.messages.isEmpty()) {
            state.n(ObservableState.SHOW_NO_MESSAGES)
        }
        repository.trackEvent(Analytics.InboxInteractionsEvent.DELETE,
                swipe = "unread",
                title = item.title)
    }

    override fun onItemRestored(message: Message) {
        when {
            !message.read -> {
                repository.markRead(message)
                // markRead already lowers the stored count, so only the displayed count is
                // decremented here.
                unreadCount.n(unreadCount.f()!! - 1)
            }
        }

        when {
            // Order matters: a raw message always opens the message view, before any url or action
            // is considered.
            message.gcmPushInboxItem.rawMessage != null -> messageEvent.n(message)
            else -> {
                val messageAction = message.gcmPushInboxItem.action
                // A body with no url shows the message; otherwise no action or OPEN_APP goes home,
                // a valid url with the URL action opens it, and anything else navigates with the
                // url, which may be null.
                if (message.body.isNotEmpty()
                        && message.gcmPushInboxItem.url.isNullOrEmpty()) {

                    messageEvent.n(message)
                } else if (messageAction.isNullOrEmpty() || messageAction == InboxActions.OPEN_APP.name) {
                    state.n(ObservableState.GO_HOME)
                } else if (!message.gcmPushInboxItem.url.isNullOrEmpty()
                        && URLUtil.isValidUrl(message.gcmPushInboxItem.url)
                        && messageAction == InboxActions.URL.name) {
                    openUrl.n(message.gcmPushInboxItem.url)
                } else {
                    navigationEvent.n(OneShot(message.gcmPushInboxItem.url))
                }
            }
        }
    }

    fun loadMessages(): LiveData<List<Message>> {

        val messagesLiveData = v<List<Message>>()

        disposables.b(
            repository.loadInbox()
            .F(
                { inbox ->
                    if (inbox.messages.isEmpty()) {
                        // An empty inbox leaves messagesLiveData and unreadCount untouched.
                        state.l(ObservableState.SHOW_NO_MESSAGES)
                    } else {
                        messagesLiveData.l(inbox.messages)
                        unreadCount.n(inbox.unreadMessageCount)
                    }
                },
                { error ->
                    state.l(ObservableState.SHOW_ERROR)
                    u1.a.a_2.a.d(error)
                }
            )
        )
        return messagesLiveData
    }
}

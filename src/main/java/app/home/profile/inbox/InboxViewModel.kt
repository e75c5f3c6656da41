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
import androidx.lifecycle.MutableLiveData

class InboxViewModel(private val repository: InboxRepository) : DisposingViewModel(), ItemActionListener<Message> {

    val state = MutableLiveData<ObservableState>()
    val messageEvent = MutableLiveData<Message>()
    val navigationEvent = MutableLiveData<OneShot<String?>>()
    val unreadCount = MutableLiveData(0)
    val openUrl = MutableLiveData<String>()

    fun trackLoaded(messageList: List<Message>) {
        repository.trackEvent(Analytics.InboxInteractionsEvent.LOAD,
                messageList.filter { it.read }.size,
                unreadCount.value)
    }

    override fun onItemSwiped(item: Message) {
        // Read messages leave both the displayed and stored unread counts unchanged.
        if (!item.read) {
            unreadCount.postValue(unreadCount.value!! - 1)
            repository.decrementUnreadCount()
        }
        repository.deleteMessage(item)
        // Checked after deleteMessage has already removed the item from this list.
        if (repository.messages.isEmpty()) {
            state.postValue(ObservableState.SHOW_NO_MESSAGES)
        }
        repository.trackEvent(Analytics.InboxInteractionsEvent.DELETE,
                swipe = "unread",
                title = item.getTitle())
    }

    override fun onItemRestored(message: Message) {
        when {
            !message.read -> {
                repository.markRead(message)
                // markRead already lowers the stored count, so only the displayed count is
                // decremented here.
                unreadCount.postValue(unreadCount.value!! - 1)
            }
        }

        when {
            // Order matters: a raw message always opens the message view, before any url or action
            // is considered.
            message.gcmPushInboxItem.rawMessage != null -> messageEvent.postValue(message)
            else -> {
                val messageAction = message.gcmPushInboxItem.action
                // A body with no url shows the message; otherwise no action or OPEN_APP goes home,
                // a valid url with the URL action opens it, and anything else navigates with the
                // url, which may be null.
                if (message.getBody().isNotEmpty()
                        && message.gcmPushInboxItem.url.isNullOrEmpty()) {

                    messageEvent.postValue(message)
                } else if (messageAction.isNullOrEmpty() || messageAction == InboxActions.OPEN_APP.name) {
                    state.postValue(ObservableState.GO_HOME)
                } else if (!message.gcmPushInboxItem.url.isNullOrEmpty()
                        && URLUtil.isValidUrl(message.gcmPushInboxItem.url)
                        && messageAction == InboxActions.URL.name) {
                    openUrl.postValue(message.gcmPushInboxItem.url)
                } else {
                    navigationEvent.postValue(OneShot(message.gcmPushInboxItem.url))
                }
            }
        }
    }

    fun loadMessages(): LiveData<List<Message>> {

        val messagesLiveData = MutableLiveData<List<Message>>()

        disposables.add(
            repository.loadInbox()
            .subscribe(
                { inbox ->
                    if (inbox.messages.isEmpty()) {
                        // An empty inbox leaves messagesLiveData and unreadCount untouched.
                        state.value = (ObservableState.SHOW_NO_MESSAGES)
                    } else {
                        messagesLiveData.value = (inbox.messages)
                        unreadCount.postValue(inbox.unreadMessageCount)
                    }
                },
                { error ->
                    state.value = (ObservableState.SHOW_ERROR)
                    timber.log.Timber.d(error)
                }
            )
        )
        return messagesLiveData
    }
}

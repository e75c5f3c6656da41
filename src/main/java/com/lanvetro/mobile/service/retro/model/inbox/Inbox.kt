package com.lanvetro.mobile.service.retro.model.inbox

/**
 * The customer's inbox messages, newest first.
 */
class Inbox(var messages: ArrayList<Message> = arrayListOf()) {
    val unreadMessageCount: Int
        get() = messages.count { !it.read && !it.deleted }

    /** Drops messages with neither a title nor a body to show. */
    fun filterEmptyMessages() {
        messages.removeAll { it.getTitle().isEmpty() && it.getBody().isEmpty() }
    }
}

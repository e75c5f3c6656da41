package com.lanvetro.app.home.profile.inbox

/**
 * One-off states of the inbox list that InboxViewModel posts for the inbox screen.
 */
enum class ObservableState {
    /** The inbox is empty, or its last message was deleted */
    SHOW_NO_MESSAGES,

    /** A message without its own content or link opens Home */
    GO_HOME,

    /** The inbox could not be loaded */
    SHOW_ERROR
}

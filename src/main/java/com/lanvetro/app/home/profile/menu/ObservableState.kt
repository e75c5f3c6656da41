package com.lanvetro.app.home.profile.menu

/**
 * ProfileFragment acts on a value only when take() returns it, so each action runs once.
 */
enum class ObservableState {
    /** Show dialog to notify user that they are about to be logged out and to confirm their choice */
    SHOW_LOGOUT_DIALOG,

    /** Notify the user that they have logged out, useful for having results in analytics */
    USER_LOGGED_OUT,

    /** Navigate to the login page */
    START_LOGIN
}

package com.lanvetro.app.startup

/**
 * States the start-up screens (splash, welcome, login, register, forgotten password) react to.
 */
enum class StartupState {
    LOADING,
    SPLASH_LOGGED_IN,
    SPLASH_LOGGED_OUT,
    LOGIN_SUCCESS,
    FB_LOGIN_SUCCESS,
    REGISTRATION_SUCCESS,
    ERROR,
    ROOTED,
    CONFIG_UPDATED,
    RESTART_APP,
    APP_OUT_OF_DATE,
    LOCALE_CHANGED,
    REQUEST_STORE_CHANGE_CONFIRMATION,
    FORCE_PASSWORD_UPDATE,
    FORCE_PASSWORD_UPDATE_FAILED,
    PASSWORD_UPDATE_SUCCESS,
    PASSWORD_UPDATE_FAIL
}

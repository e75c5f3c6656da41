package com.lanvetro.app.home

import android.os.Bundle

/**
 * A HomeNav request with its optional arguments, as posted on HomeNavBus. create() gives the
 * empty bundle subscribers ignore.
 */
class HomeNavBundle(private val nav: HomeNav?, val bundle: Bundle?) {

    fun isEmpty(): Boolean = nav == null || nav.type == HomeNav.Type.none

    fun get(): HomeNav = nav ?: HomeNav.empty()

    companion object {
        @JvmStatic
        fun create(): HomeNavBundle = HomeNavBundle(null, null)
    }
}

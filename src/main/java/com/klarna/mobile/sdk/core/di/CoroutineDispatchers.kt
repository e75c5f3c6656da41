package com.klarna.mobile.sdk.core.di

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatcher definition.
 */
internal interface CoroutineDispatchers {
    /**
     * The primary coroutine dispatcher.
     */
    val primaryDispatcher: CoroutineDispatcher

    /**
     * The secondary coroutine dispatcher.
     */
    val secondaryDispatcher: CoroutineDispatcher
}

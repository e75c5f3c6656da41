/*
 * Keeps the latest internal browser action and its source, and passes each update to every
 * registered WishListAdapter. getOrCreate creates one shared instance on first use and returns it
 * after that.
 */
package com.klarna.mobile.sdk.browsercontrol

/**
 *  This class is used for observing Internal Browser state changes.
 */
class InternalBrowserObservable {
    private val observers = arrayListOf<WishListAdapter>()

    private var action: String? = null
    private var source: String? = null

    /**
     * A duplicate observer is ignored. A new observer gets the last recorded state at once only
     * when notify is true and an action has been recorded.
     */
    fun addObserver(observer: WishListAdapter, notify: Boolean = false) {
        if (!observers.contains(observer)) {
            observers.add(observer)
            action?.let {
                if (notify) {
                    observer.onBrowserEvent(it, source)
                }
            }
        }
    }

    fun clearObservers() {
        observers.clear()
    }

    fun updateState(action: String, source: String? = null) {
        this.action = action
        this.source = source
        notifyObservers()
    }

    private fun notifyObservers() {
        val action = this.action ?: return
        val source = this.source
        // The loop walks a copy, so an observer can add observers during its callback without
        // breaking it.
        observers.toList().forEach {
            it.onBrowserEvent(action, source)
        }
    }

    companion object {
        private var instance: InternalBrowserObservable? = null

        fun getOrCreate(): InternalBrowserObservable {
            return if (instance != null) {
                instance!!
            } else {
                instance = InternalBrowserObservable()
                instance!!
            }
        }
    }
}

package app.presenter

import app.ui.base.Visibility
import app.error.DisposableManager
import io.reactivex.disposables.Disposable

open class BasePresenter<out T : Any>(val view: T) {

    companion object {
        /**
         * Computed once per process as a random hex string, so every BasePresenter shares this
         * prefix of its own key.
         */
        val TAG = java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(Math.random()))
    }

    private val disposableKey = TAG + "-" + java.util.UUID.randomUUID().toString()

    fun addDisposable(disposable: Disposable) {
        DisposableManager.getInstance().add(disposable, disposableKey)
    }

    fun dispose() {
        DisposableManager.getInstance().remove(disposableKey)
    }

    /**
     * False when view does not implement Visibility.
     */
    fun isFragmentActive(): Boolean {
        if (view is Visibility) {
            return view.isViewReady()
        }
        return false
    }
}

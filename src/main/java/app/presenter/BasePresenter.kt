package app.presenter

import app.ui.base.Visibility
import app.error.DisposableManager
import io.reactivex.disposables.Disposable

open class BasePresenter<out T : Any>(val view: T) {

    companion object {
        /**
         * Computed once per process as a random hex string, so every BasePresenter shares this
         * key.
         */
        val TAG = java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(Math.random()))
    }

    fun addDisposable(disposable: Disposable) {
        DisposableManager.getInstance().add(disposable, TAG)
    }

    fun dispose() {
        DisposableManager.getInstance().remove(TAG)
    }

    /**
     * False when view does not implement Visibility.
     */
    fun isFragmentActive(): Boolean {
        if (view is Visibility) {
            return (view as Visibility).isViewReady()
        }
        return false
    }
}

package app.common

import app.error.DisposableManager
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

open class TrackedFragment<V : MvpView>() : MvpBasePresenter<V>() {

    private val disposableKey = "${javaClass.name}@${System.identityHashCode(this)}"

    override fun detachView(mute: Boolean) {
        super.detachView(mute)
        DisposableManager.getInstance().remove(disposableKey)
    }

    /**
     * Keyed by the runtime class name and this instance's identity, and released by the override of detachView above.
     */
    fun trackDisposable(disposable: io.reactivex.disposables.Disposable) {
        DisposableManager.getInstance().add(disposable, disposableKey)
    }
}

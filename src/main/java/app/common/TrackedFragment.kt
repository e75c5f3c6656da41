package app.common

import app.error.DisposableManager
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

open class TrackedFragment<V : MvpView>() : MvpBasePresenter<V>() {

    override fun detachView(mute: Boolean) {
        super.detachView(mute)
        DisposableManager.getInstance().remove(javaClass.name)
    }

    /**
     * Keyed by the runtime class name and released by the override of detachView above.
     */
    fun trackDisposable(disposable: io.reactivex.disposables.Disposable) {
        DisposableManager.getInstance().add(disposable, javaClass.name)
    }
}

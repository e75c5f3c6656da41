package app.common

import app.error.DisposableManager
import t0.i.a.a.b_2
import t0.i.a.a.e

open class TrackedFragment<V : e>() : b_2<V>() {

    override fun c(mute: Boolean) {
        super.c(mute)
        DisposableManager.getInstance().remove(javaClass.name)
    }

    /**
     * Keyed by the runtime class name and released by the override of c above.
     */
    fun trackDisposable(disposable: c1.d.b0.b_2) {
        DisposableManager.getInstance().add(disposable, javaClass.name)
    }
}

package app.error

import io.reactivex.disposables.Disposable

class DisposableManager {

    private val disposables = HashMap<String, Disposable>()
    fun add(disposable: Disposable, tag: String): Disposable {
        // Prune entries already disposed so the map does not keep finished subscriptions.
        val iterator = disposables.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.isDisposed) {
                iterator.remove()
            }
        }
        // A previous disposable under the same tag is replaced without being disposed.
        disposables[tag] = disposable
        return disposable
    }

    fun remove(tag: String) {
        // An unknown tag does nothing.
        disposables.remove(tag)?.dispose()
    }

    companion object {
        private var instance: DisposableManager? = null
        @Synchronized
        fun getInstance(): DisposableManager {
            return instance ?: DisposableManager().also { instance = it }
        }
    }
}

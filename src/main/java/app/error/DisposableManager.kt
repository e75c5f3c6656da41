/*
 * Groups RxJava disposables under string tags so that a whole group can be disposed at once. Each
 * add first drops disposed entries and empty tags, and getInstance lazily creates one shared
 * manager.
 */
package app.error

import io.reactivex.disposables.Disposable

class DisposableManager {

    private val disposables = HashMap<String, MutableList<Disposable>>()
    fun add(disposable: Disposable, tag: String): Disposable {
        val iterator = disposables.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.removeAll { it.isDisposed }
            if (entry.value.isEmpty()) {
                iterator.remove()
            }
        }
        // Earlier disposables under the same tag are kept, so remove(tag) disposes them all.
        disposables.getOrPut(tag) { ArrayList() }.add(disposable)
        return disposable
    }

    fun remove(tag: String) {
        // The tag is removed before its disposables are disposed, so a later add starts a new
        // list; an unknown tag does nothing.
        disposables.remove(tag)?.forEach { it.dispose() }
    }

    companion object {
        private var instance: DisposableManager? = null
        @Synchronized
        fun getInstance(): DisposableManager {
            return instance ?: DisposableManager().also { instance = it }
        }
    }
}

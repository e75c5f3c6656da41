// Stand-in for Anko Commons' doAsync (org.jetbrains.anko:anko-commons), which Maven Central does not serve.
// Runs the task on a background thread, as Anko does.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: java.lang.ref.WeakReference<T>)

private val executor: ExecutorService = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<*> {
    val context = AnkoAsyncContext(java.lang.ref.WeakReference(this))
    return executor.submit { context.task() }
}

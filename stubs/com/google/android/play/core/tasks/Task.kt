// Stand-in for Google Play Core's Task API (com.google.android.play:core), which Maven Central does not serve.
// Only the members the app calls: a task that is already complete, with a result or an exception.
package com.google.android.play.core.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> private constructor(private val result: T?, val exception: Exception?) {

    val isComplete: Boolean get() = true

    val isSuccessful: Boolean get() = exception == null

    fun getResult(): T? = if (exception == null) result else throw RuntimeException(exception)

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    companion object {
        fun <T> forResult(result: T?): Task<T> = Task(result, null)

        fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}

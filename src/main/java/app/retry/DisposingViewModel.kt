/*
 * ViewModel base whose shared CompositeDisposable is disposed on clear, ending every subscription
 * added to it.
 */
package app.retry

import androidx.lifecycle.ViewModel

open class DisposingViewModel : ViewModel() {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}

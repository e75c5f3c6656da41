package app.retry

import androidx.lifecycle.ViewModel

open class DisposingViewModel : ViewModel() {
    val disposables = c1.d.b0.a_2()

    /**
     * onCleared runs when the ViewModel's owner is finished with it.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }
}

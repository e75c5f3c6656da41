/*
 * Carries ConnectResult values from the Connect screen to observers; only code in the same module
 * can write through mutableResult, while others see the read-only result.
 */
package app.connect.web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.connect.model.ConnectResult

class ConnectViewModel : ViewModel() {
    internal val mutableResult = MutableLiveData<ConnectResult>()

    /**
     * results reported by the Connect web view
     */
    val result: LiveData<ConnectResult> = mutableResult
}

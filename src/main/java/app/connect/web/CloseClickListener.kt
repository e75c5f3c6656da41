/*
 * Reports a close result (type 0) to the fragment's activity-scoped view model whenever the close
 * button is clicked.
 */
package app.connect.web

import android.view.View
import app.connect.model.ConnectResult
import app.connect.ui.ConnectFragment

class CloseClickListener(private val fragment: ConnectFragment): View.OnClickListener {
    override fun onClick(view: View) {
        ConnectFragment.getViewModel(fragment).mutableResult.value = ConnectResult(0)
    }
}

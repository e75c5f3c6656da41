/*
 * Forwards every key event from the WebView to ConnectFragment.onBackKey, whose return value
 * decides whether the event is consumed.
 */
package app.connect.web

import android.view.KeyEvent
import android.view.View
import app.connect.ui.ConnectFragment

class BackKeyListener(private val fragment: ConnectFragment) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return ConnectFragment.onBackKey(fragment, keyCode, event)
    }
}

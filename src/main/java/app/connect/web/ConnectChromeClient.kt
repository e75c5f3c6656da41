/*
 * Launches the system file chooser when the page requests files, leaving the answer to
 * ConnectFragment.onActivityResult.
 */
package app.connect.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.connect.model.ConnectResult
import app.connect.ui.ConnectFragment

class ConnectChromeClient(private val fragment: ConnectFragment): WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Stored before launching, so onActivityResult can deliver the chosen files.
        fragment.filePathCallback = filePathCallback
        try {
            val intent = fileChooserParams!!.createIntent()
            fragment.startActivityForResult(intent, 100)
        } catch (e: Exception) {
            fragment.resultHandler(ConnectResult(2, errorMessage = e.message))
            return false
        }
        return true
    }
}

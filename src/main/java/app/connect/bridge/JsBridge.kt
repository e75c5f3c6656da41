/*
 * Turns calls from the web page's script into ConnectResult values for one callback: the three
 * error entry points yield type 2, a copied code type 1, and a link type 3.
 */
package app.connect.bridge

import android.webkit.JavascriptInterface
import app.connect.model.ConnectResult

class JsBridge(private val callback: (connectResult: ConnectResult) -> Unit) {
    @JavascriptInterface
    fun codeIssuanceError(errorMessage: String) {
        callback(ConnectResult(2, errorMessage))
    }

    @JavascriptInterface
    fun externalLinkClick(url: String) {
        // The clicked URL is only reported; opening it is left to whoever observes the result.
        callback(ConnectResult(3, url))
    }

    @JavascriptInterface
    fun generalError(errorMessage: String) {
        callback(ConnectResult(2, errorMessage))
    }

    @JavascriptInterface
    fun pageNotFoundError(errorMessage: String) {
        callback(ConnectResult(2, errorMessage))
    }

    @JavascriptInterface
    fun userCopiedCode(code: String) {
        callback(ConnectResult(1, code))
    }
}

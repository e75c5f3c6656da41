/*
 * Reports selected page loading failures as error results (type 2) through the callback it is
 * given: network-level failures in onReceivedError and HTTP 500 responses in onReceivedHttpError.
 * Any other failure is left to the WebView's default handling.
 */
package app.connect.web

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.connect.model.ConnectResult

class ConnectWebViewClient(private val resultCallback: (ConnectResult) -> Unit) :
    WebViewClient() {
    companion object {
        /**
         * Only HTTP code 500 is reported; every other HTTP failure leaves the page as it is.
         */
        private val serverErrorCodes: ArrayList<Int> = arrayListOf(500)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // The error code and description of WebResourceError are read only on API 23 and later;
        // earlier versions report nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (listOf(
                    WebViewClient.ERROR_CONNECT,
                    WebViewClient.ERROR_HOST_LOOKUP,
                    WebViewClient.ERROR_TIMEOUT,
                    WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                ).contains(error?.errorCode)
            ) {
                resultCallback(ConnectResult(2, error?.description as String))
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        // A null response gives a null status that the list never contains. For example, a 500 is
        // reported with its reason phrase, while a 404 or 503 is not.
        if (serverErrorCodes.contains(errorResponse?.statusCode)) {
            resultCallback(ConnectResult(2, errorMessage = errorResponse?.reasonPhrase))
        }
    }
}

/*
 * Lets page JavaScript call print() once this object is added to the WebView as a JavaScript
 * interface. The call opens the system print flow for the page the WebView shows.
 */
package com.klarna.mobile.sdk.browsercontrol

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.webkit.JavascriptInterface
import android.webkit.WebView

class WebViewPrinter(private val webView: WebView) {

    @Suppress("unused")
    @JavascriptInterface
    fun print() {
        // Below KitKat the call does nothing, because the printing APIs used here start there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // JavaScript interface calls arrive on a background thread, and WebView methods must
            // run on the main thread, so the work is posted there.
            Handler(Looper.getMainLooper()).post(Runnable {
                // Get a PrintManager instance
                val printManager: PrintManager =
                    webView.context.getSystemService(Context.PRINT_SERVICE) as PrintManager

                // Get a print adapter instance
                val printAdapter: PrintDocumentAdapter =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The page title names the adapter, with a fixed name when the page has
                        // none. The same rule names the print job below.
                        val jobName = webView.title ?: "Untitled Web Document"

                        webView.createPrintDocumentAdapter(jobName)
                    } else {
                        // Create printDocument adapter
                        webView.createPrintDocumentAdapter()
                    }

                // Create a print job with name and adapter instance
                printManager.print(
                    webView.title ?: "Untitled Web Document",
                    printAdapter,
                    PrintAttributes.Builder().build()
                )
            })
        }
    }
}

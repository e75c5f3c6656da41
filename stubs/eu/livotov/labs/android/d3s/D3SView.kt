// Stands in for livotov's android-3d-secure D3SView (eu.livotov.labs.android.d3s), which Maven Central does
// not serve: the WebView that shows a card issuer's 3-D Secure page. Used here as a plain WebView.
package eu.livotov.labs.android.d3s

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class D3SView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)

/*
 * Tracks web view wrappers through weak references in two lists, owned and unowned, plus one
 * primary wrapper that URL loads go to. The add methods only append to the matching list, and
 * nothing here removes entries. The primary comes from the constructor or its mutable property.
 */
package com.klarna.mobile.sdk.component.control

import android.content.Context
import android.view.View
import com.klarna.mobile.sdk.core.webview.WebViewWrapper
import java.lang.ref.WeakReference
import java.net.URL

class WebViewRegistry(
    var primaryOwnedWebView: MutableList<WeakReference<WebViewWrapper>> = ArrayList(),
    var primaryUnownedWebViews: MutableList<WeakReference<WebViewWrapper>> = ArrayList(),
    var primaryWebView: WeakReference<WebViewWrapper>? = null,
) {
    fun addOwnedWebView(wrapper: WebViewWrapper) {
        primaryOwnedWebView.add(WeakReference(wrapper))
    }

    /**
     * Checks list size only, so this is true even if every listed reference has been cleared.
     */
    val hasUnownedWebViews: Boolean get() = primaryUnownedWebViews.isNotEmpty()

    /**
     * Looks at the first unowned wrapper only. Returns null if the list is empty, that reference
     * was cleared, or the wrapped web view is not a View.
     */
    fun getContext(): Context? = primaryUnownedWebViews.getOrNull(index = 0)
        ?.get()
        ?.getWebView()
        ?.let { return@let it as? View }
        ?.context

    fun addUnownedWebView(wrapper: WebViewWrapper) {
        primaryUnownedWebViews.add(WeakReference(wrapper))
    }

    /**
     * Does nothing when no primary is set or it has been collected.
     */
    fun loadUrl(url: URL) {
        primaryWebView?.get()
            ?.getWebView()
            ?.loadUrl(url.toString())
    }

    fun loadUrl(url: String) {
        primaryWebView?.get()
            ?.getWebView()
            ?.loadUrl(url)
    }

}

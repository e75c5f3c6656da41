// Stand-in for the payments SDK's public hybrid API (the SDK in an app's own web view).
package com.klarna.mobile.sdk.api.hybrid

import android.webkit.WebView
import com.klarna.mobile.sdk.api.OnCompletion
import com.klarna.mobile.sdk.bridge.HybridSDKAbstraction

class KlarnaHybridSDK : HybridSDKAbstraction()

interface KlarnaHybridSDKCallback {
    fun willShowFullscreenContent(webView: WebView, completion: OnCompletion)
    fun didShowFullscreenContent(webView: WebView, completion: OnCompletion)
    fun willHideFullscreenContent(webView: WebView, completion: OnCompletion)
    fun didHideFullscreenContent(webView: WebView, completion: OnCompletion)
}

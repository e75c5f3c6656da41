// Stand-in for the payments SDK's WebViewWrapper: a web view held weakly with its ownership, session
// data and page state.
package com.klarna.mobile.sdk.core.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWrapper {

    private final WeakReference<WebView> webViewRef;
    private final WebViewOwnership ownership;
    private final String sessionData;
    private String version;
    private boolean dismissed;
    private boolean loading;

    public WebViewWrapper(WebView webView, WebViewOwnership ownership, String sessionData) {
        this.webViewRef = new WeakReference<>(webView);
        this.ownership = ownership;
        this.sessionData = sessionData;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    public WebViewOwnership getOwnership() {
        return ownership;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void onPageStarted() {
        loading = true;
    }

    public void onPageFinished() {
        loading = false;
    }
}

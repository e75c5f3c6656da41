/*
 * Callbacks through which a screen shows loaded content, an error message, or loading state.
 */
package app.webview.contract;

import t0.i.a.a.e;

public interface ContentAssetView2 extends e {
    void showContent(String contentBody);
    void showError(String errorMessage);
    void setLoading(boolean flag);
}

/*
 * Loads a content asset by id and drives the object returned by h() through it: loading is
 * switched on, the facade's fetchContentAsset is started, and the two lambdas send either the
 * asset body or the error message to that object, switching loading off first. The disposable that
 * comes back is registered with DisposableManager under WebViewActivity.DISPOSABLE_TAG.
 */
package app.webview.presenter;

import android.content.Context;

import app.evtelor.EvtelorFacadeHolder;
import app.error.DisposableManager;
import app.webview.contract.ContentAssetView2;

import com.lanvetro.app.webView.view.WebViewActivity;
import com.lanvetro.mobile.service.retro.model.ContentAssetResult;

import t0.i.a.a.b_2;

public class ContentAssetPresenter extends b_2<ContentAssetView2> {

    private void onContentLoaded(ContentAssetResult result) throws Exception {
        h().setLoading(false);
        h().showContent(result.getC_body());
    }

    private void onLoadFailed(Throwable t) throws Exception{
        h().setLoading(false);
        // getMessage can be null for a Throwable built without a message, and that null is handed
        // to showError as is.
        h().showError(t.getMessage());
    }
    public void loadContentAsset(Context context, String contentId) {
        h().setLoading(true);
        c1.d.b0.b_2 disposable = EvtelorFacadeHolder.Companion.getFacade(context).fetchContentAsset(contentId)
                .F(
                        result -> onContentLoaded(result),
                        error -> onLoadFailed(error));
        DisposableManager.Companion.getInstance().add(disposable, WebViewActivity.DISPOSABLE_TAG);
    }
}

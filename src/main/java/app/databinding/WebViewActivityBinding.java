/*
 * View binding for the web view activity layout. inflate inflates activity_web_view and hands the
 * root to bind, which looks up the web view, app bar, loading overlay and toolbar by id and builds
 * the holder. bind stops at the first view it cannot find and throws a NullPointerException naming
 * that view's resource. There is no data binding or dirty tracking, and the fields never change
 * after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;

public final class WebViewActivityBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final AppBarLayout webViewAppBar;

  @NonNull
  public final RelativeLayout webViewLoading;

  @NonNull
  public final Toolbar webViewToolbar;

  public WebViewActivityBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView,
      @NonNull AppBarLayout webViewAppBar, @NonNull RelativeLayout webViewLoading,
      @NonNull Toolbar webViewToolbar) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewAppBar = webViewAppBar;
    this.webViewLoading = webViewLoading;
    this.webViewToolbar = webViewToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added to parent here, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // Labelled block: each lookup either continues or breaks out with id still holding the view
    // that was not found, and only the path where every view is found returns.
    missingId: {
      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_app_bar;
      AppBarLayout webViewAppBar = rootView.findViewById(id);
      if (webViewAppBar == null) {
        break missingId;
      }

      id = R.id.web_view_loading;
      RelativeLayout webViewLoading = rootView.findViewById(id);
      if (webViewLoading == null) {
        break missingId;
      }

      id = R.id.web_view_toolbar;
      Toolbar webViewToolbar = rootView.findViewById(id);
      if (webViewToolbar == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new WebViewActivityBinding((RelativeLayout) rootView, webView, webViewAppBar,
          webViewLoading, webViewToolbar);
    }
    // Example: if web_view_loading is absent, id was last set to R.id.web_view_loading, so the
    // message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

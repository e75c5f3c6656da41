/*
 * Exposes the views of a content-asset footer as final fields: a ContentAssetView, and a
 * LinearLayout holding a primary and a secondary LanvetroButton. The constructor passes the
 * binding component, root and local field count to ViewDataBinding unchanged, then stores each
 * view, so the references stay fixed after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ContentAssetFooterBinding extends ViewDataBinding {
  public final ContentAssetView contentAssetView;

  public final LinearLayout buttonContainer;

  public final LanvetroButton primaryButton;

  public final LanvetroButton secondaryButton;

  public ContentAssetFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentAssetView contentAssetView, LinearLayout buttonContainer,
      LanvetroButton primaryButton, LanvetroButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAssetView = contentAssetView;
    this.buttonContainer = buttonContainer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }
}

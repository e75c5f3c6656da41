/*
 * Declares the typed views of a footer layout: a content asset view and a container holding a
 * primary and a secondary button. It has no binding variables, so the constructor only forwards
 * the component, root and field count to ViewDataBinding and stores the four views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class FooterBinding extends ViewDataBinding {
  @NonNull
  public final ContentAssetView contentAsset;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LanvetroButton primaryButton;

  @NonNull
  public final LanvetroButton secondaryButton;

  public FooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentAssetView contentAsset, LinearLayout buttonContainer, LanvetroButton primaryButton,
      LanvetroButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAsset = contentAsset;
    this.buttonContainer = buttonContainer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }
}

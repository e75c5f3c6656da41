/*
 * Abstract binding for a content asset layout: a title, a subtitle, primary and secondary
 * LanvetroButtons, a LinearLayout container and a ContentAssetView. It declares no variables or
 * inflate methods. A concrete subclass resolves the views and passes them in, and the constructor
 * stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ContentAssetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final LanvetroButton primaryButton;

  @NonNull
  public final LanvetroButton secondaryButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ContentAssetView contentAsset;

  /**
   * _localFieldCount tells the base class how many observable fields it may track. The view
   * arguments are stored unchanged.
   */
  public ContentAssetBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView title, AppCompatTextView subtitle,
      LanvetroButton primaryButton, LanvetroButton secondaryButton, LinearLayout container,
      ContentAssetView contentAsset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.container = container;
    this.contentAsset = contentAsset;
  }
}

/*
 * Holds final references to a layout's two ContentAssetView slots, a button and nine text views,
 * and leaves view-model wiring to a subclass through the abstract setViewModel. A subclass passes
 * its views in constructor order, and mViewModel is a public mutable slot with no logic around it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import app.order.confirmation.OrderConfirmationViewModel;

public abstract class ContentAssetLayoutBinding extends ViewDataBinding {
  /**
   * Parameters are positional; the nine AppCompatTextView parameters share one type, so swapping
   * two compiles but stores the wrong view.
   */
  public ContentAssetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentAssetView assetTop, ContentAssetView assetBottom, LanvetroButton button,
      AppCompatTextView heading, AppCompatTextView subheading, AppCompatTextView price,
      AppCompatTextView priceOld, AppCompatTextView saving, AppCompatTextView detail,
      AppCompatTextView note, AppCompatTextView footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetTop = assetTop;
    this.assetBottom = assetBottom;
    this.button = button;
    this.heading = heading;
    this.subheading = subheading;
    this.price = price;
    this.priceOld = priceOld;
    this.saving = saving;
    this.detail = detail;
    this.note = note;
    this.footer = footer;
  }

  /**
   * Abstract, so the subclass decides how the model reaches the views.
   */
  public abstract void setViewModel(OrderConfirmationViewModel orderConfirmationViewModel);

  public OrderConfirmationViewModel mViewModel;

  public final ContentAssetView assetTop;

  public final ContentAssetView assetBottom;

  public final LanvetroButton button;

  public final AppCompatTextView heading;

  public final AppCompatTextView subheading;

  public final AppCompatTextView price;

  public final AppCompatTextView priceOld;

  public final AppCompatTextView saving;

  public final AppCompatTextView detail;

  public final AppCompatTextView note;

  public final AppCompatTextView footer;
}

/*
 * Abstract data binding holder for the product set row layout row_product_set. It exposes twelve
 * views, among them an add button, an image, a secondary button, a content asset view, a price
 * view, a swatch preview and a wishlist heart, plus a product variable. inflate goes through
 * inflateInternal, which builds the concrete subclass for the layout; that subclass implements
 * setProduct and decides how the product reaches the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

public abstract class ProductSetRowBinding extends ViewDataBinding {
  /**
   * The bound product model; it is set through setProduct, whose body lives in the concrete
   * subclass.
   */
  public PDPProduct product;

  @NonNull
  public final LanvetroButton addButton;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ContentAssetView contentAsset;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final LanvetroButton secondaryButton;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final SwatchPreview swatchPreview;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final WishlistHeartView wishlistHeart;

  public ProductSetRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LanvetroButton addButton, AppCompatImageView image, LanvetroButton secondaryButton,
      ContentAssetView contentAsset, AppCompatImageView badge, FrameLayout container,
      PriceView priceView, AppCompatTextView title, SwatchPreview swatchPreview,
      AppCompatTextView subtitle, WishlistHeartView wishlistHeart, View divider) {
    // The local field count is passed straight to ViewDataBinding, which uses it to size its
    // observed-field tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // The views arrive in the parameter order fixed above, which differs from the field order, so
    // callers must match the parameters, not the field list.
    this.addButton = addButton;
    this.image = image;
    this.secondaryButton = secondaryButton;
    this.contentAsset = contentAsset;
    this.badge = badge;
    this.container = container;
    this.priceView = priceView;
    this.title = title;
    this.swatchPreview = swatchPreview;
    this.subtitle = subtitle;
    this.wishlistHeart = wishlistHeart;
    this.divider = divider;
  }

  /**
   * Abstract here, so callers set the product through the binding that inflate returns.
   */
  public abstract void setProduct(@Nullable PDPProduct product);

  @NonNull
  public static ProductSetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is used when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductSetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only types the result; the object built is the binding tied to
    // row_product_set.
    return ViewDataBinding.<ProductSetRowBinding>inflateInternal(inflater, R.layout.row_product_set, root, attachToRoot, component);
  }
}

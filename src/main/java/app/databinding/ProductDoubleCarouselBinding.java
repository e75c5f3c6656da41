/*
 * Abstract binding for a double-carousel product item: a container, a content layout, an icon, a
 * title, a price view, a notify-me view and a wishlist heart. It also declares two variables, a
 * BaseProduct view model and a ContentAssetListener share handler. The setters are abstract and
 * left to a subclass, while the getters return the m-prefixed fields directly. The inflate
 * overloads go through the data binding runtime with item_product_double_carousel, and the shorter
 * overload fills in the default binding component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.zalmelin.ContentAssetListener;
import app.pricing.BaseProduct;
import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.coast.R;

public abstract class ProductDoubleCarouselBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final NotifyMeView notifyMe;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final PriceView price;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final WishlistHeartView wishlistHeart;

  public BaseProduct mViewModel;

  /**
   * Read by getShareHandler. Being public, it can also be assigned without calling the abstract
   * setter.
   */
  public ContentAssetListener mShareHandler;

  public ProductDoubleCarouselBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, FrameLayout container, NotifyMeView notifyMe, AppCompatImageView icon,
      ConstraintLayout content, PriceView price, AppCompatTextView title,
      WishlistHeartView wishlistHeart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.notifyMe = notifyMe;
    this.icon = icon;
    this.content = content;
    this.price = price;
    this.title = title;
    this.wishlistHeart = wishlistHeart;
  }

  public abstract void setViewModel(@Nullable BaseProduct viewModel);

  @Nullable
  public BaseProduct getViewModel() {
    return mViewModel;
  }

  public abstract void setShareHandler(@Nullable ContentAssetListener shareHandler);

  @Nullable
  public ContentAssetListener getShareHandler() {
    return mShareHandler;
  }

  @NonNull
  public static ProductDoubleCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component registered for the whole app, which may be null;
    // the four-argument overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductDoubleCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated item is added to root. Either way, the binding's fields
    // refer to the item's own views.
    return ViewDataBinding.<ProductDoubleCarouselBinding>inflateInternal(inflater, R.layout.item_product_double_carousel, root, attachToRoot, component);
  }
}

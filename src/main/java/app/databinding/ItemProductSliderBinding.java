package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.coast.R;

import app.zalmelin.ContentAssetListener;
import app.pricing.BaseProduct;

/**
 * Data-binding base for the item_product_slider layout. The listener and the product model are
 * bindable and stay null until set.
 */
public abstract class ItemProductSliderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout sliderRoot;

  @NonNull
  public final NotifyMeView notifyMe;

  @NonNull
  public final AppCompatImageView sliderImage;

  @NonNull
  public final AppCompatTextView sliderTitle;

  @NonNull
  public final WishlistHeartView wishlistHeart;

  @Bindable
  public ContentAssetListener mContentAssetModel;

  @Bindable
  public BaseProduct mProductSliderModel;

  public ItemProductSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout sliderRoot, NotifyMeView notifyMe, AppCompatImageView sliderImage,
      AppCompatTextView sliderTitle, WishlistHeartView wishlistHeart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sliderRoot = sliderRoot;
    this.notifyMe = notifyMe;
    this.sliderImage = sliderImage;
    this.sliderTitle = sliderTitle;
    this.wishlistHeart = wishlistHeart;
  }

  public abstract void setContentAssetModel(@Nullable ContentAssetListener contentAssetModel);

  @Nullable
  public ContentAssetListener getContentAssetModel() {
    return mContentAssetModel;
  }

  public abstract void setProductSliderModel(@Nullable BaseProduct productSliderModel);

  /**
   * Returns the current mProductSliderModel. This is null until a model is set, and also after
   * setProductSliderModel(null).
   */
  @Nullable
  public BaseProduct getProductSliderModel() {
    return mProductSliderModel;
  }

  @NonNull
  public static ItemProductSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the slider root gets no layout params here.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProductSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_slider, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemProductSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_slider, null, false, component);
  }
}

/*
 * Abstract data-binding base for the item_asset_banner layout. It holds the layout's views and one
 * bindable ContentAssetBanner, while a concrete subclass implements setContentAssetBanner and does
 * the actual binding. Both inflate methods end in ViewDataBinding.inflateInternal, which builds
 * that concrete binding using the default binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.lanvetro.coast.R;

public abstract class ItemAssetBannerBinding extends ViewDataBinding {
  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView ctaLabel;

  /**
   * Holds another binding object rather than a view.
   */
  @NonNull
  public final CountdownBinding contentBinding;

  @NonNull
  public final View footer;

  /**
   * Written by the subclass setter; getContentAssetBanner returns it as is, so it stays null until
   * a banner is set.
   */
  @Bindable
  public ContentAssetBanner mContentAssetBanner;

  public ItemAssetBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View overlay, AppCompatImageView bannerImage, AppCompatTextView title,
      AppCompatTextView subtitle, AppCompatTextView ctaLabel, CountdownBinding contentBinding,
      View footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.bannerImage = bannerImage;
    this.title = title;
    this.subtitle = subtitle;
    this.ctaLabel = ctaLabel;
    this.contentBinding = contentBinding;
    this.footer = footer;
  }

  public abstract void setContentAssetBanner(@Nullable ContentAssetBanner contentAssetBanner);

    public ContentAssetBanner getContentAssetBanner() {
        return mContentAssetBanner;
    }

  @NonNull
  public static ItemAssetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which is null unless one has been installed
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_banner, root, attachToRoot, component);
  }
}

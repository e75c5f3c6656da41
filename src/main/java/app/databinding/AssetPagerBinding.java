/*
 * Binds the asset pager item layout, holding its image view and two variables, a
 * ContentAssetBanner and a ContentAssetListener. A subclass implements the abstract setters. The
 * getters here only read the public m-prefixed fields, so they return null unless something has
 * assigned them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.lanvetro.coast.R;

public abstract class AssetPagerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  /**
   * Public and non-final, so any holder of the binding can assign it directly without calling
   * setBanner; getBanner reads it back.
   */
  public ContentAssetBanner mBanner;

  public ContentAssetListener mHandler;

  public AssetPagerBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setBanner(@Nullable ContentAssetBanner banner);

    public ContentAssetBanner getBanner() {
        return mBanner;
    }

  public abstract void setHandler(@Nullable ContentAssetListener handler);

    public ContentAssetListener getHandler() {
        return mHandler;
    }

  @NonNull
  public static AssetPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssetPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Works like the three-argument overload, but with the given component used for binding
    // adapters; the layout is fixed to item_asset_pager.
    return ViewDataBinding.<AssetPagerBinding>inflateInternal(inflater, R.layout.item_asset_pager, root, attachToRoot, component);
  }
}

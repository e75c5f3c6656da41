/*
 * Abstract data binding base for a recently viewed content asset layout. It exposes the title,
 * list, divider and footer views and two bound variables. inflate creates the layout through
 * ViewDataBinding.inflateInternal and casts the result, and the setters are left to a concrete
 * subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed;
import com.lanvetro.coast.R;

public abstract class ItemAssetRecentlyViewedBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View footer;

  public ContentAssetRecentlyViewed mAsset;

  /**
   * getCountDown returns this field unchanged. This class never assigns it, so storing it is left
   * to the implementation of setCountDown.
   */
  public ContentAssetListener mCountDown;

  public ItemAssetRecentlyViewedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, RecyclerView list, AppCompatTextView title, View footer) {
    // Only the view fields are set here; both variable fields start null.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.list = list;
    this.title = title;
    this.footer = footer;
  }

  public abstract void setAsset(@Nullable ContentAssetRecentlyViewed asset);

    public ContentAssetRecentlyViewed getAsset() {
        return mAsset;
    }

  public abstract void setCountDown(@Nullable ContentAssetListener countDown);

    public ContentAssetListener getCountDown() {
        return mCountDown;
    }

  @NonNull
  public static ItemAssetRecentlyViewedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetRecentlyViewedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this abstract type, so the binding created for
    // item_asset_recently_viewed must be a subclass of it.
    return (ItemAssetRecentlyViewedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_recently_viewed, root, attachToRoot, component);
  }
}

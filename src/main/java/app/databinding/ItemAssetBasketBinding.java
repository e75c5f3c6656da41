/*
 * Abstract data binding base for a basket content asset layout. It holds the typed child views
 * plus two bound variables, an asset and a countdown listener. The static inflate methods create
 * the layout through ViewDataBinding.inflateInternal and cast the result. The setters are
 * abstract, so a concrete subclass must supply them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetBasket;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public abstract class ItemAssetBasketBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final View footer;

  /**
   * header is a nested binding for the included product card, not a plain view.
   */
  @NonNull
  public final ProductCardBinding header;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LanvetroButton button;

  /**
   * getAsset returns this field as is. This class never assigns it, so storing the value is left
   * to the implementation of setAsset.
   */
  public ContentAssetBasket mAsset;

  public ContentAssetListener mCountDown;

  public ItemAssetBasketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AppCompatTextView title, View divider, ProductCardBinding header,
      View footer, LanvetroButton button) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.title = title;
    this.divider = divider;
    this.header = header;
    this.footer = footer;
    this.button = button;
  }

  public abstract void setAsset(@Nullable ContentAssetBasket asset);

    public ContentAssetBasket getAsset() {
        return mAsset;
    }

  public abstract void setCountDown(@Nullable ContentAssetListener countDown);

    public ContentAssetListener getCountDown() {
        return mCountDown;
    }

  @NonNull
  public static ItemAssetBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so the call only works when inflateInternal returns a
    // binding built for item_asset_basket.
    return (ItemAssetBasketBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_basket, root, attachToRoot, component);
  }
}

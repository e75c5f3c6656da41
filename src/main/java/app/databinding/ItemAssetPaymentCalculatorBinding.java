/*
 * Abstract data-binding base for the item_asset_payment_calculator layout. It holds the layout's
 * recycler and root container plus two bindable variables, a ContentAssetListener and a
 * ContentAssetPaymentCalculator. A concrete subclass implements the two setters, and the getters
 * just read the fields those setters write. Inflation goes through
 * ViewDataBinding.inflateInternal, using the default binding component unless one is passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import com.lanvetro.coast.R;

import app.zalmelin.ContentAssetListener;

public abstract class ItemAssetPaymentCalculatorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView calculatorRecycler;

  @NonNull
  public final RelativeLayout calculatorRoot;

  /**
   * Null until setContentAsset is called. The two variables are set independently, so code reading
   * them should expect either one to be missing.
   */
  @Bindable
  public ContentAssetListener mContentAsset;

  @Bindable
  public ContentAssetPaymentCalculator mPaymentCalculator;

  public ItemAssetPaymentCalculatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView calculatorRecycler, RelativeLayout calculatorRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calculatorRecycler = calculatorRecycler;
    this.calculatorRoot = calculatorRoot;
  }

  public abstract void setContentAsset(@Nullable ContentAssetListener contentAsset);

    public ContentAssetListener getContentAsset() {
        return mContentAsset;
    }

  public abstract void setPaymentCalculator(
      @Nullable ContentAssetPaymentCalculator paymentCalculator);

    public ContentAssetPaymentCalculator getPaymentCalculator() {
        return mPaymentCalculator;
    }

  @NonNull
  public static ItemAssetPaymentCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetPaymentCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_payment_calculator, root, attachToRoot, component);
  }
}

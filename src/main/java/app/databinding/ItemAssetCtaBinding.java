/*
 * Abstract data-binding base for a call-to-action row with a divider, an action button, a title
 * and a spacer. Both inflate overloads inflate R.layout.item_asset_cta through
 * ViewDataBinding.inflateInternal and cast the result to this type. The three-argument form
 * supplies DataBindingUtil's default component.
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

import com.lanvetro.app.zalmelin.models.ContentAssetCta;
import com.lanvetro.coast.R;
import com.google.android.material.button.MaterialButton;

public abstract class ItemAssetCtaBinding extends ViewDataBinding  {

    /**
     * getContentAsset returns this field unchanged. The field is not final and stays null until
     * something assigns it.
     */
    public ContentAssetCta contentAsset;
    @NonNull
    public final View divider;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final View spacer;

    public ItemAssetCtaBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View divider
            , MaterialButton actionButton
            , AppCompatTextView titleView
            , View spacer
    ) {
        // _localFieldCount tells the base class how many observable fields to track. Java requires
        // this super call before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.spacer = spacer;
    }


    @NonNull
    public static ItemAssetCtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAssetCtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast succeeds only when the binding generated for this layout extends this class;
        // otherwise it throws ClassCastException.
        return (ItemAssetCtaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_cta, parent, attachToParent, component);
    }


    public abstract void setContentAsset(@Nullable ContentAssetCta cta);

    public ContentAssetCta getContentAsset() {
        return contentAsset;
    }
}

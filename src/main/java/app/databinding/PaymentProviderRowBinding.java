/*
 * Abstract data-binding base for a payment provider row: a LinearLayout with a logo image, a badge
 * image and a name text, plus a BNPLProvider variable. getProvider returns mProvider, while
 * setProvider has no body here. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.item_asset_payment_provider_row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.BNPLProvider;
import com.lanvetro.coast.R;

public abstract class PaymentProviderRowBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppCompatTextView nameText;

    /**
     * This field is separate from getRoot() and holds whichever LinearLayout the constructor
     * receives.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Nothing in this class assigns it, so getProvider returns null until something does.
     */
    public BNPLProvider mProvider;

    /**
     * logoImage and badgeImage share a type, so swapping those two arguments compiles but binds
     * the wrong image.
     */
    public PaymentProviderRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout root, AppCompatImageView logoImage, AppCompatImageView badgeImage,
            AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.logoImage = logoImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
    }

    public abstract void setProvider(@Nullable BNPLProvider provider);

    public BNPLProvider getProvider() {
        return mProvider;
    }

    @NonNull
    public static PaymentProviderRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaymentProviderRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return (PaymentProviderRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_payment_provider_row, root, attachToRoot, component);
    }
}

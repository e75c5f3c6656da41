/*
 * Holds the views of the asset info window item layout, two dividers plus title and body text,
 * together with the banner model shown in them. setBanner is abstract and is left to a concrete
 * subclass. inflate passes the default binding component to inflateInternal, which has
 * ViewDataBinding inflate item_asset_info_window into the given parent and return it as this
 * binding type.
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

import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;

public abstract class AssetInfoWindowItemBinding extends ViewDataBinding {

    /**
     * Returned unchanged by getBanner, so getBanner shows a banner only once an implementation has
     * stored it in this field.
     */
    public ContentAssetInfoBanner mBanner;

    public final View bottomDivider;

    public final AppCompatTextView bodyText;

    public final View topDivider;

    public final AppCompatTextView titleText;

    /**
     * The views arrive in the order top divider, title, body, bottom divider, which is not the
     * order the fields are declared in, so callers must pass them in this order.
     */
    public AssetInfoWindowItemBinding(Object bindingComponent, View root, int localFieldCount,
            View topDivider,
            AppCompatTextView titleText,
            AppCompatTextView bodyText,
            View bottomDivider) {
        super(bindingComponent, root, localFieldCount);
        this.topDivider = topDivider;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.bottomDivider = bottomDivider;
    }

    @NonNull
    public static AssetInfoWindowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * getBanner only reads mBanner, so an implementation that never assigns mBanner leaves
     * getBanner returning null.
     */
    public abstract void setBanner(@Nullable ContentAssetInfoBanner banner);

    public ContentAssetInfoBanner getBanner() {
        return mBanner;
    }

    @NonNull
    @Deprecated
    public static AssetInfoWindowItemBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AssetInfoWindowItemBinding>inflateInternal(inflater, com.lanvetro.coast.R.layout.item_asset_info_window, root, attachToRoot, component);
    }
}

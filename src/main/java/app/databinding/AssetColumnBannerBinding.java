/*
 * Abstract data binding for a column banner item, holding the column container, the views before
 * and after it, and the banner model. Subclasses store the model through setColumnBanner().
 * inflate() builds an instance from R.layout.item_asset_column_banner using the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner;
import com.lanvetro.coast.R;

public abstract class AssetColumnBannerBinding extends ViewDataBinding {
    public final LinearLayout columnLayout;
    public final View startView;
    public final View endView;
    public ContentAssetColumnBanner mColumnBanner;

    /**
     * Parameters map by position: view2 becomes startView, the LinearLayout becomes columnLayout
     * and view3 becomes endView.
     */
    public AssetColumnBannerBinding(Object obj, View view, int i, View view2, LinearLayout linearLayout, View view3) {
        super(obj, view, i);
        this.startView = view2;
        this.columnLayout = linearLayout;
        this.endView = view3;
    }

    public abstract void setColumnBanner(ContentAssetColumnBanner banner);

    /**
     * Returns mColumnBanner, which stays null until it is assigned.
     */
    public ContentAssetColumnBanner getColumnBanner() {
        return mColumnBanner;
    }

    @Deprecated
    public static AssetColumnBannerBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast relies on item_asset_column_banner producing a binding of this type.
        return (AssetColumnBannerBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_column_banner, viewGroup, z, obj);
    }

    /**
     * z states whether the inflated view is attached to viewGroup.
     */
    public static AssetColumnBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflateInternal(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}

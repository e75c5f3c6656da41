/*
 * Concrete binding for a product-set row with one variable, product. Setting it marks a dirty bit
 * and requests a rebind, and executeBindings later writes the product title into the subtitle
 * view. The id map covers slots 2 to 12; slot 0 is the root, and slot 1, the subtitle, is found
 * through its binding tag. Dirty flags are read and written only under the instance lock, so a
 * setProduct that lands after executeBindings takes its snapshot leaves its bit set for the next
 * pass.
 */
package app.databinding;

import android.view.View;

import com.lanvetro.coast.R;

public class ProductSetItemBindingImpl extends ProductSetRowBinding  {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Values are slot indexes; 1 is absent because the subtitle is located by its binding tag
        // rather than its id, and the root plus these give 13 slots for mapBindings.
        sViewsWithIds.put(R.id.product_set_image, 2);
        sViewsWithIds.put(R.id.product_set_wishlist, 3);
        sViewsWithIds.put(R.id.product_set_price, 4);
        sViewsWithIds.put(R.id.product_set_swatches, 5);
        sViewsWithIds.put(R.id.product_set_stock, 6);
        sViewsWithIds.put(R.id.product_set_add_to_bag_button, 7);
        sViewsWithIds.put(R.id.product_set_open_detail_layout, 8);
        sViewsWithIds.put(R.id.product_set_details_button, 9);
        sViewsWithIds.put(R.id.product_set_detail_icon, 10);
        sViewsWithIds.put(R.id.product_set_details_content_asset, 11);
        sViewsWithIds.put(R.id.view, 12);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProductSetItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ProductSetItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so each
        // cast must match the type at that position; for example, the first argument is slot 7,
        // the add-to-bag button.
        super(bindingComponent, root, 0
            , (com.lanvetro.app.views.LanvetroButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.lanvetro.app.views.LanvetroButton) bindings[9]
            , (com.lanvetro.app.views.contentslot.ContentAssetView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (com.lanvetro.app.views.PriceView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.lanvetro.app.views.SwatchPreview) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.lanvetro.app.views.WishlistHeartView) bindings[3]
            , (android.view.View) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Removes the binding tag mapBindings used to find the subtitle, just as the root's tag is
        // cleared above.
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 21 is routed to setProduct; any other id returns false, telling the caller
        // this binding does not hold that variable. A value for 21 that is not a PDPProduct throws
        // ClassCastException.
        if (21 == variableId) {
            setProduct((com.lanvetro.mobile.service.retro.model.product.PDPProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@androidx.annotation.Nullable com.lanvetro.mobile.service.retro.model.product.PDPProduct Product) {
        this.product = Product;
        synchronized(this) {
            // Bit 0x1 records that product changed; notifyPropertyChanged then tells observers of
            // id 21, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set after this point survive for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.lanvetro.mobile.service.retro.model.product.PDPProduct product = this.product;
        java.lang.String productSubtitle = null;

        // Mask 0x3 covers a product change (0x1) and full invalidation (0x2). For example, after
        // invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, and the subtitle is reset from
        // the current product. A null product leaves productSubtitle null, which clears the
        // subtitle text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (product != null) {
                    productSubtitle = product.getProductTitle();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, productSubtitle);
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}

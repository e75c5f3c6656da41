/*
 * Concrete 2x2 product cell binding with no bound expressions. The constructor gathers the five
 * views by id and passes them up, and executeBindings only clears the dirty state. The single bit
 * 0x1 exists so that hasPendingBindings reports true until the first executeBindings runs.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ProductRow2x2BindingImpl extends ProductRow2x2Binding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each view is located by id into slots 1 to 5; slot 0 is the root RelativeLayout.
        sViewsWithIds.put(com.lanvetro.coast.R.id.row_product_2x2_image, 1);
        sViewsWithIds.put(com.lanvetro.coast.R.id.row_product_2x2_wishlist, 2);
        sViewsWithIds.put(com.lanvetro.coast.R.id.row_product_2x2_title, 3);
        sViewsWithIds.put(com.lanvetro.coast.R.id.row_product_2x2_price, 4);
        sViewsWithIds.put(com.lanvetro.coast.R.id.row_product_2x2_plp_double_swatch_preview, 5);
    }

    public final android.widget.RelativeLayout root;

    public long mDirtyFlags = -1L;

    public ProductRow2x2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ProductRow2x2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (com.lanvetro.app.views.SwatchPreview) bindings[5],
                (com.lanvetro.app.views.PriceView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (com.lanvetro.app.views.WishlistHeartView) bindings[2]);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used. It is set at construction and after each
                // invalidateAll, and the next executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between construction or invalidateAll and the next executeBindings, since
            // nothing else sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // nothing is bound here; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

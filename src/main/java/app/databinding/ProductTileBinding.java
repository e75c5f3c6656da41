/*
 * Locates the eight views of a product card and passes them to ProductCardBinding: the root
 * constraint layout plus image, stock overlay, title, price, price adjustment, details and basket
 * button. No data is bound. The only state is a pending flag set at construction and cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class ProductTileBinding extends ProductCardBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Children are found by id into slots 1 to 7. Slot 0, the root, comes from the layout's
     * binding tag, and the superclass call reorders the slots to match its parameters.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.product_set_image, 1);
        sViewsWithIds.put(R.id.stock_overlay_text_view, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.price, 4);
        sViewsWithIds.put(R.id.price_adjustment, 5);
        sViewsWithIds.put(R.id.details, 6);
        sViewsWithIds.put(R.id.view_basket_button, 7);
    }
    public long mDirtyFlags = -1L;

    public ProductTileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ProductTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order: for example, slot 6
        // (details) is passed second.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.lanvetro.app.views.PriceView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.lanvetro.app.views.LanvetroButton) bindings[7]
            );
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules a bind, so hasPendingBindings returns true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

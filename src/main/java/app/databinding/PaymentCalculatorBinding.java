/*
 * Concrete binding for a payment calculator layout, with a RelativeLayout root in slot 0 and a
 * RecyclerView found by id in slot 1. The two setters only store their models in the parent's
 * fields; they set no flag and request no rebind. executeBindings just clears the flags, so no
 * model value reaches a view through this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import com.lanvetro.coast.R;
import app.zalmelin.ContentAssetListener;

public class PaymentCalculatorBinding extends ItemAssetPaymentCalculatorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0, the root, is not in this map and comes from its binding tag.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    /**
     * The value -1 makes hasPendingBindings report true until the constructor's invalidateAll and
     * a later executeBindings replace and clear it.
     */
    public long dirtyFlags = -1L;

    public PaymentCalculatorBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the slot count: the root at 0 and the recycler at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes,
                sViewsWithIds));
    }

    public PaymentCalculatorBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (RelativeLayout) bindings[0]
        );
        // Clears the tag that mapBindings used to find the root layout.
        this.calculatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any flag is set, read under the same lock executeBindings() uses to clear it.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks the whole binding pending until executeBindings() clears it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContentAsset(@Nullable ContentAssetListener contentAsset) {
        this.mContentAsset = contentAsset;
    }

    @Override
    public void setPaymentCalculator(@Nullable ContentAssetPaymentCalculator paymentCalculator) {
        this.mPaymentCalculator = paymentCalculator;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

/*
 * Locates the views of a payment option row and hands them to RowPaymentOptionBinding. Nothing is
 * bound from data, so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class PaymentMethodBinding extends RowPaymentOptionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 5: the method layout, image, text, expandable layout and method
     * container. Slot 0 is filled from the layout's binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.payment_method_layout, 1);
        sViewsWithIds.put(R.id.payment_option_image, 2);
        sViewsWithIds.put(R.id.payment_option_text, 3);
        sViewsWithIds.put(R.id.expandable_layout, 4);
        sViewsWithIds.put(R.id.paymentMethodContainer, 5);
    }
    public long mDirtyFlags = -1L;

    public PaymentMethodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, all passed to the superclass call below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public PaymentMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tag on footer once the views are located, then tags the root with
        // this binding so the binding can be found from the view.
        this.footer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit: set here, cleared in executeBindings, and read by
                // hasPendingBindings.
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

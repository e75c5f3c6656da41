/*
 * Concrete data binding for a two-button layout with several root views. It has no bound
 * expressions, so its binding pass only tracks and clears a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonPairBinding extends DualButtonBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    public ButtonPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings collects 2 views from the roots into the array that the next constructor
        // reads by index.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ButtonPairBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the binding's root, with zero observed local fields. bindings[0] and
        // bindings[1] become firstButton and secondButton.
        super(bindingComponent, roots[0], 0
            , (com.lanvetro.app.views.LanvetroButton) bindings[0]
            , (com.lanvetro.app.views.LanvetroButton) bindings[1]
            );

        this.firstButton.setTag(null);
        this.secondButton.setTag(null);

        setRootTag(roots);
        // rebind dirty flag.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the lock, since invalidateAll and executeBindings write mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work. requestRebind then schedules executeBindings,
            // which sets the flag back to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change ever triggers a rebind.
        return false;
    }
}

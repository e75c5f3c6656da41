package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ButtonPairBinding extends ButtonPairBindingBase {
    @Nullable
    public static final ViewDataBinding.j sIncludes = null;
    /**
     * No id map: the two buttons are found by position, giving exactly two bindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    /**
     * roots must be non-empty; the base class receives roots[0] as its root.
     */
    public ButtonPairBinding(@Nullable q.l.d bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.H(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ButtonPairBinding(q.l.d bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (com.lanvetro.app.views.LanvetroButton) bindings[0]
            , (com.lanvetro.app.views.LanvetroButton) bindings[1]
            );

        // firstButton and secondButton are assigned by the super call, which must run before these
        // lines.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);

        T(roots);
        // rebind dirty flag.
        D();
    }
    @Override
    public boolean B() {
        synchronized (this) {
            // Checked under the lock, since D and q write mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void D() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        M();
    }
    @Override
    public void q() {
        synchronized (this) {
                // Resets every flag; there are no variables to push into the buttons.
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean I(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

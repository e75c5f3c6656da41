/*
 * Concrete data binding for a layout with a LinearLayout root that holds an image and a label. It
 * has no bound expressions, so its binding pass only tracks and clears a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class ImageLabelBinding extends StoryItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(com.lanvetro.coast.R.id.label, 2);
    }

    /**
     * -1 sets every bit, so the binding counts as dirty until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ImageLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root plus the two mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ImageLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 follow the ids registered in sViewsWithIds, so changing that map means
        // changing these indices as well.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // rebind dirty flag.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Read under the lock because invalidateAll and executeBindings write the flag.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The constructor's call lands here, so the initial -1 is replaced with 1 before any
            // executeBindings runs.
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
        return false;
    }
}

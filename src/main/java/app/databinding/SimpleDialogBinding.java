/*
 * Backs a simple dialog layout with a title, a message, cancel and ok buttons, and a space between
 * the buttons. The constructor maps six slots from ids and passes five of them to
 * ButtonBarBinding. invalidateAll and executeBindings only set and clear the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds no variables. All views come from ids, so executeBindings() only clears the flags.
 */
public class SimpleDialogBinding extends ButtonBarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Guarded by synchronized(this). It is non-zero only between a rebind request and the next
     * executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout root;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class uses. It makes hasPendingBindings true until
            // executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public SimpleDialogBinding(DataBindingComponent component, View view) {
        // Six slots: slot 0 is the root LinearLayout, and slots 1 to 5 are the ids mapped in the
        // static block.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    public SimpleDialogBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slots are passed in the parent's parameter order: space 4, cancel 3, message 2, ok 5,
        // title 1.
        super(component, view, 0, (Space) bindings[4], (LanvetroButton) bindings[3], (MaterialTextView) bindings[2], (LanvetroButton) bindings[5], (MaterialTextView) bindings[1]);
        // -1 marks everything dirty until the first executeBindings() clears it.
        this.mDirtyFlags = -1;
        this.root = (LinearLayout) bindings[0];
        // The root's binding tag is cleared once the root has been captured from slot 0.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object value, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers here must match the casts in the constructor.
        sparseIntArray.put(R.id.simple_dialog_title, 1);
        sViewsWithIds.put(R.id.simple_dialog_message, 2);
        sViewsWithIds.put(R.id.simple_dialog_cancel_btn, 3);
        sViewsWithIds.put(R.id.simple_dialog_btn_space, 4);
        sViewsWithIds.put(R.id.simple_dialog_ok_btn, 5);
    }
}

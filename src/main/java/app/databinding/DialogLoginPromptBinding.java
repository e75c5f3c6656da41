/*
 * Pushes the base class's label and icon into a title view and an image view. Pending work is kept
 * as bits in dirtyFlags: invalidateAll sets bit 0x4 and requests a rebind, and executeBindings
 * takes and clears the bits under the lock, then writes only the views those bits cover.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public class DialogLoginPromptBinding extends LoginPromptBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts as -1, with every bit set, so hasPendingBindings reports pending work until the first
     * pass clears it.
     */
    public long dirtyFlags = -1;

    public DialogLoginPromptBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, 0 to 4, are filled from the root; slots 3 and 4 come from the ids registered
        // in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a change made during this pass sets fresh bits and
            // triggers another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        String string = this.label;
        Drawable drawable = this.icon;


        // Example: after invalidateAll the flags are 0x4, so 0x4 & 0x5 and 0x4 & 0x6 are both
        // non-zero and both views are written.
        boolean safeUnbox = ((dirtyFlags & 0x5L) != 0);

        long dirtyIconFlag = ((dirtyFlags & 0x6L));

        if (dirtyIconFlag != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
        }
        if (safeUnbox) {
            TextViewBindingAdapter.setText(this.titleView, string);
        }
    }

    public DialogLoginPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LanvetroButton) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (LanvetroButton) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (LinearLayout) bindings[0]
        );
        // Only the views found by tag have their tags cleared; the two buttons, found by id, keep
        // theirs.
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_login_prompt_close_button, 3);
        sViewsWithIds.put(R.id.dialog_login_prompt_login_button, 4);
    }


}

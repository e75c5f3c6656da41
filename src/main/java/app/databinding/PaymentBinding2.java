/*
 * Exposes the views of the tabbed payment screen to the base binding without binding any data. The
 * constructor resolves nine slots and binds the included layout at slot 2 through
 * RelativeRootBinding when it is present. It then assigns the FrameLayout root, clears the tags
 * and asks for a rebind. The binding has no variables, so there is a single dirty bit, 0x1, which
 * invalidateAll sets. executeBindings just clears it, so hasPendingBindings turns false after the
 * first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.tabs.TabLayout;

public class PaymentBinding2 extends TabbedContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.google_pay_button, 2);
        sViewsWithIds.put(R.id.payment_container, 3);
        sViewsWithIds.put(R.id.payment_tab_layout, 4);
        sViewsWithIds.put(R.id.payment_method_container, 5);
        sViewsWithIds.put(R.id.payment_options_recycler, 6);
        sViewsWithIds.put(R.id.payment_button, 7);
        sViewsWithIds.put(R.id.payment_progress, 8);
    }
    @NonNull
    public final FrameLayout mRoot;
    /**
     * Starts with every bit set. invalidateAll narrows it to 0x1, and executeBindings zeroes it.
     */
    public long mDirtyFlags = -1L;

    public PaymentBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the tagged content layout at 1 and the seven id-mapped views
        // at 2 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public PaymentBinding2(DataBindingComponent bindingComponent, View root
            , Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , bindings[2] != null ? app.databinding.RelativeRootBinding.bind((View) bindings[2]) : null
                , (LanvetroButton) bindings[7]
                , (ContentAssetView) bindings[3]
                , (FrameLayout) bindings[5]
                , (LinearLayout) bindings[1]
                , (RecyclerView) bindings[6]
                , (RelativeLayout) bindings[8]
                , (TabLayout) bindings[4]
        );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        // Only the root and contentLayout carry tags to clear.
        this.contentLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variable to track, the full-rebind state fits in bit 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        // Nothing is bound here. The pass only clears the flags so that pending-binding checks
        // report false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}

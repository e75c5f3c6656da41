/*
 * Concrete pedometer-screen binding that wires nineteen mapped slots into its parent's fields and
 * manages one included warning layout. mapBindings fills the slots from the id map, the include
 * table and view tags, and the constructor then registers the include as a contained binding and
 * invalidates. Changes in the include reach this class as local field 0 and set bit 1, while
 * invalidateAll sets bit 4 and also invalidates the include. executeBindings clears all flags and
 * runs the include's bindings; no screen view receives values here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Concrete pedometer binding with 19 slots. The warning include at slot 3 is what onFieldChange() handles as
 * local field 0.
 */
public class PedometerScreenBinding extends FragmentPedometerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The include sits inside the view in slot 1 (contentLayout2), and its binding is stored
        // at slot 3.
        sIncludes.setIncludes(1
                , new String[] {"view_warning"}
                , new int[] {3}
                , new int[] {R.layout.view_warning});
        // Ids cover slot 2 and slots 4 to 18. Slots 0 and 1 come from tags, and slot 3 comes from
        // the include table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.pedometer_scroll_view, 4);
        sViewsWithIds.put(R.id.progress_center_info, 5);
        sViewsWithIds.put(R.id.pedometer_icon, 6);
        sViewsWithIds.put(R.id.step_count, 7);
        sViewsWithIds.put(R.id.step_goal, 8);
        sViewsWithIds.put(R.id.step_share, 9);
        sViewsWithIds.put(R.id.step_progress_bar, 10);
        sViewsWithIds.put(R.id.challenge_time_left, 11);
        sViewsWithIds.put(R.id.challenges_tab_layout, 12);
        sViewsWithIds.put(R.id.switcher, 13);
        sViewsWithIds.put(R.id.challenges_recycler, 14);
        sViewsWithIds.put(R.id.text_empty, 15);
        sViewsWithIds.put(R.id.pedometer_asset, 16);
        sViewsWithIds.put(R.id.leave_challenge_button, 17);
        sViewsWithIds.put(R.id.zero_state, 18);
    }

    /**
     * The RelativeLayout root from slot 0, kept here because the parent constructor has no
     * parameter for it.
     */
    public final RelativeLayout root2;
    /**
     * The value -1 keeps every bit pending until invalidateAll replaces it with 4.
     */
    public long dirtyFlags = -1L;

    public PedometerScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes,
                sViewsWithIds));
    }

    public PedometerScreenBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 1 is the local field count, matching the single case in onFieldChange(). Slot 2 is wrapped with
        // AppBarBinding.bind rather than cast.
        super(bindingComponent, root, 1
                , bindings[2] != null ? AppBarBinding.bind((View) bindings[2]) : null
                , (AppCompatTextView) bindings[11]
                , (RecyclerView) bindings[14]
                , (TabLayout) bindings[12]
                , (LanvetroButton) bindings[17]
                , (ContentAssetView) bindings[16]
                , (ConstraintLayout) bindings[1]
                , (AppCompatImageView) bindings[6]
                , (NestedScrollView) bindings[4]
                , (LinearLayout) bindings[5]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (CircularProgressIndicator) bindings[10]
                , (AppCompatTextView) bindings[9]
                , (ViewSwitcher) bindings[13]
                , (AppCompatTextView) bindings[15]
                , (WarningViewBinding) bindings[3]
                , (ZeroStateView) bindings[18]
        );
        this.root2 = (RelativeLayout) bindings[0];
        this.root2.setTag(null);
        this.contentLayout2.setTag(null);
        // Makes this binding the include's container, so rebinds the include requests are routed
        // through this one and run from executeBindings below.
        setContainedBinding(this.warningView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock. The include keeps its own flags, so the screen counts as
        // pending whenever either side is.
        if (warningView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L;
        }
        // Invalidating the include as well keeps a full rebind from leaving stale warning values.
        warningView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The object is cast without a check; local field 0 is the only one this class
                // handles.
                return onChangeWarningView((WarningViewBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle as this one.
        warningView.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeWarningView(WarningViewBinding WarningView, int fieldId) {
        // Only field id 0 marks bit 1 and reports a change; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears all bits, including 4 from invalidateAll() and 1 from the include.
            this.dirtyFlags = 0;
        }
        // Runs the include's pending bindings right after clearing this binding's own flags, which
        // have nothing to apply.
        ViewDataBinding.executeBindingsOn(warningView);
    }
}

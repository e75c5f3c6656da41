/*
 * Binds a tabbed menu screen that has no bound variables. It locates the app bar and bottom
 * navigation includes, a tab layout, a scrolling menu container with top and bottom content
 * assets, a recycler and a zero-state view, and passes them to MainTabsBinding. executeBindings
 * writes nothing and only clears the dirty flags, so the first pass after the constructor's
 * invalidateAll simply ends the pending state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.tabs.TabLayout;

public class TabbedMenuBinding extends MainTabsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1;

    public TabbedMenuBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8: slots 1 to 8 come from the ids in sViewsWithIds, and slot 0 is the
        // root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No views depend on the flags, so they are not read; resetting them is what makes
            // hasPendingBindings return false afterwards.
            this.dirtyFlags = 0;
        }
    }

    public TabbedMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , bindings[1] != null ? AppBarBinding.bind((View) bindings[1]) : null
                , bindings[2] != null ? BottomNavBinding.bind((View) bindings[2]) : null
                , (ContentAssetView) bindings[5]
                , (NestedScrollView) bindings[4]
                , (RecyclerView) bindings[6]
                , (ContentAssetView) bindings[7]
                , (ZeroStateView) bindings[8]
                , (TabLayout) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root at slot 0 is the only view here whose tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.bottom_navigation, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.menu_container, 4);
        sViewsWithIds.put(R.id.menu_top_asset, 5);
        sViewsWithIds.put(R.id.menu_recycler, 6);
        sViewsWithIds.put(R.id.menu_bottom_asset, 7);
        sViewsWithIds.put(R.id.menu_zero_state_view, 8);
    }


}

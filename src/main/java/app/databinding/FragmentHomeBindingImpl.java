/*
 * Concrete binding for the home fragment layout. It locates seven views, binds the two included
 * layouts when they are present and schedules one bind. There are no bindable variables, so
 * executeBindings only clears the dirty flag, and hasPendingBindings turns false after the first
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The app bar, recycler and zero-state view are found by id into slots 4 to 6. Slots 0 to 3
     * come from binding tags in the layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.homepage_recycler_view, 5);
        sViewsWithIds.put(R.id.zero_state, 6);
    }
    public long mDirtyFlags = -1L;
    @Nullable
    public final BottomNavBinding appBarInclude;
    @Nullable
    public final ToolbarBinding toolbarInclude;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, matching the indices 0 to 6 read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.lanvetro.app.views.ZeroStateView) bindings[6]
            );
        this.coordinatorLayout.setTag(null);
        // Included layouts are optional. A null slot leaves the include field null instead of
        // failing, so callers must check it.
        this.appBarInclude = (bindings[3] != null) ? BottomNavBinding.bind((android.view.View) bindings[3]) : null;
        this.toolbarInclude = (bindings[2] != null) ? ToolbarBinding.bind((android.view.View) bindings[2]) : null;
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit exists because there are no variables; 1 simply marks a bind as
                // pending.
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

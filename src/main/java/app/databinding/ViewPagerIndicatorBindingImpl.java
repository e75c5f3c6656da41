/*
 * Implements the image carousel binding for a layout with a RelativeLayout root, a ViewPager2 and
 * a dots indicator, and binds no variables. The two children are found by id at slots 1 and 2 and
 * passed up, while the root sits at slot 0. executeBindings has nothing to apply, so each pass
 * only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.coast.R;

public class ViewPagerIndicatorBindingImpl extends ImageCarouselBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.view_pager_indicator, 2);
    }
    public final RelativeLayout mboundView0;

    public ViewPagerIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates 3 slots: the root plus the two views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ViewPagerIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ViewPager2) bindings[1]
            , (ImageDotsIndicatorView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's binding tag is cleared after mapping, and setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag; it just keeps hasPendingBindings true until the empty pass
            // runs.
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
        // No observable fields are bound, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the lock is all a pass does; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds an accordion section layout made of an expansion header holding a title and an indicator,
 * an expansion layout, and a list. The constructor maps six view slots, hands slots 1 to 5 to the
 * superclass in the order it expects, and keeps slot 0 as the root. It then requests one rebind,
 * which only marks the pending work as done.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.coast.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

/**
 * Has no variables, so executeBindings() only clears pending bits and writes no views.
 */
public class AssetSectionBinding extends AssetAccordionRowBinding   {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots 1 to 5 of the array that mapBindings() returns; slot 0 is the root,
     * which mapBindings() finds by its binding tag rather than by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.expansion_header, 1);
        sViewsWithIds.put(R.id.section_title, 2);
        sViewsWithIds.put(R.id.headerIndicator, 3);
        sViewsWithIds.put(R.id.expansionLayout, 4);
        sViewsWithIds.put(R.id.asset_list, 5);
    }

    public final LinearLayout root;

    /**
     * Starts at -1, so hasPendingBindings() is true even before invalidateAll() narrows the flags
     * to 4.
     */
    public long mDirtyFlags = -1L;

    public AssetSectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public AssetSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[5], (ExpansionHeader) bindings[1],
                (ExpansionLayout) bindings[4], (ImageView) bindings[3], (AppCompatTextView) bindings[2]);
        this.root = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings() used to find the root.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 4 is the only bit ever set here. hasPendingBindings() stays true until executeBindings() clears it.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so a field change can never mark this binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

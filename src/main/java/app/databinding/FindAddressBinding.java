/*
 * The constructor looks up the layout's fifteen views, hands fourteen of them to the parent
 * binding and keeps the root container itself. No values or listeners are ever applied to these
 * views, so a rebind pass has no visible effect.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the find-address layout with no view model or observed data. Its only state is the
 * dirty flag that invalidateAll() sets and executeBindings() clears.
 */
public class FindAddressBinding extends FormBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 14 are found by view id. Slot 0, the root layout, is found through its
        // binding tag, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanvetro.coast.R.id.find_address_toolbar, 1);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_lookup_container, 2);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_post_code_image_view, 3);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_lookup_input_layout, 4);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_lookup_edit_text, 5);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_clear_search_button, 6);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_location_error, 7);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_locate_me_button, 8);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_list_recycler_view, 9);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_loading_view, 10);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_selected_info_container, 11);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_information_locations_text_view, 12);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_selected_button_container, 13);
        sViewsWithIds.put(com.lanvetro.coast.R.id.fa_selected_location_button, 14);
    }

    // views
    public final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work even before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;

    /**
     * The array size of 15 covers slots 0 to 14.
     */
    public FindAddressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * The 0 passed to super means there are no local observable fields, which matches
     * onFieldChange() returning false.
     */
    public FindAddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageButton) bindings[6]
                , (AppCompatTextView) bindings[12]
                , (RecyclerView) bindings[9]
                , (RelativeLayout) bindings[10]
                , (AppCompatImageView) bindings[8]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[2]
                , (LanvetroValidationEditText) bindings[5]
                , (TextInputLayout) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (FrameLayout) bindings[13]
                , (LinearLayout) bindings[11]
                , (LanvetroButton) bindings[14]
                , (Toolbar) bindings[1]
        );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Associates the root view with this binding before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The value 2 only marks work as pending. No code here tests individual bits.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * There is nothing to apply. Zeroing the flags under the lock is what makes
     * hasPendingBindings() return false afterwards.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * No LiveData or observable is registered, so no field change can request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return
                false;
    }
}

/*
 * Binds a group of contact-preference checkboxes and text views, all found by id, without pushing
 * any data into them. setSelected only stores the flag; it does not mark a dirty bit, notify
 * listeners or request a rebind. executeBindings only clears the dirty bits, so no view here is
 * updated from mSelected.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public class NotifyPreferencesBindingImpl extends CheckboxGroupBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 to 7 hold views found by id, and slot 0 is the root container read in the
        // constructor.
        VIEWS_WITH_IDS.put(R.id.contact_subtitle, 1);
        VIEWS_WITH_IDS.put(R.id.offers_notify_email, 2);
        VIEWS_WITH_IDS.put(R.id.offers_notify_sms, 3);
        VIEWS_WITH_IDS.put(R.id.offers_notify_post, 4);
        VIEWS_WITH_IDS.put(R.id.notify_preferences, 5);
        VIEWS_WITH_IDS.put(R.id.notify_third_parties, 6);
        VIEWS_WITH_IDS.put(R.id.sms_terms, 7);
    }

    public final LinearLayout container;
    public long mDirtyFlags;

    public NotifyPreferencesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the bindings array size, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    public NotifyPreferencesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[5],
            (MaterialCheckBox) bindings[6], (MaterialCheckBox) bindings[2],
            (MaterialCheckBox) bindings[4], (MaterialCheckBox) bindings[3],
            (AppCompatTextView) bindings[7]);
        // The all-ones value is replaced by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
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
            // The bit requests a pass, and that pass only resets it, so hasPendingBindings turns
            // false after one run.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSelected(Boolean Selected) {
        // The value is kept in mSelected, but nothing in this class reads it.
        this.mSelected = Selected;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the lock matches the synchronized read in hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a payment-option row whose four views come from an array filled by mapBindings using the
 * ids in sViewsWithIds. No variable is ever written to the views. setProvider only stores the
 * provider, and executeBindings only clears the flags. The dirty flags therefore just record
 * whether a rebind was requested since construction or the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.BNPLProvider;
import com.lanvetro.coast.R;

public class BnplOptionBinding extends PaymentProviderRowBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 is the only bit this class sets. It keeps hasPendingBindings true until
            // executeBindings resets the flags to zero.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public BnplOptionBinding(DataBindingComponent component, View view) {
        // The array has 4 slots. Slot 0 holds the root, and slots 1 to 3 hold the views the static
        // block maps from ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public BnplOptionBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (LinearLayout) bindings[0], (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.mDirtyFlags = -1;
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
    public void setProvider(@Nullable BNPLProvider bNPLProvider) {
        // No dirty bit is set and no rebind is requested, so the new provider never reaches the
        // views through this class.
        this.mProvider = bNPLProvider;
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
        // These indexes must match the slot casts in the three-argument constructor.
        sparseIntArray.put(R.id.payment_option_icon, 1);
        sViewsWithIds.put(R.id.payment_text, 2);
        sViewsWithIds.put(R.id.info_i_icon, 3);
    }
}

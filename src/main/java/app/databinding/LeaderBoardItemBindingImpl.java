/*
 * Concrete leaderboard row binding. setCustomer stores the model, sets dirty bit 0x1 and requests
 * a rebind; executeBindings then copies customerName() and rankString() into the name and rank
 * text views. Bit 0x2 marks a full invalidate, and because both bits pass the 0x3 test, either one
 * rewrites the two texts.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LeaderBoardItemBindingImpl extends LeaderBoardItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only step_count is located by id, into slot 3; slots 0 to 2 hold the root layout, the
        // rank text and the name text.
        sViewsWithIds.put(com.lanvetro.coast.R.id.step_count, 3);
    }

    public long mDirtyFlags = -1L;

    public LeaderBoardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots, which the next constructor unpacks into the superclass arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public LeaderBoardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
        this.nameText.setTag(null);
        this.rankText.setTag(null);
        // layout is slot 0, the root view itself, so this clears the root's tag.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; it replaces the initial -1L before any bind runs.
                mDirtyFlags = 0x2L;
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
    public void setCustomer(@Nullable com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            // Example: a new customer gives dirty 0x1; 0x1 & 0x3 = 1, so both text views are
            // rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setCustomer call during the bind triggers
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String customerRankString = null;
        java.lang.String customerCustomerName = null;
        com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer customer = this.mCustomer;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null customer both strings stay null, and the text views are set to null,
            // which clears any text shown before.
            if (customer != null) {
                // read customer.customerName()
                customerCustomerName = customer.customerName();
                // read customer.rankString()
                customerRankString = customer.rankString();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, customerCustomerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, customerRankString);
        }
    }
}

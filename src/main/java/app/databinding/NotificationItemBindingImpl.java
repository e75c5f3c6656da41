/*
 * Concrete binding for a notification row with no variables. It maps five view ids to slots, lets
 * mapBindings collect the views, and passes them to the MessageItemBinding constructor. Because
 * nothing is bound, executeBindings only clears the dirty flags, and onFieldChange always reports
 * no change.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

/**
 * Binding with no variables. All ids come from the app's R (image and title were named through a
 * library's R class, which holds the same ids).
 */
public class NotificationItemBindingImpl extends MessageItemBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Keys are view ids and values are slot indexes in the array mapBindings returns; slot 0
        // is the root, which has no entry here.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(com.lanvetro.coast.R.id.unread_indicator, 3);
        sViewsWithIds.put(com.lanvetro.coast.R.id.body, 4);
        sViewsWithIds.put(com.lanvetro.coast.R.id.timestamp, 5);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NotificationItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 6 passed to mapBindings is the slot count: the root in slot 0 plus the five mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public NotificationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order (title, icon, subtitle, timestamp,
        // divider), not slot order: title 2, image 1, body 4, timestamp 5, unread indicator 3.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag marks the root as owned by this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the only flag this binding uses, so hasPendingBindings returns true
                // until executeBindings clears it.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Declared last, but Java runs this initializer right after the superclass constructor and
     * before the constructor body, so the invalidateAll call there overwrites the all-ones value
     * with 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

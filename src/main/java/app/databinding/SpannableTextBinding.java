package app.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds one nullable text. Dirty bit 1 means the text changed and bit 2 means a full rebind was
 * requested, so executeBindings() acts on mask 3.
 */
public class SpannableTextBinding extends CodPaymentViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout root;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2, so the next executeBindings() applies visibility and text even if setText was
            // never called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public SpannableTextBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    public SpannableTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (AppCompatTextView) bindings[1]);
        // Starting at -1 sets every bit, so hasPendingBindings() reports pending work until executeBindings() first clears the
        // flags.
        this.mDirtyFlags = -1;
        this.codText.setTag(null);
        this.root = (LinearLayout) bindings[0];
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
    public void setText(@Nullable SpannableStringBuilder spannableStringBuilder) {
        this.mText = spannableStringBuilder;
        synchronized (this) {
            // Bit 1 records the text change. executeBindings() consumes it on its next run.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean hasText;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setText during this run sets a
            // fresh bit that the next run handles.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SpannableStringBuilder spannableStringBuilder = this.mText;
        boolean isNotNull = false;
        int visibility = 0;
        if ((dirtyFlags & 3) != 0) {
            if (spannableStringBuilder != null) {
                isNotNull = true;
            }
            if ((dirtyFlags & 3) != 0) {
                if (isNotNull) {
                    dirtyFlags |= 8;
                    hasText = true;
                } else {
                    dirtyFlags |= 4;
                    hasText = false;
                }
            } else {
                hasText = false;
            }
            // The text view is hidden (GONE) when there is no text
            if (!hasText) {
                visibility = 8;
            }
        }
        // Visibility stays 0 (VISIBLE) for non-null text.
        if ((dirtyFlags & 3) != 0) {
            this.codText.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.codText, spannableStringBuilder);
        }
    }
}

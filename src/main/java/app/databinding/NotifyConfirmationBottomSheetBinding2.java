/*
 * Concrete binding for notify_confirmation_bottom_sheet. mapBindings fills 14 slots: the root and
 * the two text views are found by tag, the other eleven through sViewsWithIds. Each of the three
 * setters stores its variable, sets one dirty bit and asks for a rebind. executeBindings then
 * applies only the branches whose bits are set. A full invalidation, bit 0x8, is part of every
 * branch mask, so the first pass after construction sets the close listener and both texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

/**
 * The binding DataBinderMapperImpl makes for notify_confirmation_bottom_sheet: the heading shows message, the body
 * shows title, and the close icon dismisses the sheet.
 */
public class NotifyConfirmationBottomSheetBinding2 extends NotifyConfirmationBottomSheetBinding {

    /**
     * Views with an id but no binding tag are mapped to slots 3 to 13. Slots 0 to 2 hold the root
     * and the two text views, which are found by tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_icon, 3);
        sViewsWithIds.put(R.id.confirmation_container, 4);
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.email_notification_container, 7);
        sViewsWithIds.put(R.id.notify_me_text, 8);
        sViewsWithIds.put(R.id.caption_view, 9);
        sViewsWithIds.put(R.id.notify_me_email, 10);
        sViewsWithIds.put(R.id.buttons_layout, 11);
        sViewsWithIds.put(R.id.notify_me_submit_button, 12);
        sViewsWithIds.put(R.id.notify_me_cancel_button, 13);
    }

    /**
     * Dirty bits: 0x1 bottomSheet, 0x2 title, 0x4 message, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public NotifyConfirmationBottomSheetBinding2(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the three tagged views plus the eleven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private NotifyConfirmationBottomSheetBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[3],
                (ConstraintLayout) bindings[4],
                (AppCompatTextView) bindings[2],
                (LinearLayout) bindings[11],
                (AppCompatImageView) bindings[5],
                (LanvetroButton) bindings[12],
                (View) bindings[6],
                (MaterialCheckBox) bindings[10],
                (LanvetroButton) bindings[13],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Only the root and the two text views had binding tags, so only they are cleared.
        this.headingView.setTag(null);
        this.bodyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is included in every mask in executeBindings, so this forces every branch on the
            // next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setBottomSheet(@Nullable NotifyConfirmationBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setMessage(@Nullable String message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is the bottomSheet bit plus the full bit. For example, after only setTitle the flags
        // are 0x2, so only the 0xA branch runs and the close listener is left as it was.
        if ((dirtyFlags & 0x9L) != 0) {
            final NotifyConfirmationBottomSheet sheet = this.bottomSheet;
            // The sheet is copied to a final local, so the lambda dismisses the sheet bound at
            // this pass. A null sheet removes the listener.
            this.closeIcon.setOnClickListener(sheet == null ? null : v -> sheet.dismiss());
        }
        if ((dirtyFlags & 0xAL) != 0) {
            // The title goes to the body view and, below, the message goes to the heading view, so
            // the two setters feed the crossed views.
            this.bodyView.setText(this.title);
        }
        if ((dirtyFlags & 0xCL) != 0) {
            this.headingView.setText(this.message);
        }
    }
}

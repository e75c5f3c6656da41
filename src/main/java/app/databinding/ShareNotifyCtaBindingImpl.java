/*
 * Concrete binding for a share/notify call-to-action block. It pulls seven views out of the
 * layout, passes six to the ShareNotifyCtaBinding parent, and implements
 * ClickWrapper.ClickListener to handle secondary-button clicks. Setting the cta sets bit 0x1 and
 * schedules a rebind, and executeBindings then derives the padding colour, the two padding heights
 * and the title from the cta. The event handler is only stored and read when a click arrives, so
 * setting it changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.client.core.databinding.callback.ClickWrapper;
import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta;
import com.lanvetro.coast.R;
import com.google.android.material.button.MaterialButton;

public class ShareNotifyCtaBindingImpl extends ShareNotifyCtaBinding implements ClickWrapper.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.notify_cta, 6);
    }
    // views
    @NonNull
    public final LinearLayout contentLayout;
    // listeners
    public final View.OnClickListener shareClickListener;

    public ShareNotifyCtaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: indices 5 and 6 come from sViewsWithIds, and 0 to 4 come from the layout's
        // binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ShareNotifyCtaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (MaterialButton) bindings[6]
            , (MaterialButton) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[1]
            );
        this.overlayView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.secondaryButton.setTag(null);
        this.closeLabel.setTag(null);
        this.bottomSpacer.setTag(null);
        setRootTag(root);
        // listeners
        shareClickListener = new ClickWrapper(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still refreshes every view. executeBindings tests the cta block
                // with mask 0x5 (0x4 & 0x5 = 0x4) and the listener with 0x4. With no cta yet, this
                // pass writes colour 0, zero heights and a null title.
                mDirtyFlags = 0x4L;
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
    public void setEventHandler(@Nullable ContentAssetListener EventHandler) {
        this.eventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so this rebind updates no view; the
            // handler is used only at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setCta(@Nullable ContentAssetShareNotifyCta Cta) {
        this.cta = Cta;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorToNativeMapCta = 0;
        float topPadding = 0f;
        java.lang.String ctaTitle = null;
        float bottomPadding = 0f;
        ContentAssetShareNotifyCta cta = this.cta;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null cta falls back to zero paddings, colour 0 and a null title instead of
                // skipping the views, so clearing the cta also clears what it had set.
                topPadding = (float)((cta != null) ? cta.getTopPadding(getRoot().getContext()) : 0f);
                colorToNativeMapCta = (int)((cta != null) ? cta.getPaddingBackgroundColour(getRoot().getContext()) : 0);
                ctaTitle = (cta != null) ? cta.getTitle() : null;
                bottomPadding = (float)((cta != null) ? cta.getBottomPadding(getRoot().getContext()) : 0f);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Both overlayView and bottomSpacer use the same colour, but their heights cross over:
            // overlayView takes bottomPadding and bottomSpacer takes topPadding.
            ViewBindingAdapter.setBackground(this.overlayView, Converters.convertColorToDrawable(colorToNativeMapCta));
            BindingAdapters.setLayoutHeight(this.overlayView, bottomPadding);
            TextViewBindingAdapter.setText(this.closeLabel, ctaTitle);
            ViewBindingAdapter.setBackground(this.bottomSpacer, Converters.convertColorToDrawable(colorToNativeMapCta));
            BindingAdapters.setLayoutHeight(this.bottomSpacer, topPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full invalidation, not on each cta change. It
            // reads the cta and the handler itself when a click happens.
            this.secondaryButton.setOnClickListener(this.shareClickListener);
        }
    }

    @Override
    public final void onPositionClicked(int sourceId , View view) {
        // Both fields are read at click time, so the latest setter values apply. A click does
        // nothing while either one is unset.
        ContentAssetShareNotifyCta cta = this.cta;
        ContentAssetListener eventHandler = this.eventHandler;

        if ((eventHandler != null) && (cta != null)) {
            eventHandler.showMessage(cta.getShareUrl());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cta
        flag 1 (0x2L): eventHandler
        flag 2 (0x4L): null
    flag mapping end*/
}

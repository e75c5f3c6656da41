/*
 * Binds a ContentAssetDropStrip model and a ContentAssetListener to the drop strip layout. Each
 * setter stores its value, sets a dirty bit and requests a rebind; executeBindings then copies the
 * model's title, padding colour and padding heights into the description and the two dividers. The
 * dirty bits are 0x1 for the drop strip, 0x2 for the listener and 0x4 for a full invalidate, and
 * they are read and cleared under the binding's own lock. Close-button clicks go through a
 * ClickWrapper to onPositionClicked, which reads the current listener and model at the moment of
 * the click.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DropStripBinding extends AssetDropStripBinding implements app.client.core.databinding.callback.ClickWrapper.ClickListener {

    /**
     * No included layouts, so mapBindings receives null for the include table.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only notify_me is located by id; it lands in slot 5 of the six-slot array, and the
        // second constructor casts that slot to MaterialButton.
        sViewsWithIds.put(com.lanvetro.coast.R.id.notify_me, 5);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public final android.view.View.OnClickListener mCallback;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x4
     * before any bind runs.
     */
    public long mDirtyFlags = -1L;

    public DropStripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's views into an array of six slots, indexed 0 to 5,
        // which the next constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public DropStripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (com.google.android.material.button.MaterialButton) bindings[5], (androidx.appcompat.widget.AppCompatImageButton) bindings[2], (View) bindings[1]);
        this.divider.setTag(null);
        this.description.setTag(null);
        // Slot 0 is the root ConstraintLayout; the other five slots are passed to the superclass
        // constructor in its parameter order.
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.closeButton.setTag(null);
        this.dividerBottom.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new app.client.core.databinding.callback.ClickWrapper(this, 1);
        // Marks everything dirty, so the first executeBindings binds the views and attaches the
        // close-button listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit: it passes both the 0x5 test for the views and the
                // 0x4 test for the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, whether from a setter or from invalidateAll, means
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDropStrip(@Nullable com.lanvetro.app.zalmelin.models.ContentAssetDropStrip DropStrip) {
        this.mDropStrip = DropStrip;
        synchronized(this) {
            // Bit 0x1 on its own makes executeBindings refresh the texts, colours and heights but
            // not reattach the click listener, because 0x1 & 0x4 is 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setCta(@Nullable app.zalmelin.ContentAssetListener Cta) {
        this.mCta = Cta;
        synchronized(this) {
            // No check in executeBindings tests 0x2. The listener is read again on every click, so
            // a new one takes effect without any view being rebound.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onPositionClicked(int sourceId, @Nullable android.view.View callbackArg_0) {

        com.lanvetro.app.zalmelin.models.ContentAssetDropStrip dropStrip = this.mDropStrip;
        app.zalmelin.ContentAssetListener callbackListenerCta = this.mCta;
        // dropStrip != null
        boolean dropStripJavaLangObjectNull = false;
        // callbackListenerCta != null
        boolean callbackListenerCtaJavaLangObjectNull = false;

        // The listener is checked first and the model only if a listener exists; if either is
        // null, the click does nothing.
        callbackListenerCtaJavaLangObjectNull = (callbackListenerCta) != (null);
        if (callbackListenerCtaJavaLangObjectNull) {

            dropStripJavaLangObjectNull = (dropStrip) != (null);
            if (dropStripJavaLangObjectNull) {

                // The share URL comes from the model that is current at click time, not from a
                // value captured at bind time.
                callbackListenerCta.showMessage(dropStrip.getShareUrl());
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setter that runs during the bind
            // sets a fresh bit and causes another pass, instead of its change being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float dropStripBottomPadding = 0f;
        java.lang.String dropStripTitle = null;
        float dropStripTopPadding = 0f;
        int dropStripPaddingBackgroundColour = 0;
        com.lanvetro.app.zalmelin.models.ContentAssetDropStrip dropStrip = this.mDropStrip;

        // Runs for a new drop strip (0x1) or a full invalidate (0x4). With a null model the
        // defaults stay: no title, colour 0 and zero heights.
        if ((dirtyFlags & 0x5L) != 0) {


            if (dropStrip != null) {
                // read dropStrip.topPadding
                dropStripTopPadding = dropStrip.getTopPadding(getRoot().getContext());
                // read dropStrip.paddingBackgroundColour
                dropStripPaddingBackgroundColour = dropStrip.getPaddingBackgroundColour(getRoot().getContext());
                // read dropStrip.title
                dropStripTitle = dropStrip.getTitle();
                // read dropStrip.bottomPadding
                dropStripBottomPadding = dropStrip.getBottomPadding(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Both dividers get the same padding colour, turned into a drawable, as background,
            // and each gets a height from the model through setLayoutHeight.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, androidx.databinding.adapters.Converters.convertColorToDrawable(dropStripPaddingBackgroundColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.divider, dropStripBottomPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, dropStripTitle);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerBottom, androidx.databinding.adapters.Converters.convertColorToDrawable(dropStripPaddingBackgroundColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.dividerBottom, dropStripTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full invalidate, which the constructor triggers. It needs no
            // refresh later because the click handler reads the model and listener when it runs.
            this.closeButton.setOnClickListener(mCallback);
        }
    }
}

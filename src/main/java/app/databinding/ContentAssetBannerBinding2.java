/*
 * Applies a banner's colour and padding values to three views. backgroundView and overlayView get
 * the padding colour, with heights taken from the bottom and top padding. icon gets the background
 * colour and its start and end padding. setBanner stores the banner, sets a dirty bit and requests
 * a rebind. executeBindings later reads the stored banner and pushes the values through binding
 * adapters. The views come from a 13-slot array built by mapBindings, and slot 4 becomes an
 * included CountdownBinding when a view is there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner;
import com.lanvetro.coast.R;

/**
 * Binds one banner. Dirty bit 1 marks a banner change and bit 2 a full rebind, so executeBindings() acts on mask
 * 3.
 */
public class ContentAssetBannerBinding2 extends UltimateBannerItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Read and written only inside synchronized(this), because setters and executeBindings may run
     * on different threads.
     */
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout root;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is set, so the next run reapplies every value even if setBanner was never
            // called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public ContentAssetBannerBinding2(DataBindingComponent component, View view) {
        // 13 slots: slot 0 is the root, slots 1 to 3 are the views the constructor clears tags on,
        // and slots 4 to 12 come from sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 13, sIncludes, sViewsWithIds));
    }

    public ContentAssetBannerBinding2(DataBindingComponent component, View view, Object[] bindings) {
        // CountdownBinding is built only when slot 4 holds a view; otherwise the parent receives
        // null for it.
        super(component, view, 0, (View) bindings[3], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[5], (LinearLayoutCompat) bindings[8], bindings[4] != null ? CountdownBinding.bind((View) bindings[4]) : null, (View) bindings[1], (AppCompatTextView) bindings[9]);
        // -1 keeps hasPendingBindings() true until the first executeBindings() run.
        this.mDirtyFlags = -1;
        // Tags used by mapBindings to locate these views are cleared once the views are captured.
        this.backgroundView.setTag(null);
        this.icon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.overlayView.setTag(null);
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
    public void setBanner(@Nullable ContentAssetUltimateBanner contentAssetUltimateBanner) {
        this.mBanner = contentAssetUltimateBanner;
        synchronized (this) {
            // Bit 1 marks the banner change for the next executeBindings().
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        // The banner is applied on the scheduled rebind, not here.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a setBanner that lands during this run sets bit 1
        // again and triggers another pass.
        ContentAsset contentAsset = this.mBanner;
        Integer backgroundColor = null;
        float bottomPadding = 0.0f;
        int paddingRight = 0;
        int paddingLeft = 0;
        int paddingBackgroundColour = 0;
        float topPadding = 0.0f;
        // With a null banner these locals keep their defaults. For example, after invalidateAll
        // with no banner, both overlays get a colour-0 drawable and height 0, and the icon gets
        // padding 0.
        if ((dirtyFlags & 3) != 0 && contentAsset != null) {
            topPadding = contentAsset.getTopPadding(getRoot().getContext());
            backgroundColor = contentAsset.getBackgroundColor(getRoot().getContext());
            paddingBackgroundColour = contentAsset.getPaddingBackgroundColour(getRoot().getContext());
            paddingRight = contentAsset.getPaddingRight();
            paddingLeft = contentAsset.getPaddingLeft();
            bottomPadding = contentAsset.getBottomPadding(getRoot().getContext());
        }
        // Uses the same mask as above, so the views are reset to the defaults even when the banner
        // is null.
        if ((dirtyFlags & 3) != 0) {
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(paddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.backgroundView, bottomPadding);
            // safeUnbox turns a null background colour into 0 before it is converted to a
            // drawable.
            ViewBindingAdapter.setBackground(this.icon, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(backgroundColor)));
            ViewBindingAdapter.setPaddingStart(this.icon, paddingLeft);
            ViewBindingAdapter.setPaddingEnd(this.icon, paddingRight);
            ViewBindingAdapter.setBackground(this.overlayView, Converters.convertColorToDrawable(paddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.overlayView, topPadding);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Indexes 4 to 12 must match the slot casts in the three-argument constructor.
        sparseIntArray.put(R.id.overlay, 4);
        sViewsWithIds.put(R.id.live_header, 5);
        sViewsWithIds.put(R.id.countdown_time, 6);
        sViewsWithIds.put(R.id.countdown_text, 7);
        sViewsWithIds.put(R.id.live_text, 8);
        sViewsWithIds.put(R.id.upto, 9);
        sViewsWithIds.put(R.id.line_1, 10);
        sViewsWithIds.put(R.id.line_2, 11);
        sViewsWithIds.put(R.id.line_3, 12);
    }
}

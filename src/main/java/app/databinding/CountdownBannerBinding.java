/*
 * Binds one banner model's colours, paddings and heights onto a countdown banner layout. The
 * constructor lets mapBindings collect eight views into slots 0 to 7, hands them to the parent,
 * clears their layout tags and calls invalidateAll. setContentAssetBanner stores the model and
 * sets bit 1. executeBindings then snapshots and clears the flags under the object lock, reads
 * values from the model through the root's context, and pushes them to overlay, bannerImage and
 * footer.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.lanvetro.coast.R;

/**
 * Binds a ContentAssetBanner onto the countdown banner views. In dirtyFlags, bit 1 means the
 * banner changed and bit 2 means rebind everything; executeBindings() acts when either is set (mask 0x3).
 */
public class CountdownBannerBinding extends ItemAssetBannerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 4 to 7 are found by id. Slots 0 to 3 have no entry here, so mapBindings fills
        // them from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay, 4);
        sViewsWithIds.put(R.id.live_header, 5);
        sViewsWithIds.put(R.id.countdown_time, 6);
        sViewsWithIds.put(R.id.countdown_text, 7);
    }

    /**
     * This is the layout's root container from slot 0. It is assigned here because it is not
     * passed to the parent constructor.
     */
    public final ConstraintLayout container;
    /**
     * Starts at -1 so every bit reads as pending until invalidateAll() runs in the constructor.
     */
    public long dirtyFlags = -1L;

    public CountdownBannerBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the slot count, so bindings has indexes 0 to 7, matching the ids and tags above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes,
                sViewsWithIds));
    }

    public CountdownBannerBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The parent takes these positionally. Slot 4, the view with id overlay, is wrapped by
        // CountdownBinding.bind, and null is passed when that view is absent.
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[5]
                , bindings[4] != null ? CountdownBinding.bind((View) bindings[4]) : null
                , (View) bindings[1]
        );
        // The tags are cleared once mapBindings has used them. setRootTag then attaches this
        // binding to the root view so it can be found from that view.
        this.overlay.setTag(null);
        this.bannerImage.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.footer.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the first executeBindings applies every value; with a null banner, every
        // value is zero.
        invalidateAll();
    }

    /**
     * The flags are read under the same lock the setter and executeBindings() use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 & 0x3 = 2, so the next executeBindings() applies every banner value.
            dirtyFlags = 2L;
        }
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // before the next frame lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContentAssetBanner(@Nullable ContentAssetBanner banner) {
        // The field is written before the flag is raised, so a executeBindings() that sees bit 1 also sees the
        // new banner.
        this.mContentAssetBanner = banner;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags in one locked step means a setter that runs during binding
        // sets its bit again and gets its own pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContentAsset imageBanner = this.mContentAssetBanner;
        // These defaults are what the views get when the banner is null: zero heights, zero
        // paddings and colour 0 backgrounds.
        float footerHeight = 0.0f;
        int bannerBackgroundBrightness = 0;
        float overlayHeight = 0.0f;
        int bannerStartMargin = 0;
        int bannerEndMargin = 0;
        Integer backgroundColor = null;

        // Either bit selects the same work (1 | 2 = 3), so a new banner and a full invalidate both
        // rebuild every value.
        if ((dirtyFlags & 0x3L) != 0) {

                if (imageBanner != null) {
                    // The padding colour read two lines down backs both the overlay and the
                    // footer. The left and right paddings become the image's start and end
                    // padding.
                    overlayHeight = imageBanner.getTopPadding(getRoot().getContext());
                    backgroundColor = imageBanner.getBackgroundColor(getRoot().getContext());
                    bannerBackgroundBrightness = imageBanner.getPaddingBackgroundColour(getRoot().getContext());
                    bannerEndMargin = imageBanner.getPaddingRight();
                    bannerStartMargin = imageBanner.getPaddingLeft();
                    footerHeight = imageBanner.getBottomPadding(getRoot().getContext());
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // convertColorToDrawable wraps the int in a ColorDrawable, so colour 0 gives a fully
            // transparent background rather than none. safeUnbox below maps a null background
            // colour to that same 0.
            ViewBindingAdapter.setBackground(this.overlay, Converters.convertColorToDrawable(bannerBackgroundBrightness));
            BindingAdapters.setLayoutHeight(this.overlay, footerHeight);
            ViewBindingAdapter.setBackground(this.bannerImage, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(backgroundColor)));
            ViewBindingAdapter.setPaddingStart(this.bannerImage, bannerStartMargin);
            ViewBindingAdapter.setPaddingEnd(this.bannerImage, bannerEndMargin);
            ViewBindingAdapter.setBackground(this.footer, Converters.convertColorToDrawable(bannerBackgroundBrightness));
            BindingAdapters.setLayoutHeight(this.footer, overlayHeight);
        }
    }
}

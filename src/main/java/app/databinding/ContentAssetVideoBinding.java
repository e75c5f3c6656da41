/*
 * Binds a video asset's colours and paddings onto an inline player layout. The constructor
 * resolves thirteen view slots from the inflated tree and hands them to the base class. It clears
 * the tags on the overlay, root, player and spacer, then asks for a full rebind. setVideo stores
 * the asset and sets dirty bit 0x1, and invalidateAll sets 0x2. When either bit is pending,
 * executeBindings computes background colours, player padding and spacer heights from the asset,
 * using the root's context, and applies them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.lanvetro.coast.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public class ContentAssetVideoBinding extends AssetVideoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.navigation_click, 4);
        sViewsWithIds.put(R.id.thumbnail, 5);
        sViewsWithIds.put(R.id.buffering_overlay, 6);
        sViewsWithIds.put(R.id.controller, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.mute_button, 9);
        sViewsWithIds.put(R.id.full_screen_button, 10);
        sViewsWithIds.put(R.id.load_button, 11);
        sViewsWithIds.put(R.id.image_slider, 12);
    }
    @NonNull
    public final ConstraintLayout mRoot;
    /**
     * Bit 0x1 marks a new video and 0x2 a full rebind. Starting at -1 reports pending work until
     * invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ContentAssetVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0, three tagged views at 1 to 3, and the nine id-mapped
        // views at 4 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ContentAssetVideoBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (View) bindings[6]
                , (PlayerControlView) bindings[7]
                , (AppCompatImageButton) bindings[10]
                , (RecyclerView) bindings[12]
                , (AppCompatImageButton) bindings[11]
                , (AppCompatImageButton) bindings[9]
                , (View) bindings[4]
                , (PlayerView) bindings[2]
                , (ProgressBar) bindings[8]
                , (AppCompatImageView) bindings[5]
                , (View) bindings[1]
        );
        this.videoOverlay.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.playerView.setTag(null);
        this.bottomSpacer.setTag(null);
        setRootTag(root);
        // Comes after all fields are set, so the scheduled pass can bind every view.
        this.invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVideo(@Nullable ContentAssetVideo video) {
        super.mVideo = video;
        synchronized (this) {
            // OR-ing keeps any pending full-rebind bit. A video set before the first pass gives
            // 0x3, which still passes the 3L mask.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed in one locked step, so a setVideo that arrives during
            // the pass sets a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        ContentAsset asset = this.mVideo;
        // Kept as a boxed Integer so a missing asset leaves it null. The binding below turns null
        // into colour 0, which gives a transparent ColorDrawable.
        Integer backgroundColor = null;
        float bottomPadding = 0.0f;
        // Stays 0 when there is no asset, so the overlay and spacer backgrounds also become
        // transparent.
        int paddingBackgroundColour = 0;
        long changed = dirtyFlags & 3L;
        int paddingLeft;
        int paddingRight;
        float topPadding;
        // Each getter that needs a context gets the root view's context, so resource-based values
        // resolve against the current configuration.
        if (changed != 0L && asset != null) {
            topPadding = asset.getTopPadding(getRoot().getContext());
            backgroundColor = asset.getBackgroundColor(getRoot().getContext());
            paddingBackgroundColour = asset.getPaddingBackgroundColour(getRoot().getContext());
            paddingRight = asset.getPaddingRight();
            paddingLeft = asset.getPaddingLeft();
            bottomPadding = asset.getBottomPadding(getRoot().getContext());
        } else {
            topPadding = 0.0f;
            paddingLeft = 0;
            paddingRight = 0;
        }
        if (changed != 0L) {
            ViewBindingAdapter.setBackground(this.videoOverlay, Converters.convertColorToDrawable(paddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.videoOverlay, bottomPadding);
            // Unboxes only after the null check. Without an asset the player background becomes
            // colour 0 instead of throwing.
            ViewBindingAdapter.setBackground(this.playerView, Converters.convertColorToDrawable(backgroundColor == null ? 0 : backgroundColor));
            ViewBindingAdapter.setPaddingStart(this.playerView, paddingLeft);
            ViewBindingAdapter.setPaddingEnd(this.playerView, paddingRight);
            ViewBindingAdapter.setBackground(this.bottomSpacer, Converters.convertColorToDrawable(paddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.bottomSpacer, topPadding);
        }
    }

}

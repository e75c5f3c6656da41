/*
 * Binds a video asset's horizontal padding onto a fullscreen player container. The constructor
 * resolves eight slots: the FrameLayout root at 0, which is also videoContainer, and seven
 * id-mapped player views at 1 to 7. It clears the container's tag and asks for a full rebind.
 * setVideo stores the asset and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings
 * clears the flags under the lock. If either bit was set, it applies the asset's left and right
 * padding as the container's start and end padding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.lanvetro.coast.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerBinding extends FullscreenVideoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.player, 1);
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.buffering_overlay, 3);
        sViewsWithIds.put(R.id.controller, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.mute_button, 6);
        sViewsWithIds.put(R.id.exit_button, 7);
    }
    /**
     * Bit 0x1 marks a new video and 0x2 a full rebind. The starting value of -1 reports pending
     * work until invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public VideoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, one for the root and one for each id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (PlayerControlView) bindings[4]
                , (AppCompatImageButton) bindings[7]
                , (AppCompatImageButton) bindings[6]
                , (PlayerView) bindings[1]
                , (ProgressBar) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (FrameLayout) bindings[0]
        );
        this.videoContainer.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled pass can bind the container.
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
            // OR-ing keeps a pending full-rebind bit. Setting a video before the first pass gives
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
            // Reading and zeroing happen under one lock, so a setVideo that arrives mid-pass sets
            // a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        ContentAsset asset = this.mVideo;
        // Both paddings default to 0. A null video with a pending change therefore resets the
        // container's start and end padding to 0.
        int paddingLeft = 0;
        long changed = dirtyFlags & 3L;
        int paddingRight;
        if (changed != 0L && asset != null) {
            paddingRight = asset.getPaddingRight();
            paddingLeft = asset.getPaddingLeft();
        } else {
            paddingRight = 0;
        }
        if (changed != 0L) {
            // Start and end are relative, so in a right-to-left layout paddingLeft ends up on the
            // right edge.
            ViewBindingAdapter.setPaddingStart(this.videoContainer, paddingLeft);
            ViewBindingAdapter.setPaddingEnd(this.videoContainer, paddingRight);
        }
    }

}

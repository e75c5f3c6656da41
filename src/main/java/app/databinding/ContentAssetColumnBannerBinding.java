/*
 * Binds a column banner's paddings onto a layout made of a spacer view, a padded column and a
 * second spacer view. The constructor takes the four views from the inflated tree, clears their
 * binding tags and calls invalidateAll, which sets dirty bit 0x2 and schedules a rebind.
 * setColumnBanner stores the banner and sets bit 0x1. executeBindings takes and clears mDirtyFlags
 * under the lock. If either bit was set, it reads the paddings from the banner and applies them to
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner;

public class ContentAssetColumnBannerBinding extends AssetColumnBannerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout mRoot;
    /**
     * Bit 0x1 means the banner changed and bit 0x2 means a full rebind. The initial -1 sets every
     * bit, so pending bindings are reported even before the constructor's invalidateAll narrows
     * the value to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ContentAssetColumnBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array with the root at index 0. No id map is given here,
        // so no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ContentAssetColumnBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (LinearLayout) bindings[2]
                , (View) bindings[1]
        );
        this.startView.setTag(null);
        this.columnLayout.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.endView.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first binding pass can touch all
        // of them.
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
    public void setColumnBanner(@Nullable ContentAssetColumnBanner banner) {
        super.mColumnBanner = banner;
        synchronized (this) {
            // OR-ing keeps a pending 0x2. A banner set before the first pass therefore leaves the
            // flags at 0x3, and both bits pass the 3L mask in executeBindings.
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
            // Clearing inside the same lock keeps a concurrent setter from being lost. A setter
            // that runs during the pass sets a fresh bit and asks for another rebind.
            mDirtyFlags = 0;
        }
        ContentAsset asset = this.mColumnBanner;
        int paddingLeft = 0;
        float bottomPadding = 0.0f;
        long changed = dirtyFlags & 3L;
        int paddingRight;
        float topPadding;
        // A null banner still counts as a change. With flags 0x1 and no banner, every padding and
        // height below falls back to 0.
        if (changed != 0L && asset != null) {
            topPadding = asset.getTopPadding(getRoot().getContext());
            paddingRight = asset.getPaddingRight();
            paddingLeft = asset.getPaddingLeft();
            bottomPadding = asset.getBottomPadding(getRoot().getContext());
        } else {
            paddingRight = 0;
            topPadding = 0.0f;
        }
        if (changed != 0L) {
            BindingAdapters.setLayoutHeight(this.startView, bottomPadding);
            ViewBindingAdapter.setPaddingStart(this.columnLayout, paddingLeft);
            ViewBindingAdapter.setPaddingEnd(this.columnLayout, paddingRight);
            BindingAdapters.setLayoutHeight(this.endView, topPadding);
        }
    }

}

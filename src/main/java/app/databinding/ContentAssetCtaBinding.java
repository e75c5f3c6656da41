/*
 * Binds a content-asset call-to-action row. When the asset changes, it reads top padding, bottom
 * padding and a padding colour from the asset and applies them to the spacer and divider views.
 * Setting the asset marks a dirty bit and schedules a rebind. executeBindings later takes the
 * dirty bits under the object lock and pushes the values into the views. The description and cta
 * views are only located here, never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.coast.R;

public class ContentAssetCtaBinding extends ItemAssetCtaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array: description goes to slot 3 and cta to slot
     * 4. Slots 0 to 2 are filled from the views the layout tags for binding.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.cta, 4);
    }
    /**
     * Bit 0x1 means the asset changed and bit 0x2 means everything must be rebound. The initial -1
     * is replaced by 0x2 before the constructor returns.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout container;

    public ContentAssetCtaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ContentAssetCtaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.divider.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.spacer.setTag(null);
        setRootTag(root);
        // Schedules the first bind so heights and colour are applied even if no asset is ever set.
        // With a null asset both heights become 0 and the colour 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setContentAsset(@Nullable com.lanvetro.app.zalmelin.models.ContentAssetCta ContentAsset) {
        this.contentAsset = ContentAsset;
        synchronized(this) {
            // ORing keeps a pending full invalidation (0x2) instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A setter that runs during this pass sets
        // a fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float ContentAssetTopPadding = 0f;
        float ContentAssetBottomPadding = 0f;
        int ContentAssetPaddingBackgroundColour = 0;
        com.lanvetro.app.zalmelin.models.ContentAsset ContentAsset = this.contentAsset;
        // Mask 0x3 covers both the asset bit and the full-rebind bit. For example, invalidateAll
        // leaves 0x2, and 0x2 & 0x3 is nonzero, so the asset values are read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (ContentAsset != null) {
                ContentAssetTopPadding = ContentAsset.getTopPadding(getRoot().getContext());
                ContentAssetPaddingBackgroundColour = ContentAsset.getPaddingBackgroundColour(getRoot().getContext());
                ContentAssetBottomPadding = ContentAsset.getBottomPadding(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The divider takes the bottom padding as its height and the spacer takes the top
            // padding. Both share one background colour, converted to a drawable.
            ViewBindingAdapter.setBackground(divider, Converters.convertColorToDrawable(ContentAssetPaddingBackgroundColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(divider, ContentAssetBottomPadding);
            ViewBindingAdapter.setBackground(spacer, Converters.convertColorToDrawable(ContentAssetPaddingBackgroundColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(spacer, ContentAssetTopPadding);
        }
    }
}

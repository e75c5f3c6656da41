/*
 * Binds a pedometer prompt layout whose only bound work is loading one fixed content asset into
 * the contentAsset view with center-crop scaling. The constructor maps seven view slots, passes
 * slots 1 to 6 to the superclass and keeps slot 0 as the root. It then calls invalidateAll(),
 * whose bit 1 makes the next executeBindings() perform the load.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public class PedometerPromptBinding extends ContentAssetBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids to slots 2 to 6. Slot 0 (the root) and slot 1 (contentAsset) are found by their
     * binding tags, and the constructor clears both tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pedometer_content, 2);
        sViewsWithIds.put(R.id.activity_permissions_title, 3);
        sViewsWithIds.put(R.id.activity_permissions_message, 4);
        sViewsWithIds.put(R.id.nope, 5);
        sViewsWithIds.put(R.id.ok, 6);
    }

    public final RelativeLayout root;

    /**
     * -1 marks work as pending from construction until the first executeBindings() clears it.
     */
    public long mDirtyFlags = -1L;

    public PedometerPromptBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public PedometerPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3],
                (LanvetroButton) bindings[5], (LanvetroButton) bindings[6], (LinearLayout) bindings[2],
                (ContentAssetView) bindings[1]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.contentAsset.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit used, and it gates the asset load in executeBindings().
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this binding never becomes dirty from a field change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a later invalidateAll() sets bit 1 again for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Runs once per invalidateAll() call and never on data changes, because nothing else sets bit 1.
        if((dirtyFlags & 1L) != 0) {
                ContentAssetView.loadAssetFor(this.contentAsset, "APP-PEDOMETER-PROMPT-ACTIVITY-ACCESS");
                ContentAssetView.setScaleTypeFor(this.contentAsset, ImageView.ScaleType.CENTER_CROP);
        }
    }
}

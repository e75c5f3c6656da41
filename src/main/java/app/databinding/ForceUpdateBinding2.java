/*
 * Concrete binding for activity_force_update. mapBindings collects three tagged views; the
 * constructor clears their tags, makes a click wrapper and calls invalidateAll. That marks
 * everything dirty, so the first executeBindings loads the forced-update asset, sets its scale
 * type and attaches the click listener. A click goes through onPositionClicked to the activity
 * variable, which is read at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

import app.client.core.databinding.callback.ClickWrapper;

/**
 * activity_force_update: the forced-update content asset, and the update button calling the
 * ForceUpdateActivity variable. Slots as in ForceUpdateBinding3: root, binding_1 asset, binding_2 button.
 */
public class ForceUpdateBinding2 extends ForceUpdateBinding implements ClickWrapper.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Dirty bits: 0x1 means the activity was set, 0x2 means a full invalidation. The starting -1
     * is overwritten by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final LanvetroButton updateButton;
    public final View.OnClickListener mAndroidViewViewOnClickListener;

    public ForceUpdateBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots (root, content asset, button), with no included layouts and no views found
        // by id alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ForceUpdateBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ContentAssetView) bindings[1]);
        // Tags are cleared once mapBindings has used them to find the views, so they do not stay
        // on the views.
        this.contentAssetView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.updateButton = (LanvetroButton) bindings[2];
        this.updateButton.setTag(null);
        setRootTag(root);
        // The 1 comes back as positionId in onPositionClicked, which ignores it because this is
        // the only wrapped listener.
        this.mAndroidViewViewOnClickListener = new ClickWrapper(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any other pending bit is dropped and only the
            // full-invalidation bit remains.
            mDirtyFlags = 0x2L;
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
    public void setActivity(@Nullable com.lanvetro.app.startup.ForceUpdateActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Only bit 0x1 is set, and executeBindings has no branch for it; the new activity
            // takes effect at the next click because onPositionClicked reads the field then.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter running during binding
            // marks a fresh rebind instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs only after invalidateAll, so the asset load and listener setup happen once per full
        // invalidation, not on each setActivity.
        if ((dirtyFlags & 0x2L) != 0) {
            ContentAssetView.loadAssetFor(contentAssetView, "APP-FORCED-UPDATE-SCREEN");
            ContentAssetView.setScaleTypeFor(contentAssetView, ImageView.ScaleType.CENTER_CROP);
            updateButton.setOnClickListener(mAndroidViewViewOnClickListener);
        }
    }

    @Override
    public final void onPositionClicked(int positionId, View callbackView) {
        // Before setActivity, or after setting null, a click does nothing.
        if (activity != null) {
            activity.onUpdateButtonClick();
        }
    }
}

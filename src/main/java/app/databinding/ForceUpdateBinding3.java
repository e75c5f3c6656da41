/*
 * Wires a screen with a content asset view and an update button. The first bind loads a fixed
 * asset key into the asset view, sets center-crop scaling and attaches a click listener to the
 * button. setRootDetectedActivity stores the activity, which is read only when the button is
 * clicked, so changing it needs no view update. A click with no activity set does nothing.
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

import com.lanvetro.app.views.contentslot.ContentAssetView;

import app.client.core.databinding.callback.ClickWrapper;

public class ForceUpdateBinding3 extends RootDetectedBinding implements ClickWrapper.ClickListener   {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final com.lanvetro.app.views.LanvetroButton updateButton;
    /**
     * Single listener built in the constructor: a ClickWrapper around this binding with id 1. This
     * binding implements the ClickListener callback onPositionClicked.
     */
    public final android.view.View.OnClickListener mAndroidViewViewOnClickListener;

    public ForceUpdateBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ForceUpdateBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvetro.app.views.contentslot.ContentAssetView) bindings[1]
            );
        this.contentAssetView.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.updateButton = (com.lanvetro.app.views.LanvetroButton) bindings[2];
        this.updateButton.setTag(null);
        setRootTag(root);
        this.mAndroidViewViewOnClickListener = new ClickWrapper(this, 1);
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
    public void setRootDetectedActivity(@Nullable com.lanvetro.app.startup.RootDetectedActivity RootDetectedActivity) {
        this.rootDetectedActivity = RootDetectedActivity;
        synchronized(this) {
            // Only bit 0x1 is set, and executeBindings acts only on 0x2, so a new activity
            // triggers a pass that changes no views. The click handler reads the new value itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll. The asset load and listener setup therefore run
        // on the first bind and after each full invalidation, not on activity changes.
        if ((dirtyFlags & 0x2L) != 0) {
            ContentAssetView.loadAssetFor(contentAssetView, "APP-FORCED-UPDATE-SCREEN");
            ContentAssetView.setScaleTypeFor(contentAssetView, ImageView.ScaleType.CENTER_CROP);
            updateButton.setOnClickListener(mAndroidViewViewOnClickListener);
        }
    }

    @Override
    public final void onPositionClicked(int positionId, android.view.View callbackView) {
        // positionId is ignored because the update button is the only view given this listener.
        // The activity is copied to a local so the null check and the call see the same value.
        com.lanvetro.app.startup.RootDetectedActivity activity = this.rootDetectedActivity;
        boolean hasListener = (activity != null) ? true : false;
        if (hasListener) {
            activity.onUpdateButtonClick();
        }
    }

}

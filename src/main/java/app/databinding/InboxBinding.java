/*
 * Binds the inbox screen layout. The constructor gathers nine view slots, wraps the app bar and
 * bottom navigation views in their own bindings, and hands everything to ZeroStateBinding.
 * executeBindings does one thing: when the full-invalidate bit 0x2 is set, which the constructor
 * ensures, it loads the content slot for the app-inbox-global key.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.profile.inbox.InboxViewModel;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public class InboxBinding extends ZeroStateBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven views are located by id into slots 2 to 8; slot 0 is the root RelativeLayout and
        // slot 1 is the content slot view.
        sViewsWithIds.put(com.lanvetro.coast.R.id.app_bar, 2);
        sViewsWithIds.put(com.lanvetro.coast.R.id.bottom_navigation, 3);
        sViewsWithIds.put(com.lanvetro.coast.R.id.messages_scroll_view, 4);
        sViewsWithIds.put(com.lanvetro.coast.R.id.message_list, 5);
        sViewsWithIds.put(com.lanvetro.coast.R.id.no_messages_layout, 6);
        sViewsWithIds.put(com.lanvetro.coast.R.id.no_images_anim, 7);
        sViewsWithIds.put(com.lanvetro.coast.R.id.zero_state, 8);
    }

    public final android.widget.RelativeLayout root;

    public long mDirtyFlags = -1L;

    public InboxBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root, the content slot and the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public InboxBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 become child bindings only when a view was found there; if the app bar or
        // bottom navigation is absent, null is passed instead of failing.
        super(bindingComponent, root, 0, bindings[2] != null ? AppBarBinding.bind((android.view.View) bindings[2]) : null, (com.lanvetro.app.views.contentslot.ContentAssetView) bindings[1],
                bindings[3] != null ? BottomNavBinding.bind((android.view.View) bindings[3]) : null, (androidx.recyclerview.widget.RecyclerView) bindings[5], (androidx.core.widget.NestedScrollView) bindings[4],
                (com.airbnb.lottie.LottieAnimationView) bindings[7], (android.widget.LinearLayout) bindings[6], (com.lanvetro.app.views.ZeroStateView) (bindings[8]));
        this.contentSlot.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so that the first bind loads the content slot.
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
    public void setState(InboxViewModel viewModel) {
        this.mState = viewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a later invalidateAll sets the bit again and
            // is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // Only a full invalidate reaches this call, so the slot is loaded on the first bind
            // and again after each later invalidateAll.
            ContentAssetView.loadSlotFor(this.contentSlot, "app-inbox-global");
        }
    }
}

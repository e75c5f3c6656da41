/*
 * Data-binding implementation of StoriesBindingBase that sizes and colours two spacer views from a
 * stories model. setStories stores the model, sets dirty bit 1 and requests a rebind. setCallback
 * stores the listener without affecting any view. executeBindings() takes and clears the flags.
 * When bit 1 or rebind bit 4 is present, it reads top padding, bottom padding and colour through
 * the root's context and applies them. A null stories model leaves all three values at 0, and
 * those zeros are applied.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.coast.R;

public class ContentAssetStoriesBinding extends StoriesBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slot 3 comes from this table. Slots 0 to 2 are found by mapBindings through binding
     * tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.story_slider, 3);
    }
    // views
    public final LinearLayout mRoot;
    /**
     * Dirty bits: 1 stories, 4 rebind everything. -1 marks everything pending until invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as setStories and executeBindings(), so flags set on other threads
        // are visible here.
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
                // 4 is in the 0x5 mask, so this alone triggers every update in executeBindings().
                mDirtyFlags = 4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 observable fields, so this is never asked to react to a
        // change.
        return false;
    }

    @Override
    public void setCallback(app.zalmelin.ContentAssetListener Callback) {
        // No dirty bit and no rebind, since executeBindings() does not read the callback.
        this.callback = Callback;
    }
    @Override
    public void setStories(com.lanvetro.app.zalmelin.models.ContentAssetStories Stories) {
        this.stories = Stories;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The flags are swapped to 0 under the lock, so a concurrent setStories sets its bit for a
        // later pass rather than having it erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These zero defaults are applied when stories is null.
        float storiesTopPaddingHeight = 0;
        float storiesBottomPaddingHeight = 0;
        com.lanvetro.app.zalmelin.models.ContentAssetStories stories = this.stories;
        int storiesPaddingColour = 0;

        // 0x5 combines bit 1 from setStories with rebind bit 4. Example: after setStories alone
        // the flags are 1, and 1 & 0x5 = 1, so the values are read.
        if ((dirtyFlags & 0x5L) != 0) {



                if (stories != null) {
                    storiesTopPaddingHeight = stories.getTopPadding(getRoot().getContext());
                    storiesPaddingColour = stories.getPaddingBackgroundColour(getRoot().getContext());
                    storiesBottomPaddingHeight = stories.getBottomPadding(getRoot().getContext());
                }
        }
        // This block shares the read block's mask, so both blocks run together.
        if ((dirtyFlags & 0x5L) != 0) {

            // Both spacers use the same colour. Colour 0 yields a fully transparent drawable.
            ViewBindingAdapter.setBackground(this.bottomPaddingView, Converters.convertColorToDrawable(storiesPaddingColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.bottomPaddingView, storiesBottomPaddingHeight);
            ViewBindingAdapter.setBackground(this.topPaddingView, Converters.convertColorToDrawable(storiesPaddingColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.topPaddingView, storiesTopPaddingHeight);
        }
    }

    public ContentAssetStoriesBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots cover indices 0 through 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ContentAssetStoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the observable field count. Each cast must match the superclass parameter type at
        // that position, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.bottomPaddingView.setTag(null);
        // The layout root must be a LinearLayout, or this cast throws.
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.topPaddingView.setTag(null);
        setRootTag(root);
        // Sets bit 4 so the first pass applies the spacer values even if no stories model is ever
        // set.
        invalidateAll();
    }
}

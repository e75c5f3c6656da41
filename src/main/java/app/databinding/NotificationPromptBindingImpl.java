/*
 * Concrete binding for a notification permission prompt. It maps the layout's views into an array,
 * hands four of them to the ContentAssetFooterBinding parent, keeps the root RelativeLayout and
 * the bullet text itself, and fills in fixed content once. Its only dirty bit, 0x1, is set by
 * invalidateAll from the constructor and cleared by executeBindings. executeBindings then loads
 * the content asset, sets a crop scale type and formats the bullet text with the app name.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public class NotificationPromptBindingImpl extends ContentAssetFooterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 3 to 5 mark views found by id. mapBindings fills slots 0 to 2 from the layout's
        // own binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_content, 3);
        sViewsWithIds.put(R.id.negative, 4);
        sViewsWithIds.put(R.id.positive, 5);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatTextView bulletText;

    public NotificationPromptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 is the highest index in sViewsWithIds (5) plus one, giving the array size
        // that the casts below index into.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public NotificationPromptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ContentAssetView) bindings[1]
            , (LinearLayout) bindings[3]
            , (LanvetroButton) bindings[4]
            , (LanvetroButton) bindings[5]
            );
        // Clearing the tags removes the binding markers the layout put on these views, which frees
        // their tag slots for other code.
        this.contentAssetView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bulletText = (AppCompatTextView) bindings[2];
        this.bulletText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the content appears
        // without any setter being called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock. An invalidateAll racing with this
            // method either is seen now or sets the flag again for a later pass.
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            ContentAssetView.loadAssetFor(this.contentAssetView, "APP-NOTIFICATION-PERMISSION-PROMPT");
            ContentAssetView.setScaleTypeFor(this.contentAssetView, ImageView.ScaleType.CENTER_CROP);
            // The bullet resource is a format pattern whose argument is the app_name string; both
            // are read through the text view's own resources.
            TextViewBindingAdapter.setText(this.bulletText, java.lang.String.format(this.bulletText.getResources().getString(R.string.notifications_prompt_first_time_bullet1), this.bulletText.getResources().getString(com.lanvetro.coast.R.string.app_name)));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Fills a notification permission dialog with fixed content: a content asset loaded by a constant
 * key and cropped to fill, and a prompt whose text is a string resource formatted with the app
 * name. There are no bound variables, and the only dirty bit is 0x1 from invalidateAll, so the
 * views are written on the first pass and again only after another invalidateAll.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public class NotificationPermissionDialogBinding extends FooterBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final AppCompatTextView promptText;
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1;

    public NotificationPermissionDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5: slots 3 to 5 come from the ids in sViewsWithIds, and slots 0 to 2 are
        // found by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0L) {
            ContentAssetView.loadAssetFor(this.contentAsset, "APP-NOTIFICATION-PERMISSION-PROMPT");
            ContentAssetView.setScaleTypeFor(this.contentAsset, ImageView.ScaleType.CENTER_CROP);
            // The app name is the single format argument to the body template, and both strings
            // are read through the prompt view's resources.
            TextViewBindingAdapter.setText(this.promptText, String.format(this.promptText.getResources().getString(R.string.notifications_prompt_app_settings_body), this.promptText.getResources().getString(com.lanvetro.coast.R.string.app_name)));
        }
    }

    public NotificationPermissionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The content asset at slot 1, the dialog content layout and the two buttons at slots 3 to
        // 5 go to FooterBinding, while rootLayout and promptText at slots 0 and 2 are kept here.
        super(bindingComponent, root, 0
                , (ContentAssetView) bindings[1]
                , (LinearLayout) bindings[3]
                , (LanvetroButton) bindings[4]
                , (LanvetroButton) bindings[5]
        );
        // Only the views found by tag, at slots 0 to 2, have their tags cleared.
        this.contentAsset.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.promptText = (AppCompatTextView) bindings[2];
        this.promptText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_content, 3);
        sViewsWithIds.put(R.id.negative, 4);
        sViewsWithIds.put(R.id.positive, 5);
    }


}

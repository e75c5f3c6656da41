/*
 * Binds a ContentAssetLiveTextBanner to colours and heights on three views of a live text banner.
 * setBanner stores the banner, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings reads two paddings and two colours from the banner through the root's context,
 * then applies them as backgrounds and layout heights. The outer layout at slot 0 is held here,
 * and the other twelve views belong to the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner;
import com.lanvetro.coast.R;

public class LiveTextBannerBinding extends LiveTextItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayoutCompat rootLayout;
    public long dirtyFlags = -1;

    public LiveTextBannerBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots, 0 to 12: slots 4 to 12 come from the ids in sViewsWithIds, and slots 0
        // to 3 are found by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setBanner(ContentAssetLiveTextBanner banner) {
        // The banner is stored before the bit is set, so the rebind reads it.
        this.banner = banner;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        ContentAsset contentAssetLiveTextBanner;
        Integer backgroundColor;
        // These defaults survive when the banner is null, so both heights and the padding colour
        // stay 0.
        int paddingColour = 0;
        float fl = 0;
        float fl1 = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        contentAssetLiveTextBanner = banner;

        // A null value here becomes 0 through safeUnbox below, so a null banner or a null colour
        // from it gives the container a colour-0 background instead of an exception.
        backgroundColor = null;
        // Either bit 0x1 or 0x2 runs the whole block. For example, setBanner alone leaves 0x1, and
        // 0x1 & 0x3 is non-zero.
        long dirtyContentAssetLiveTextBanner = (dirtyFlags & 0x3L);

        if (dirtyContentAssetLiveTextBanner != 0L) {
            if (contentAssetLiveTextBanner != null) {
                fl1 = contentAssetLiveTextBanner.getTopPadding(getRoot().getContext());
                backgroundColor = contentAssetLiveTextBanner.getBackgroundColor(getRoot().getContext());
                paddingColour = contentAssetLiveTextBanner.getPaddingBackgroundColour(getRoot().getContext());
                fl = contentAssetLiveTextBanner.getBottomPadding(getRoot().getContext());
            }
        }

        // This block runs even with a null banner, so clearing the banner resets the views to
        // colour 0 and height 0 instead of leaving old values.
        if (dirtyContentAssetLiveTextBanner != 0) {
            Integer backgroundColorColorInt = backgroundColor;
            int paddingBackgroundColourColorInt = paddingColour;
            ViewBindingAdapter.setBackground(this.bottomSpacer, Converters.convertColorToDrawable(paddingBackgroundColourColorInt));
            // The spacer's height comes from the bottom padding value, fl.
            BindingAdapters.setLayoutHeight(this.bottomSpacer, fl);
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(backgroundColorColorInt)));
            ViewBindingAdapter.setBackground(this.bottomDivider, Converters.convertColorToDrawable(paddingBackgroundColourColorInt));
            // The divider's height comes from the top padding value, fl1, and it shares the
            // padding background colour with the spacer.
            BindingAdapters.setLayoutHeight(this.bottomDivider, fl1);
        }
    }

    public LiveTextBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[12]
                , (View) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (LinearLayoutCompat) bindings[2]
                , (View) bindings[7]
                , (View) bindings[1]
        );
        this.bottomSpacer.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_header, 4);
        sViewsWithIds.put(R.id.countdown_text, 5);
        sViewsWithIds.put(R.id.countdown_time, 6);
        sViewsWithIds.put(R.id.top_content_padding, 7);
        sViewsWithIds.put(R.id.line_0, 8);
        sViewsWithIds.put(R.id.line_1, 9);
        sViewsWithIds.put(R.id.line_2, 10);
        sViewsWithIds.put(R.id.line_3, 11);
        sViewsWithIds.put(R.id.bottom_content_padding, 12);
    }


}

/*
 * Binds a ContentAssetInfoBanner model onto a banner layout of five views: a root
 * ConstraintLayout, a title and a body text, and one divider view above and one below them. The
 * constructor takes the mapped views, clears their tags and calls invalidateAll, so the first pass
 * binds even before any banner is set. setBanner stores the model, sets a dirty bit and asks for a
 * rebind. executeBindings later takes and clears the dirty bits under the object lock, reads each
 * banner value once and pushes them all into the views. With a null banner the views get null
 * text, colour 0, zero margins and zero divider heights.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;

/**
 * Dirty bit 0x1 marks a new banner and 0x2 marks a full rebind. executeBindings() handles both the same way.
 */
public class ContentAssetInfoBannerBinding extends AssetInfoWindowItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings that this layout has no included layouts and no extra views to
        // find by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * The constructor passes 0 observed local fields to super, so no field change can ever ask for
     * a rebind here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ContentAssetInfoBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of exactly five views; index 0 is the root and indices 1 to 4
        // are handed to the parent constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ContentAssetInfoBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The four views reach the parent's fields in
        // that constructor's parameter order, so swapping indices here would bind the wrong view.
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[1]
            );
        // Each view is held in a field by this point, so its layout tag is cleared; setRootTag
        // then tags the root with this binding.
        this.bottomDivider.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bodyText.setTag(null);
        this.titleText.setTag(null);
        this.topDivider.setTag(null);
        setRootTag(root);
        // Without this call no dirty bit would be set and the first executeBindings would leave
        // every view unbound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 is replaced. 0x2 alone still
                // passes the 0x3 check in executeBindings().
                mDirtyFlags = 0x2L;
        }
        // The rebind request is made outside the lock, so only the flag write is guarded.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value that stands until the
            // constructor runs invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBanner(@Nullable ContentAssetInfoBanner Banner) {
        // The field is written before the flag. executeBindings reads mBanner only after it has
        // taken the flags, so it sees this value.
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a setBanner that arrives mid-bind sets
            // a fresh bit and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the banner is null.
        java.lang.Integer bannerBackgroundColourInt = null;
        float bannerTopPadding = 0f;
        java.lang.Integer bannerTextColourInt = null;
        int bannerPaddingRight = 0;
        java.lang.String bannerBody = null;
        int bannerPaddingLeft = 0;
        int bannerTextColourIntJavaLangObjectNull = 0;
        float bannerBottomPadding = 0f;
        int bannerPaddingBackgroundColourInt = 0;
        // The banner is read into a local once, so one pass uses one model even if setBanner runs
        // meanwhile.
        ContentAssetInfoBanner banner = this.mBanner;
        java.lang.String bannerTitle = null;

        // Testing both bits together means a new banner and a full rebind each refresh every view.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null banner skips every read, so only the defaults above reach the views.
                if (banner != null) {
                    // read banner.body
                    bannerBody = banner.getBody();
                    // read banner.topPadding
                    bannerTopPadding = banner.getTopPadding(getRoot().getContext());
                    // read banner.backgroundColour
                    bannerBackgroundColourInt = banner.getBackgroundColor(getRoot().getContext());
                    // read banner.paddingBackgroundColour
                    bannerPaddingBackgroundColourInt = banner.getPaddingBackgroundColour(getRoot().getContext());
                    // read banner.paddingRight
                    bannerPaddingRight = banner.getPaddingRight();
                    // read banner.title
                    bannerTitle = banner.getTitle();
                    // read banner.textColour
                    bannerTextColourInt = banner.getTextColour(getRoot().getContext());
                    // read banner.paddingLeft
                    bannerPaddingLeft = banner.getPaddingLeft();
                    // read banner.bottomPadding
                    bannerBottomPadding = banner.getBottomPadding(getRoot().getContext());
                }

            // read ViewDataBinding.safeUnbox(bannerTextColourInt)
            bannerTextColourIntJavaLangObjectNull = ViewDataBinding.safeUnbox(bannerTextColourInt);
        }
        // The text colour was unboxed once above, so a null colour becomes 0 for both text views.
        if ((dirtyFlags & 0x3L) != 0) {

            // Both dividers take the padding background colour, and their heights come from the
            // top and bottom padding, so they act as coloured padding strips above and below the
            // text.
            ViewBindingAdapter.setBackground(this.bottomDivider, Converters.convertColorToDrawable(bannerPaddingBackgroundColourInt));
            BindingAdapters.setLayoutHeight(this.bottomDivider, bannerBottomPadding);
            // A null background colour is unboxed to 0 before it is turned into a drawable.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(bannerBackgroundColourInt)));
            TextViewBindingAdapter.setText(this.bodyText, bannerBody);
            this.bodyText.setTextColor(bannerTextColourIntJavaLangObjectNull);
            // paddingRight becomes the end margin and paddingLeft the start margin, cast to float;
            // for example paddingLeft 16 gives a start margin of 16f on both text views.
            BindingAdapters.setMarginEnd(this.bodyText, (float) bannerPaddingRight);
            BindingAdapters.setMarginStart(this.bodyText, (float) bannerPaddingLeft);
            TextViewBindingAdapter.setText(this.titleText, bannerTitle);
            this.titleText.setTextColor(bannerTextColourIntJavaLangObjectNull);
            BindingAdapters.setMarginEnd(this.titleText, (float) bannerPaddingRight);
            BindingAdapters.setMarginStart(this.titleText, (float) bannerPaddingLeft);
            ViewBindingAdapter.setBackground(this.topDivider, Converters.convertColorToDrawable(bannerPaddingBackgroundColourInt));
            BindingAdapters.setLayoutHeight(this.topDivider, bannerTopPadding);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

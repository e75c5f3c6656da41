/*
 * Binds a landing-intro content asset to its layout by setting the height and background colour of
 * two divider views and the text of an action label. The constructor takes the inflated views from
 * a bindings array by slot, clears their tags, and calls invalidateAll so a first binding pass is
 * queued. setContentAsset stores the asset, marks dirty bit 0x1 and requests a rebind.
 * executeBindings takes and clears the dirty bits under the lock, reads title, paddings and colour
 * from the asset, then pushes them to the views. mDirtyFlags is shared between setters and the
 * binding pass, so every access to it is synchronized.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro;
import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.coast.R;

public class LandingIntroBindingImpl extends AssetLandingIntroBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each value is the slot in the bindings array that mapBindings fills with the view
        // carrying that id; slots 0 to 3 are read directly in the constructor.
        VIEWS_WITH_IDS.put(R.id.label, 4);
        VIEWS_WITH_IDS.put(R.id.image_view, 5);
        VIEWS_WITH_IDS.put(R.id.description, 6);
    }

    public final LinearLayout container;
    public long mDirtyFlags;

    public LandingIntroBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the bindings array size, covering slots 0 to 6, and 6 is the highest slot used in
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    public LandingIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[3], (AppCompatTextView) bindings[6],
            (GlideImageView) bindings[5], (AppCompatTextView) bindings[4],
            (AppCompatTextView) bindings[2], (View) bindings[1]);
        // The all-ones value is replaced by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.actionText.setTag(null);
        this.bottomDivider.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.topDivider.setTag(null);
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
            // Bit 0x2 means everything must be rebound; executeBindings tests mask 0x3, which
            // takes this bit and the content-asset bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContentAsset(ContentAssetLandingIntro ContentAsset) {
        this.mContentAsset = ContentAsset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 15 is the property id reported to listeners for the content asset.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock means a setter that runs during this pass sets its bit for the
        // next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        float topPadding = 0;
        int colourAssetTitleIntroContentAssetPaddingBackgroundColourZGetContext = 0;
        float bottomPadding = 0;
        ContentAssetLandingIntro contentAsset = this.mContentAsset;

        // With a null asset, title stays null and the paddings and colour stay 0, so both dividers
        // get zero height and a transparent colour-0 background.
        if ((dirtyFlags & 0x3L) != 0) {
            if (contentAsset != null) {
                // read ContentAsset.title
                title = contentAsset.getTitle();
                // read ContentAsset.getTopPadding()
                topPadding = contentAsset.getTopPadding(getRoot().getContext());
                // read ContentAsset.getPaddingBackgroundColour()
                colourAssetTitleIntroContentAssetPaddingBackgroundColourZGetContext = contentAsset.getPaddingBackgroundColour(getRoot().getContext());
                // read ContentAsset.getBottomPadding()
                bottomPadding = contentAsset.getBottomPadding(getRoot().getContext());
            }

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both dividers share one colour value but take their heights from separate bottom and
            // top padding values.
            BindingAdapters.setLayoutHeight(this.bottomDivider, bottomPadding);
            ViewBindingAdapter.setBackground(this.bottomDivider, Converters.convertColorToDrawable(colourAssetTitleIntroContentAssetPaddingBackgroundColourZGetContext));
            BindingAdapters.setLayoutHeight(this.topDivider, topPadding);
            ViewBindingAdapter.setBackground(this.topDivider, Converters.convertColorToDrawable(colourAssetTitleIntroContentAssetPaddingBackgroundColourZGetContext));
            TextViewBindingAdapter.setText(this.actionText, title);
        }
    }
}

/*
 * Data-binding implementation of CarouselBindingBase that applies a carousel's padding settings to
 * two spacer views. setCarousel stores the model, sets dirty bit 1 and requests a rebind.
 * setCallback only stores its listener. executeBindings() takes and clears the flags, and when bit
 * 1 or the rebind bit 4 is set, it reads the top and bottom padding and the padding colour through
 * the root's context. It then applies one shared colour and the two heights to the spacers. With a
 * null carousel, the spacers receive colour 0 and height 0.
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

public class ContentAssetCarouselBinding extends CarouselBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 come from this table. Slots 0 to 2 are filled by mapBindings from binding tags;
     * the constructor clears the tags on bindings[0], bottomPaddingView and topPaddingView
     * afterwards.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title, 3);
        sViewsWithIds.put(com.lanvetro.coast.R.id.relative_layout, 4);
        sViewsWithIds.put(com.lanvetro.coast.R.id.carousel_view, 5);
        sViewsWithIds.put(com.lanvetro.coast.R.id.pager_indicator, 6);
    }
    // views
    public final LinearLayout mRoot;
    /**
     * Dirty bits: 1 carousel, 4 rebind everything. -1 marks everything pending before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;
    /**
     * Reads the flags under the lock the setters use.
     */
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
        // Assigning rather than ORing loses nothing, because bit 4 alone satisfies the only mask
        // that is tested.
        synchronized (this) {
                // 4 alone is enough, because the 0x5 mask in executeBindings() includes it.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields are declared, so there is never a field change to handle.
        return false;
    }

    @Override
    public void setCallback(app.zalmelin.ContentAssetListener Callback) {
        // Sets no dirty bit and requests no rebind: executeBindings() never reads the callback, so
        // changing it updates no view here.
        this.callback = Callback;
    }
    @Override
    public void setCarousel(com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel Carousel) {
        this.carousel = Carousel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // The number is the property id that property-change callbacks receive.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags in one locked step means a setter racing with this pass
        // gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the spacers receive when the carousel is null.
        float carouselTopPaddingHeight = 0;
        com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel carousel = this.carousel;
        float carouselBottomPaddingHeight = 0;
        int carouselPaddingColour = 0;

        // 0x5 is 1|4, so the block runs after setCarousel or invalidateAll.
        if ((dirtyFlags & 0x5L) != 0) {



                if (carousel != null) {
                    // The padding getters need a Context, which is taken from the root view on
                    // each pass.
                    carouselTopPaddingHeight = carousel.getTopPadding(getRoot().getContext());
                    carouselPaddingColour = carousel.getPaddingBackgroundColour(getRoot().getContext());
                    carouselBottomPaddingHeight = carousel.getBottomPadding(getRoot().getContext());
                }
        }
        // Uses the same mask as the read block, so values are only applied when they have just
        // been computed.
        if ((dirtyFlags & 0x5L) != 0) {

            // Both spacers get a drawable built from the same colour. A colour of 0 converts to a
            // fully transparent colour drawable.
            ViewBindingAdapter.setBackground(this.bottomPaddingView, Converters.convertColorToDrawable(carouselPaddingColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.bottomPaddingView, carouselBottomPaddingHeight);
            ViewBindingAdapter.setBackground(this.topPaddingView, Converters.convertColorToDrawable(carouselPaddingColour));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.topPaddingView, carouselTopPaddingHeight);
        }
    }

    public ContentAssetCarouselBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots cover indices 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ContentAssetCarouselBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the observable field count. Each cast must match the superclass parameter type at
        // that position, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.lanvetro.app.views.ImageDotsIndicatorView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.bottomPaddingView.setTag(null);
        // Slot 0 is the layout's root, so the layout root must be a LinearLayout.
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.topPaddingView.setTag(null);
        setRootTag(root);
        // Sets the rebind bit, so the first pass sizes and colours the spacers even if setCarousel
        // is never called.
        invalidateAll();
    }
}

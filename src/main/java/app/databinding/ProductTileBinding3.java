/*
 * Concrete binding for a product slider tile: a FrameLayout root in slot 0 and four views found by
 * id in slots 1 to 4, handed positionally to the parent constructor. The content-asset and product
 * setters only store their models; they raise no flag and request no rebind. executeBindings just
 * clears the flags, so no value reaches a view from this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.coast.R;
import app.zalmelin.ContentAssetListener;
import app.pricing.BaseProduct;

public class ProductTileBinding3 extends ItemProductSliderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root at slot 0 is not in this map and is found by its binding tag.
        sViewsWithIds.put(R.id.product_image, 1);
        sViewsWithIds.put(R.id.wishlist_heart, 2);
        sViewsWithIds.put(R.id.notify_me_icon, 3);
        sViewsWithIds.put(R.id.stock_count, 4);
    }

    /**
     * Starting at -1 keeps hasPendingBindings() true until invalidateAll() runs.
     */
    public long dirtyFlags = -1L;

    public ProductTileBinding3(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    public ProductTileBinding3(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // NotifyMeView comes from slot 3 and WishlistHeartView from slot 2, matching
        // notify_me_icon and wishlist_heart above. A view whose type does not match its slot fails
        // with ClassCastException here at construction.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (NotifyMeView) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[4]
                , (WishlistHeartView) bindings[2]
        );
        // Clears the tag that mapBindings used to find the root.
        this.sliderRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks the binding pending; executeBindings() clears it under the same lock.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContentAssetModel(@Nullable ContentAssetListener contentAssetModel) {
        this.mContentAssetModel = contentAssetModel;
    }

    @Override
    public void setProductSliderModel(@Nullable BaseProduct productSliderModel) {
        this.mProductSliderModel = productSliderModel;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

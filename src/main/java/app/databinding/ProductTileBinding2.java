/*
 * Binds a product tile layout with an image, wishlist heart, notify-me icon, price and set price
 * inside a container. The constructor maps seven slots, passes all of them to the superclass with
 * slot 0 as the container root, and requests one rebind. The two setters only store their values,
 * so no later change schedules a rebind or updates a view through this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.coast.R;
import app.zalmelin.ContentAssetListener;
import app.pricing.BaseProduct;

/**
 * No bit is set beyond the one from invalidateAll(), and executeBindings() writes no views.
 */
public class ProductTileBinding2 extends ProductDoubleCarouselBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids fill slots 1 to 6. The container at slot 0 is the root; mapBindings() finds it by its
     * binding tag, and the constructor clears that tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.product_layout, 1);
        sViewsWithIds.put(R.id.product_image, 2);
        sViewsWithIds.put(R.id.wishlist_heart, 3);
        sViewsWithIds.put(R.id.notify_me_icon, 4);
        sViewsWithIds.put(R.id.product_price, 5);
        sViewsWithIds.put(R.id.product_set_price, 6);
    }

    /**
     * Stays -1 until invalidateAll() sets 4 at the end of the constructor. executeBindings() then
     * sets it to 0, and only another invalidateAll() raises it again.
     */
    public long mDirtyFlags = -1L;

    public ProductTileBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ProductTileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (NotifyMeView) bindings[4],
                (AppCompatImageView) bindings[2], (ConstraintLayout) bindings[1], (PriceView) bindings[5],
                (AppCompatTextView) bindings[6], (WishlistHeartView) bindings[3]);
        this.container.setTag(null);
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
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setShareHandler(ContentAssetListener handler) {
        this.mShareHandler = handler;
    }

    @Override
    public void setViewModel(BaseProduct product) {
        this.mViewModel = product;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

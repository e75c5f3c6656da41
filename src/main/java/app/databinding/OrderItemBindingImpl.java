/*
 * Binds one OrderListItem to an order row: the localised date, the formatted total, up to three
 * product thumbnails, and a "+N" count of products beyond three. setItem stores the item, marks
 * bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears
 * the bits under the lock and derives the thumbnail visibilities from the number of image URLs. It
 * derives the overflow count from the number of SKUs, then loads the images and sets the texts.
 * The two lists are sized separately, so the visible thumbnails and the count need not agree.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.OrderListItem;

import java.util.ArrayList;

public class OrderItemBindingImpl extends OrderItemBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 7 to 12 hold views found by id, and slots 0 to 6 are read directly in the
        // constructor.
        VIEWS_WITH_IDS.put(R.id.order_details, 7);
        VIEWS_WITH_IDS.put(R.id.image_row, 8);
        VIEWS_WITH_IDS.put(R.id.divider, 9);
        VIEWS_WITH_IDS.put(R.id.extra_info, 10);
        VIEWS_WITH_IDS.put(R.id.view_button, 11);
        VIEWS_WITH_IDS.put(R.id.view_button_ng, 12);
    }

    public final ConstraintLayout root;
    public long mDirtyFlags;

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the bindings array size, covering slots 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the date, slot 2 the total, slots 3 to 5 the third, second and first images,
        // and slot 6 the more-count label.
        super(bindingComponent, root, 0, (View) bindings[9], (AppCompatTextView) bindings[6],
            (AppCompatTextView) bindings[10], (GlideImageView) bindings[3],
            (GlideImageView) bindings[4], (GlideImageView) bindings[5],
            (LinearLayout) bindings[8], (AppCompatTextView) bindings[1],
            (LinearLayout) bindings[7], (AppCompatTextView) bindings[2],
            (LanvetroButton) bindings[11], (ImageButton) bindings[12]);
        // The all-ones value is replaced by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.dateLabel.setTag(null);
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.moreCount.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.totalLabel.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(OrderListItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 18 is the property id reported to listeners for the item.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock keeps a bit set by setItem during this pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderListItem item = this.item;
        ArrayList<String> productImageUrls = null;
        String moreCountText = null;
        String orderItemImagesGetResult = null;
        String orderItemImagesGetResult1 = null;
        String orderItemImagesGetResult2 = null;
        String orderItemGetOrderTotalFormattedItemTotalPrice = null;
        String charSequenceElseTitleTextItemDate = null;
        int moreCountVisibility = 0;
        int imageFirstVisibility = 0;
        int imageSecondVisibility = 0;
        int imageThirdVisibility = 0;

        // With a null item, both lists count as size 0, so all three images become INVISIBLE, the
        // count becomes GONE, and the texts become null.
        if ((dirtyFlags & 0x3L) != 0) {
            ArrayList<String> productSkus = null;
            if (item != null) {
                // read item.getImage(0)
                orderItemImagesGetResult = item.getImage(0);
                // read item.getImage(1)
                orderItemImagesGetResult1 = item.getImage(1);
                // read item.getImage(2)
                orderItemImagesGetResult2 = item.getImage(2);
                // read item.getOrderTotalFormatted()
                orderItemGetOrderTotalFormattedItemTotalPrice = item.getOrderTotalFormatted();
                // read item.getProductImageUrls()
                productImageUrls = item.getProductImageUrls();
                // read item.getLocalisedDate(root.getContext())
                charSequenceElseTitleTextItemDate = item.getLocalisedDate(getRoot().getContext());
                // read item.getProductSkus()
                productSkus = item.getProductSkus();
            }

            // A null list counts as empty instead of throwing.
            int imageUrlsSize = productImageUrls != null ? productImageUrls.size() : 0;
            int productSkusSize = productSkus != null ? productSkus.size() : 0;
            boolean hasSecondImage = imageUrlsSize > 1;
            boolean hasFirstImage = imageUrlsSize > 0;
            boolean hasThirdImage = imageUrlsSize > 2;
            // For example, 5 SKUs give 2 and the text "+2" is shown; 3 SKUs give 0 and
            // hasMoreProducts is false, so the count is GONE.
            int extraProductCount = productSkusSize - 3;
            boolean hasMoreProducts = productSkusSize > 3;
            // marks which branch of each condition was taken
            if ((dirtyFlags & 0x3L) != 0) {
                // These branch bits are set only on the local snapshot; mDirtyFlags has already
                // been cleared and is not changed.
                dirtyFlags |= hasSecondImage ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasFirstImage ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasThirdImage ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasMoreProducts ? 0x8L : 0x4L;
            }
            // INVISIBLE keeps each thumbnail's space, so 2 URLs show the first and second images
            // and leave an empty gap for the third. The count uses GONE and takes no space when
            // hidden.
            imageSecondVisibility = hasSecondImage ? View.VISIBLE : View.INVISIBLE;
            imageFirstVisibility = hasFirstImage ? View.VISIBLE : View.INVISIBLE;
            imageThirdVisibility = hasThirdImage ? View.VISIBLE : View.INVISIBLE;
            moreCountText = String.format("+%s", Integer.valueOf(extraProductCount));
            moreCountVisibility = hasMoreProducts ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // loadUrl runs for every slot, hidden ones included, with whatever getImage returned
            // for that index.
            GlideImageView.loadUrl(this.imageFirst, orderItemImagesGetResult);
            this.imageFirst.setVisibility(imageFirstVisibility);
            GlideImageView.loadUrl(this.imageSecond, orderItemImagesGetResult1);
            this.imageSecond.setVisibility(imageSecondVisibility);
            GlideImageView.loadUrl(this.imageThird, orderItemImagesGetResult2);
            this.imageThird.setVisibility(imageThirdVisibility);
            this.moreCount.setVisibility(moreCountVisibility);
            TextViewBindingAdapter.setText(this.dateLabel, charSequenceElseTitleTextItemDate);
            TextViewBindingAdapter.setText(this.moreCount, moreCountText);
            TextViewBindingAdapter.setText(this.totalLabel, orderItemGetOrderTotalFormattedItemTotalPrice);
        }
    }
}

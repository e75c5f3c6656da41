/*
 * Binds the order confirmation layout to an OrderConfirmationViewModel. executeBindings() puts the
 * store id in the promo code label and a formatted order number message in the saving text, loads
 * two fixed content slots and attaches a click callback. setViewModel() sets bit 1 and
 * invalidateAll() sets bit 2: mask 3 reapplies the view model texts, and bit 2 alone reapplies the
 * slots and the listener. A button click reaches onPositionClicked(), which calls markCompleted()
 * when a view model is set. Nothing is observed, so changes inside the view model show only after
 * setViewModel() is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

import app.order.confirmation.OrderConfirmationViewModel;

/**
 * Implements ClickListener so that the wrapper built in the constructor can route the button click
 * back into this binding.
 */
public class OrderConfirmationBinding extends ContentAssetLayoutBinding implements app.client.core.databinding.callback.ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 12 are found by view id. Slots 0 to 5 are found by binding tags, which the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanvetro.coast.R.id.in_the_bag, 6);
        sViewsWithIds.put(com.lanvetro.coast.R.id.delivery_address, 7);
        sViewsWithIds.put(com.lanvetro.coast.R.id.date_of_order, 8);
        sViewsWithIds.put(com.lanvetro.coast.R.id.payment_method, 9);
        sViewsWithIds.put(com.lanvetro.coast.R.id.deliver_option, 10);
        sViewsWithIds.put(com.lanvetro.coast.R.id.promo_code_label, 11);
        sViewsWithIds.put(com.lanvetro.coast.R.id.promo_code, 12);
    }

    // views
    public final AppCompatTextView promoCodeLabel;
    public final LinearLayout containerLayout;
    // callbacks
    public final View.OnClickListener mCallback;

    /**
     * Every bit is set from the start, so hasPendingBindings() is true even before invalidateAll()
     * replaces the value with 2.
     */
    public long mDirtyFlags = -1L;

    /**
     * The array size of 13 covers slots 0 to 12.
     */
    public OrderConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * The 0 passed to super is the count of observed fields, and there are none.
     */
    public OrderConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ContentAssetView) bindings[1]
                , (ContentAssetView) bindings[4]
                , (LanvetroButton) bindings[5]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[11]
        );

        this.assetTop.setTag(null);
        this.assetBottom.setTag(null);
        this.button.setTag(null);
        this.containerLayout =
                (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.promoCodeLabel =
                (AppCompatTextView) bindings[3];
        this.promoCodeLabel.setTag(null);
        this.saving.setTag(null);

        setRootTag(root);
        // listeners
        mCallback = new app.client.core.databinding.callback.ClickWrapper(this, 1);
        // invalidateAll() runs after mCallback is assigned, because the bit 2 pass attaches it to
        // the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 2 alone selects both branches in executeBindings(), since both masks
            // (3 and 2) contain it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The flags are copied and zeroed under the lock, so bits set during the pass are kept for the
     * next one.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String viewModelOrderNumberViewModelEmailJavaLangString = null;
        String viewModelStoreId = null;
        OrderConfirmationViewModel viewModel = mViewModel;
        String viewModelOrderNumber = null;

        // Example: setViewModel() alone gives dirtyFlags 1. 1 & 3 is 1, so both texts are
        // recomputed, while 1 & 2 is 0, so the slots are not reloaded and the listener is not
        // reattached.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                // read viewModel.storeId
                viewModelStoreId = viewModel.getStoreId();
                // read viewModel.orderNumber
                viewModelOrderNumber = viewModel.getOrderNumber();
            }

            // Runs even with no view model, in which case the order number passed to the resource
            // format string is null.
            viewModelOrderNumberViewModelEmailJavaLangString = String.format(saving.getResources()
                    .getString(com.lanvetro.coast.R.string.Anemail_confirming_your_order_s_has_been_sent_to), viewModelOrderNumber);
        }

        // The content slots and the click listener depend on no view model value, so they are
        // applied only after invalidateAll().
        if ((dirtyFlags & 2) != 0) {
            ContentAssetView.loadSlotFor(this.assetTop, "app-order-confirmation-top-global");
            ContentAssetView.loadSlotFor(this.assetBottom, "app-order-confirmation-below-global");
            this.button.setOnClickListener(mCallback);
        }
        // The texts are applied after the slot loads in the same pass, using the values computed
        // under the same mask 3 above.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.promoCodeLabel, viewModelStoreId);
            TextViewBindingAdapter.setText(this.saving, viewModelOrderNumberViewModelEmailJavaLangString);
        }
    }

    /**
     * No observable fields are registered, so this never requests a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 1 is picked up only by mask 3 in executeBindings(), so a new view model refreshes the
     * two texts and nothing else.
     */
    @Override
    public void setViewModel(OrderConfirmationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    // Listener Stub Implementations

    @Override
    public final void onPositionClicked(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        OrderConfirmationViewModel viewModel = mViewModel;

        // sourceId is not checked, and mCallback, built with id 1, is the only wrapper. Reading
        // mViewModel once into a local keeps the check and the call on one reference.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.markCompleted();
        }
    }
}

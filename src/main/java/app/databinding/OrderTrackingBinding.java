/*
 * Binds an order's tracking screen. It shows the order number, date and split count, plus the
 * delivery date, position text and tracking-link visibility of the parcel that the presenter's
 * copy count selects. setOrder() and setPresenter() store a value, set a dirty bit and request a
 * rebind, and a change to the copy-count LiveData reaches onFieldChange() through slot 0 and sets
 * bit 1. executeBindings() takes and clears the bits, recomputes values in one pass, and writes
 * views in three groups gated by masks 15, 10 and 8. Three click callbacks, attached on a full
 * rebind, read the current presenter and order at click time and forward to presenter methods.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.order.Order;
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingInfo;
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingParcel;
import app.client.core.databinding.callback.ClickWrapper;
import app.home.profile.orders.details.OrderDetailsViewModel;

import java.util.List;

/**
 * Binds an order's tracking state. Dirty bits: 1 means the copy-count LiveData changed, 2 the
 * order was set, 4 the presenter was set, and 8 a full rebind from invalidateAll(). executeBindings() consumes these bits.
 */
public class OrderTrackingBinding extends OrderBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots 10 to 30 of the 31-slot array from mapBindings(). Slots 0 to 9 are
     * views found by their binding tags, and slot 10 is the included app bar.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar, 10);
        sViewsWithIds.put(R.id.orders_refresh, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.order_text_placed, 13);
        sViewsWithIds.put(R.id.order_text_dispatched, 14);
        sViewsWithIds.put(R.id.order_text_delivered, 15);
        sViewsWithIds.put(R.id.progress_bar_status, 16);
        sViewsWithIds.put(R.id.carrier_label, 17);
        sViewsWithIds.put(R.id.help_message, 18);
        sViewsWithIds.put(R.id.background_box, 19);
        sViewsWithIds.put(R.id.copy_icon, 20);
        sViewsWithIds.put(R.id.order_details_header, 21);
        sViewsWithIds.put(R.id.delivery_icon, 22);
        sViewsWithIds.put(R.id.delivered_to, 23);
        sViewsWithIds.put(R.id.delivery_method, 24);
        sViewsWithIds.put(R.id.promo_code_text, 25);
        sViewsWithIds.put(R.id.payment_method_text, 26);
        sViewsWithIds.put(R.id.items_text, 27);
        sViewsWithIds.put(R.id.items_total_text, 28);
        sViewsWithIds.put(R.id.recycler_products, 29);
        sViewsWithIds.put(R.id.order_details_zero_state_view, 30);
    }

    public final RelativeLayout root;

    public final View.OnClickListener mCallback3;

    public final View.OnClickListener mCallback1;

    public final View.OnClickListener mCallback2;

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until invalidateAll() narrows the flags to 8 at the end
     * of the constructor.
     */
    public long mDirtyFlags = -1L;

    public OrderTrackingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    public OrderTrackingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The app bar include may be absent, and then null is passed instead of a binding. The
        // third argument, 1, is one more than the only observed slot (0) used in executeBindings() and onFieldChange().
        super(bindingComponent, root, 1, bindings[10] != null ? AppBarBinding.bind((View) bindings[10]) : null,
                (AppCompatImageView) bindings[19], (AppCompatTextView) bindings[17],
                (AppCompatImageView) bindings[20], (AppCompatTextView) bindings[23],
                (AppCompatTextView) bindings[5], (AppCompatImageView) bindings[22],
                (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[18],
                (AppCompatTextView) bindings[27], (AppCompatTextView) bindings[28],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[21], (LanvetroButton) bindings[9],
                (ZeroStateView) bindings[30], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[13],
                (SwipeRefreshLayout) bindings[11], (AppCompatTextView) bindings[26], (ProgressBar) bindings[16],
                (AppCompatTextView) bindings[25], (ConstraintLayout) bindings[7], (RecyclerView) bindings[29],
                (NestedScrollView) bindings[12], (LanvetroButton) bindings[3], (AppCompatTextView) bindings[2],
                (LinearLayout) bindings[1], (AppCompatTextView) bindings[6]);
        // Clears the binding tags of the ten tagged views, slots 0 to 9, that mapBindings() used
        // to find them.
        this.orderDate.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.returnText.setTag(null);
        this.cancelButton.setTag(null);
        this.addressName.setTag(null);
        this.summaryLayout.setTag(null);
        this.reorderButton.setTag(null);
        this.reorderLabel.setTag(null);
        this.footerLayout.setTag(null);
        this.footerLabel.setTag(null);
        setRootTag(root);
        // Ids 1-3 must match the cases in onPositionClicked. executeBindings() gives 1 to footerLabel, 2 to
        // summaryLayout and 3 to cancelButton.
        mCallback3 = new ClickWrapper(this, 3);
        mCallback1 = new ClickWrapper(this, 1);
        mCallback2 = new ClickWrapper(this, 2);
        // invalidateAll() runs last, so every field and callback exists before the first rebind is
        // requested.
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
            // This replaces pending bits rather than adding to them. Bit 8 alone passes both the
            // 15 and 10 masks in executeBindings(), so every view is rewritten and the listeners are attached.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the copy-count LiveData passed to updateLiveDataRegistration(0, ...) in executeBindings(). Other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setOrder(Order order) {
        this.mOrder = order;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setPresenter(OrderDetailsViewModel presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Only field id 0 sets bit 1. Returning true reports that the binding became dirty, which lets
     * the framework schedule a rebind.
     */
    public final boolean onChangeLiveData(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the id given to each ClickWrapper in the constructor; an unknown id does
     * nothing.
     */
    @Override
    public final void onPositionClicked(int sourceId, View callbackArg) {
        switch(sourceId) {
            // Footer label click. It needs the presenter, the order and a non-null copy-count
            // LiveData, then passes the tracking link for the LiveData's current value to
            // onCarrierClicked().
            case 1: {
                OrderDetailsViewModel presenter = mPresenter;
                Order order = mOrder;
                // presenter.onCarrierClicked(order.getTrackingLink(presenter.getCopyCount().getValue()))
                boolean dataBindingNotNullPresenter = presenter != null;
                boolean dataBindingNotNullOrder = order != null;
                if (dataBindingNotNullPresenter && dataBindingNotNullOrder) {
                    LiveData<Integer> copyCount = presenter.getCopyCount();
                    dataBindingNotNullOrder = copyCount != null;
                    if (dataBindingNotNullOrder) {
                        presenter.onCarrierClicked(order.getTrackingLink(copyCount.getValue()));
                    }
                }
                break;
            }
            // Summary layout click; it needs only the presenter.
            case 2: {
                OrderDetailsViewModel presenter = mPresenter;
                // presenter.onOrderNoCopied()
                boolean dataBindingNotNullPresenter = presenter != null;
                if (dataBindingNotNullPresenter) {
                    presenter.onOrderNoCopied();
                }
                break;
            }
            // Cancel button click; it needs only the presenter.
            case 3: {
                OrderDetailsViewModel presenter = mPresenter;
                // presenter.onHelpClicked()
                boolean dataBindingNotNullPresenter = presenter != null;
                if (dataBindingNotNullPresenter) {
                    presenter.onHelpClicked();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. Bits set by setters or LiveData changes during this
        // pass stay in place for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Each field is read once, so the whole pass works with one order and one presenter.
        Order order = mOrder;
        OrderDetailsViewModel presenter = mPresenter;

        int trackingLinkVisibility = 0;
        String orderName = null;
        int splitsVisibility = 0;
        String orderSplitText = null;
        String parcelPositionText = null;
        // Stays null when no parcel is selected, which clears the orderDate text.
        String deliveryDate = null;
        String localisedOrderDate = null;

        // Mask 15 covers any of the four bits, so every change recomputes the parcel-dependent
        // values. Mask 10 narrows this to a new order (2) or a full rebind (8).
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 10L) != 0) {
                boolean hasSplits = false;
                // With a null order, hasSplits stays false, so footerLayout is hidden. The number
                // and date also stay null, so their texts are cleared.
                if (order != null) {
                    // read order.hasMultipleParcels()
                    hasSplits = order.hasMultipleParcels();
                    // read order.getOrderNumber()
                    orderName = order.getOrderNumber();
                    // read order.getLocalisedDate(getRoot().getContext())
                    localisedOrderDate = order.getLocalisedDate(getRoot().getContext());
                }
                if((dirtyFlags & 10L) != 0) {
                    if(hasSplits) {
                            dirtyFlags |= 32L;
                    } else {
                            dirtyFlags |= 16L;
                    }
                }
                    // read hasSplits ? View.VISIBLE : View.GONE
                    splitsVisibility = hasSplits ? View.VISIBLE : View.GONE;
            }

            OrderTrackingInfo orderTracking = null;
            if (order != null) {
                // read order.getTracking()
                orderTracking = order.getTracking();
            }

            LiveData<Integer> presenterCopyCount = null;
            if (presenter != null) {
                // read presenter.getCopyCount()
                presenterCopyCount = presenter.getCopyCount();
            }
            // Registers the current copy-count LiveData in slot 0 on every pass. A new presenter's
            // LiveData replaces the old registration and null removes it, so only changes to the
            // LiveData in use reach onChangeLiveData().
            updateLiveDataRegistration(0, presenterCopyCount);

            // Null when the order or its tracking is null, which leaves the parcel count at 0.
            List<OrderTrackingParcel> orderParcels = null;
            if (orderTracking != null) {
                // read order.getTracking().getParcels()
                orderParcels = orderTracking.getParcels();
            }

            Integer copyCountValue = null;
            if (presenterCopyCount != null) {
                // read presenter.getCopyCount().getValue()
                copyCountValue = presenterCopyCount.getValue();
            }

            int orderSplitSize = 0;
            if (orderParcels != null) {
                // read order.getTracking().getParcels().size()
                orderSplitSize = orderParcels.size();
            }

            // safeUnbox turns a null value into 0, so with no presenter or no value the first
            // parcel is chosen. For example, a null copy count with three parcels selects parcel
            // 0.
            int copyCountIndex = ViewDataBinding.safeUnbox(copyCountValue);

            if ((dirtyFlags & 10L) != 0) {
                // Formats the parcel count into the order_split string, for example 3 for an order
                // with three parcels, or 0 when the order has no tracking or no parcels.
                orderSplitText = String.format(reorderLabel.getResources().getString(R.string.order_split), Integer.valueOf(orderSplitSize));
            }

            // Recomputed on every pass from the raw copy-count value and the parcel count. For
            // example, a LiveData holding 1 and an order with three parcels give 1 and 3.
            parcelPositionText = String.format(reorderButton.getResources().getString(R.string.order_split_parcel_y_of_z), copyCountValue, Integer.valueOf(orderSplitSize));

            String trackingLink = null;
            if (order != null) {
                // read order.getTrackingLink(copy count)
                trackingLink = order.getTrackingLink(copyCountIndex);
            }

            OrderTrackingParcel orderTrackingParcel = null;
            // The bounds check keeps get() from throwing. With three parcels only indexes 0 to 2
            // select one; a negative or larger copy count leaves the parcel null and so clears the
            // delivery date.
            if (orderParcels != null && copyCountIndex >= 0 && copyCountIndex < orderSplitSize) {
                // read order.getTracking().getParcels().get(copy count)
                orderTrackingParcel = orderParcels.get(copyCountIndex);
            }

            // footerLabel, whose click calls onCarrierClicked(), is shown only when the order
            // gives a tracking link for the selected index.
            boolean hasTrackingLink = trackingLink != null;
            if((dirtyFlags & 15L) != 0) {
                if(hasTrackingLink) {
                        dirtyFlags |= 128L;
                } else {
                        dirtyFlags |= 64L;
                }
            }

            if (orderTrackingParcel != null) {
                // read the selected parcel's getFormattedDeliveryDate(getRoot().getContext())
                deliveryDate = orderTrackingParcel.getFormattedDeliveryDate(getRoot().getContext());
            }
            // read hasTrackingLink ? View.VISIBLE : View.GONE
            trackingLinkVisibility = hasTrackingLink ? View.VISIBLE : View.GONE;
        }
        // Any bit rewrites the parcel-dependent views: orderDate gets the delivery date,
        // reorderButton the position text, and footerLabel its visibility.
        if ((dirtyFlags & 15L) != 0) {
            TextViewBindingAdapter.setText(this.orderDate, deliveryDate);
            TextViewBindingAdapter.setText(this.reorderButton, parcelPositionText);
            this.footerLabel.setVisibility(trackingLinkVisibility);
        }
        // Only a new order or a full rebind rewrites the order-level texts and footerLayout's
        // visibility; a copy-count change leaves them as they were.
        if ((dirtyFlags & 10L) != 0) {
            TextViewBindingAdapter.setText(this.returnText, localisedOrderDate);
            TextViewBindingAdapter.setText(this.addressName, orderName);
            TextViewBindingAdapter.setText(this.reorderLabel, orderSplitText);
            this.footerLayout.setVisibility(splitsVisibility);
        }
        // Listeners are attached only on a full rebind. They read mPresenter and mOrder when
        // clicked, so later setter calls need no reattachment.
        if ((dirtyFlags & 8L) != 0) {
            this.cancelButton.setOnClickListener(mCallback3);
            this.summaryLayout.setOnClickListener(mCallback2);
            this.footerLabel.setOnClickListener(mCallback1);
        }
    }
}

/*
 * Binds the order history screen and routes its action button to the view model. The constructor
 * resolves seven slots and binds the included app bar at slot 2 through AppBarBinding when it is
 * present. It creates one ClickWrapper with this binding as the listener. executeBindings attaches
 * that listener only on a full rebind (bit 0x2), while setOrdersViewModel just stores the model
 * and sets bit 0x1. onPositionClicked reads mOrdersViewModel at click time, so swapping the model
 * needs no re-attachment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.databinding.callback.ClickWrapper;
import app.home.profile.orders.history.OrderHistoryViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;

public class OrdersBinding extends ProfileOrdersBinding implements ClickWrapper.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.order_list, 3);
        sViewsWithIds.put(R.id.no_orders_layout, 4);
        sViewsWithIds.put(R.id.animation_view, 5);
        sViewsWithIds.put(R.id.zero_state, 6);
    }
    /**
     * Created once in the constructor and reused on every rebind, so the button is never handed a
     * different listener object.
     */
    public final View.OnClickListener clickListener;
    public long mDirtyFlags = -1L;

    public OrdersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public OrdersBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[5]
                , bindings[2] != null ? app.databinding.AppBarBinding.bind((View) bindings[2]) : null
                , (LanvetroButton) bindings[1]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[3]
                , (RelativeLayout) bindings[0]
                , (ZeroStateView) bindings[6]
        );
        this.actionButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Builds the wrapper with this binding as its listener and 1 as the source id.
        // onPositionClicked ignores its sourceId argument.
        clickListener = new ClickWrapper(this, 1);
        this.invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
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
    public void setOrdersViewModel(@Nullable OrderHistoryViewModel viewModel) {
        super.mOrdersViewModel = viewModel;
        synchronized (this) {
            // Sets only bit 0x1, which executeBindings does not act on. The new model takes effect
            // at the next click because the handler reads the field then.
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void onPositionClicked(int sourceId, View view) {
        int hasViewModel = 0;
        OrderHistoryViewModel viewModel = this.mOrdersViewModel;
        // With no view model set, the click is ignored. Otherwise it calls goShopping on the
        // model.
        if (viewModel != null) {
            hasViewModel = 1;
        }
        if (hasViewModel != 0) {
            viewModel.goShopping();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the listener. The constructor's invalidateAll makes
        // sure this happens on the first pass.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

}

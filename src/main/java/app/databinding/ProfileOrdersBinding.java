/*
 * Abstract data binding for the order history screen. It holds the included app bar binding, the
 * orders list, the loading animation, the zero-state view, the action button, the layouts and the
 * OrderHistoryViewModel field. Subclasses store the model through setOrdersViewModel(). inflate()
 * builds an instance from R.layout.fragment_profile_orders with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import app.home.profile.orders.history.OrderHistoryViewModel;

public abstract class ProfileOrdersBinding extends ViewDataBinding {
    public final AppBarBinding appBar;
    public final LanvetroButton actionButton;
    public final LinearLayout contentLayout;
    public final LottieAnimationView loadingAnimation;
    public final RecyclerView ordersList;
    public final RelativeLayout rootLayout;
    public final ZeroStateView zeroState;
    public OrderHistoryViewModel mOrdersViewModel;

    /**
     * Parameters map by position: the Lottie view becomes loadingAnimation, the LinearLayout
     * becomes contentLayout and the RelativeLayout becomes rootLayout.
     */
    public ProfileOrdersBinding(Object obj, View view, int i, LottieAnimationView lottieAnimationView, AppBarBinding appBarBinding, LanvetroButton lanvetroButton, LinearLayout linearLayout, RecyclerView recyclerView, RelativeLayout relativeLayout, ZeroStateView zeroStateView) {
        super(obj, view, i);
        this.loadingAnimation = lottieAnimationView;
        this.appBar = appBarBinding;
        this.actionButton = lanvetroButton;
        this.contentLayout = linearLayout;
        this.ordersList = recyclerView;
        this.rootLayout = relativeLayout;
        this.zeroState = zeroStateView;
    }

    public abstract void setOrdersViewModel(OrderHistoryViewModel historyViewModel);

    @Deprecated
    public static ProfileOrdersBinding inflateInternal(LayoutInflater layoutInflater, Object obj) {
        return (ProfileOrdersBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_profile_orders, null, false, obj);
    }

    /**
     * Takes no parent, unlike the other inflate helpers here, since inflateInternal never
     * attaches.
     */
    public static ProfileOrdersBinding inflate(LayoutInflater layoutInflater) {
        return inflateInternal(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
}

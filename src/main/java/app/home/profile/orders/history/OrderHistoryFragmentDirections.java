/*
 * Builds the action from the order history to the order details as an anonymous NavDirections that
 * carries the order number under orderId.
 */
package app.home.profile.orders.history;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

public class OrderHistoryFragmentDirections {

    /** Order details of the given order number (read by OrderDetailsFragmentArgs). */
    public static NavDirections navigateToOrderDetail(final String orderId) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.navigate_to_order_detail;
            }

            @Override
            public Bundle getArguments() {
                Bundle bundle = new Bundle();
                // The key must match OrderDetailsFragmentArgs, which rejects a bundle without it.
                // A null orderId is still stored, so that check passes.
                bundle.putString("orderId", orderId);
                return bundle;
            }
        };
    }
}

/*
 * Reads the order-details argument out of a navigation bundle. It fails fast with
 * IllegalArgumentException when the orderId key is absent.
 */
package app.home.profile.orders.details;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the order details: the order number, set by
 * OrderHistoryFragmentDirections.navigateToOrderDetail.
 */
public class OrderDetailsFragmentArgs implements NavArgs {
    private String orderId;

    public static OrderDetailsFragmentArgs fromBundle(Bundle bundle) {
        OrderDetailsFragmentArgs args = new OrderDetailsFragmentArgs();
        bundle.setClassLoader(OrderDetailsFragmentArgs.class.getClassLoader());
        // Only the key's presence is checked. A bundle from navigateToOrderDetail(null) passes
        // this check, and getOrderId then returns null.
        if (!bundle.containsKey("orderId")) {
            throw new IllegalArgumentException("Required argument \"orderId\" is missing");
        }
        args.orderId = bundle.getString("orderId");
        return args;
    }

    public String getOrderId() {
        return orderId;
    }
}

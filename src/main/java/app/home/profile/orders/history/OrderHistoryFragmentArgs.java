package app.home.profile.orders.history;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the order history (orders). "arguments" is an order number to open at once; it is
 * set by ProfileFragmentDirections.NavigateToDefault.navigateToLink and may be absent.
 */
public class OrderHistoryFragmentArgs implements NavArgs {
    private String link;

    public static OrderHistoryFragmentArgs fromBundle(Bundle bundle) {
        OrderHistoryFragmentArgs args = new OrderHistoryFragmentArgs();
        bundle.setClassLoader(OrderHistoryFragmentArgs.class.getClassLoader());
        args.link = bundle.getString("arguments");
        return args;
    }

    public String getArguments() {
        return link;
    }
}

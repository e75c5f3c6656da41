/*
 * Builds the NavDirections for each destination the profile tab reaches. Plain destinations get an
 * ActionOnlyNavDirections with no arguments. The order history and the address book get builder
 * classes whose setters fill optional values. The two step-challenge actions share WithAssetId and
 * differ only in their action id. Every getArguments call builds a fresh Bundle from the current
 * fields, so a setter called after the object is built still counts until the arguments are read.
 */
package app.home.profile.navigation;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

/**
 * Actions of the profile tab (nav_item_profile in home_navigation_graph). Argument keys are the
 * ones the destinations' Args classes read.
 */
public class ProfileFragmentDirections {

    /** Order history; navigateToLink passes an order number that the history opens at once. */
    public static NavigateToDefault navigateToDefault() {
        // Each call returns a new instance, so a link set on one object never carries over to the
        // next.
        return new NavigateToDefault();
    }

    public static NavDirections navigateToPayment() {
        return new ActionOnlyNavDirections(R.id.navigate_to_payment);
    }

    public static NavDirections navigateToHelp() {
        return new ActionOnlyNavDirections(R.id.navigate_to_help);
    }

    public static NavDirections navigateToInbox() {
        return new ActionOnlyNavDirections(R.id.navigate_to_inbox);
    }

    /**
     * mode is required and is always written to the bundle, while the current address stays
     * optional.
     */
    public static NavigateToAddressBook navigateToAddressBook(int mode) {
        return new NavigateToAddressBook(mode);
    }

    public static NavDirections navigateToContactPrefs() {
        return new ActionOnlyNavDirections(R.id.navigate_to_contact_prefs);
    }

    public static NavDirections navigateToProfileDetail() {
        return new ActionOnlyNavDirections(R.id.navigate_to_profile_detail);
    }

    /** Step challenge by the stored deep link's asset id. */
    public static NavDirections navigateByDeeplink(String contentAssetId) {
        return new WithAssetId(R.id.navigate_by_deeplink, contentAssetId);
    }

    /** Step challenge by the joined challenge's id. */
    public static NavDirections navigateByOrderNumber(String contentAssetId) {
        return new WithAssetId(R.id.navigate_by_order_number, contentAssetId);
    }

    public static NavDirections navigateToPassword() {
        return new ActionOnlyNavDirections(R.id.navigate_to_password);
    }

    public static NavDirections navigateToSettings() {
        return new ActionOnlyNavDirections(R.id.navigate_to_settings);
    }

    public static class NavigateToDefault implements NavDirections {
        private String link;

        /**
         * Mutates this object and returns it, so the call chains onto navigateToDefault().
         */
        public NavigateToDefault navigateToLink(String link) {
            this.link = link;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.navigate_to_default;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // This is the key OrderHistoryFragmentArgs.fromBundle reads. Without navigateToLink, a
            // null is stored here, and the history reads its argument as null.
            bundle.putString("arguments", link);
            return bundle;
        }
    }

    public static class NavigateToAddressBook implements NavDirections {
        private final int mode;
        private String currentAddress;

        NavigateToAddressBook(int mode) {
            this.mode = mode;
        }

        /**
         * Stores the value written under current_address and returns this for chaining. When this
         * is never called, the bundle holds null under that key.
         */
        public NavigateToAddressBook setDeeplink(String currentAddress) {
            this.currentAddress = currentAddress;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.navigate_to_address_book;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("current_address", currentAddress);
            return bundle;
        }
    }

    /**
     * Package-private, so callers only ever hold it as the NavDirections returned by
     * navigateByDeeplink or navigateByOrderNumber. Both put the id under content_asset_id.
     */
    static class WithAssetId implements NavDirections {
        private final int actionId;
        private final String contentAssetId;

        WithAssetId(int actionId, String contentAssetId) {
            this.actionId = actionId;
            this.contentAssetId = contentAssetId;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("content_asset_id", contentAssetId);
            return bundle;
        }
    }
}

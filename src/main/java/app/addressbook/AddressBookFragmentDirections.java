/*
 * Builds the navigation action from the address book to the add-address screen, carrying a mode,
 * the saved address and the address list. navigateToAddAddress wraps the three values in a
 * NavigateToAddAddress. Its getActionId names the action resource, and its getArguments turns the
 * stored map into a Bundle. The Bundle uses the keys "mode", "saved_address" and "addresses", the
 * same keys that AddAddressFragmentArgs.fromBundle reads.
 */
package app.addressbook;

import android.os.Bundle;
import android.os.Parcelable;

import com.lanvetro.coast.R;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public class AddressBookFragmentDirections {
    /**
     * Both object arguments are stored as given, including null, and nothing about them is checked
     * until getArguments runs.
     */
    public static NavigateToAddAddress navigateToAddAddress(int mode,
            Serializable savedAddress, Serializable addresses) {
        return new NavigateToAddAddress(mode, savedAddress, addresses);
    }

    public static class NavigateToAddAddress implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private NavigateToAddAddress(int mode, Serializable savedAddress,
                Serializable addresses) {
            this.arguments.put("mode", mode);
            this.arguments.put("saved_address", savedAddress);
            this.arguments.put("addresses", addresses);
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.navigate_to_add_address;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // Each value is copied into a fresh Bundle only if its key is in the map; the mode
            // goes in through putInt.
            Bundle __result = new Bundle();
            if (arguments.containsKey("mode")) {
                int mode = (int) arguments.get("mode");
                __result.putInt("mode", mode);
            }
            if (arguments.containsKey("saved_address")) {
                Serializable savedAddress = (Serializable) arguments.get("saved_address");
                // A null value is written through putParcelable, which records the key with a null
                // value. A non-null value takes the putSerializable branch, because Serializable
                // is assignable from itself. Example: a null saved_address and an ArrayList of
                // addresses give one null parcelable entry and one serializable entry.
                if (Parcelable.class.isAssignableFrom(Serializable.class) || savedAddress == null) {
                    __result.putParcelable("saved_address", (Parcelable) Parcelable.class.cast(savedAddress));
                } else if (Serializable.class.isAssignableFrom(Serializable.class)) {
                    __result.putSerializable("saved_address", (Serializable) Serializable.class.cast(savedAddress));
                } else {
                    throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("addresses")) {
                Serializable addresses = (Serializable) arguments.get("addresses");
                if (Parcelable.class.isAssignableFrom(Serializable.class) || addresses == null) {
                    __result.putParcelable("addresses", (Parcelable) Parcelable.class.cast(addresses));
                } else if (Serializable.class.isAssignableFrom(Serializable.class)) {
                    __result.putSerializable("addresses", (Serializable) Serializable.class.cast(addresses));
                } else {
                    throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public Serializable getAddresses() {
            return (Serializable) arguments.get("addresses");
        }

        @SuppressWarnings("unchecked")
        public int getMode() {
            return (int) arguments.get("mode");
        }

        @SuppressWarnings("unchecked")
        public Serializable getSavedAddress() {
            return (Serializable) arguments.get("saved_address");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NavigateToAddAddress that = (NavigateToAddAddress) object;
            if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
                return false;
            }
            if (getMode() != that.getMode()) {
                return false;
            }
            if (arguments.containsKey("saved_address") != that.arguments.containsKey("saved_address")) {
                return false;
            }
            // Null-safe comparison: two null saved addresses are equal, a null paired with a
            // non-null one is not, and otherwise the stored object's own equals decides. The
            // addresses are compared the same way below.
            if (getSavedAddress() != null ? !getSavedAddress().equals(that.getSavedAddress()) : that.getSavedAddress() != null) {
                return false;
            }
            if (arguments.containsKey("addresses") != that.arguments.containsKey("addresses")) {
                return false;
            }
            if (getAddresses() != null ? !getAddresses().equals(that.getAddresses()) : that.getAddresses() != null) {
                return false;
            }
            // The action id is part of equality as well as the arguments, keeping equals
            // consistent with hashCode, which also folds it in.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int hashCode() {
            int result = 1;
            // Folds in mode, saved address, addresses and action id in the same order that equals
            // compares them, so equal instances get equal hashes. Example: mode 0, both objects
            // null and action id A give ((31*1+0)*31+0)*31*31+A, that is 29791*31+A.
            result = 31 * result + getMode();
            result = 31 * result + (getSavedAddress() != null ? getSavedAddress().hashCode() : 0);
            result = 31 * result + (getAddresses() != null ? getAddresses().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String toString() {
            // Puts the action id before the argument values, so a logged instance shows which
            // navigation action it belongs to.
            return "NavigateToAddAddress(actionId=" + getActionId() + "){"
                    + "mode=" + getMode()
                    + ", savedAddress=" + getSavedAddress()
                    + ", addresses=" + getAddresses()
                    + "}";
        }
    }
}

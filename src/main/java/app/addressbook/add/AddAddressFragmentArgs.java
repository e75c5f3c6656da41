/*
 * Rebuilds the add-address screen's arguments from a Bundle: the int mode, the saved address and
 * the address list, all three required. fromBundle checks each key in turn and throws
 * IllegalArgumentException at the first one that is missing. A returned instance therefore holds
 * all three keys in its map, and the typed getters, equals, hashCode and toString read that map.
 */
package app.addressbook.add;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public class AddAddressFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static AddAddressFragmentArgs fromBundle(Bundle bundle) {
        AddAddressFragmentArgs __result = new AddAddressFragmentArgs();
        // Set before any value is read, so the bundle unparcels the stored Serializable objects
        // with this class's loader and can resolve this app's classes.
        bundle.setClassLoader(AddAddressFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mode")) {
            int mode;
            mode = bundle.getInt("mode");
            __result.arguments.put("mode", mode);
        } else {
            throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("saved_address")) {
            Serializable savedAddress;
            // The condition holds because Serializable is assignable from itself. The value is
            // therefore read with the untyped get and cast, and a stored value that is not
            // Serializable makes the cast throw ClassCastException.
            if (Parcelable.class.isAssignableFrom(Serializable.class) || Serializable.class.isAssignableFrom(Serializable.class)) {
                savedAddress = (Serializable) bundle.get("saved_address");
            } else {
                throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key present with a null value is accepted and stored as null. Only an absent key
            // reaches the IllegalArgumentException below.
            __result.arguments.put("saved_address", savedAddress);
        } else {
            throw new IllegalArgumentException("Required argument \"saved_address\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("addresses")) {
            Serializable addresses;
            if (Parcelable.class.isAssignableFrom(Serializable.class) || Serializable.class.isAssignableFrom(Serializable.class)) {
                addresses = (Serializable) bundle.get("addresses");
            } else {
                throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("addresses", addresses);
        } else {
            throw new IllegalArgumentException("Required argument \"addresses\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public Serializable getAddresses() {
        return (Serializable) arguments.get("addresses");
    }

    @SuppressWarnings("unchecked")
    public int getMode() {
        // Unboxes the Integer that fromBundle stored. The map must hold "mode" for this to return
        // a value.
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
        AddAddressFragmentArgs that = (AddAddressFragmentArgs) object;
        if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
            return false;
        }
        if (getMode() != that.getMode()) {
            return false;
        }
        if (arguments.containsKey("saved_address") != that.arguments.containsKey("saved_address")) {
            return false;
        }
        // Null-safe comparison of the saved address: two nulls count as equal, and otherwise the
        // stored object's equals decides. The addresses are compared the same way next.
        if (getSavedAddress() != null ? !getSavedAddress().equals(that.getSavedAddress()) : that.getSavedAddress() != null) {
            return false;
        }
        if (arguments.containsKey("addresses") != that.arguments.containsKey("addresses")) {
            return false;
        }
        if (getAddresses() != null ? !getAddresses().equals(that.getAddresses()) : that.getAddresses() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Example: mode 1 and both objects null give 31*1+1 = 32, then 32*31 = 992, then 992*31 =
        // 30752.
        result = 31 * result + getMode();
        result = 31 * result + (getSavedAddress() != null ? getSavedAddress().hashCode() : 0);
        result = 31 * result + (getAddresses() != null ? getAddresses().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "AddAddressFragmentArgs{"
                + "mode=" + getMode()
                + ", savedAddress=" + getSavedAddress()
                + ", addresses=" + getAddresses()
                + "}";
    }
}

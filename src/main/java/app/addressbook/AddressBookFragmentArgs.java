/*
 * Unpacks the address book screen's navigation arguments from a Bundle into a map and reads them
 * back through typed getters. fromBundle is the entry point: it fills the map, requires "mode" and
 * stores "current_address" as null when absent, and the getters, equals, hashCode and toString all
 * read from that map.
 */
package app.addressbook;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class AddressBookFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static AddressBookFragmentArgs fromBundle(Bundle bundle) {
        AddressBookFragmentArgs __result = new AddressBookFragmentArgs();
        // Sets the bundle's class loader to this class's loader before any value is read, so the
        // bundle unparcels its values with a loader that can resolve this app's classes.
        bundle.setClassLoader(AddressBookFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("mode")) {
            int mode;
            mode = bundle.getInt("mode");
            __result.arguments.put("mode", mode);
        } else {
            throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
        }
        // A missing "current_address" is stored as an explicit null. The key is then present
        // either way, and getCurrentAddress returns null instead of failing.
        if (bundle.containsKey("current_address")) {
            String currentAddress;
            currentAddress = bundle.getString("current_address");
            __result.arguments.put("current_address", currentAddress);
        } else {
            __result.arguments.put("current_address", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCurrentAddress() {
        return (String) arguments.get("current_address");
    }

    @SuppressWarnings("unchecked")
    public int getMode() {
        // Unboxes the stored Integer. This relies on "mode" being in the map, which fromBundle
        // ensures by throwing when the key is absent.
        return (int) arguments.get("mode");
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
        AddressBookFragmentArgs that = (AddressBookFragmentArgs) object;
        if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
            return false;
        }
        if (getMode() != that.getMode()) {
            return false;
        }
        if (arguments.containsKey("current_address") != that.arguments.containsKey("current_address")) {
            return false;
        }
        if (getCurrentAddress() != null ? !getCurrentAddress().equals(that.getCurrentAddress()) : that.getCurrentAddress() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Combines the fields with the usual multiplier of 31. Example: mode 2 with a null address
        // gives 31*1+2 = 33, then 33*31+0 = 1023.
        result = 31 * result + getMode();
        result = 31 * result + (getCurrentAddress() != null ? getCurrentAddress().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "AddressBookFragmentArgs{"
                + "mode=" + getMode()
                + ", currentAddress=" + getCurrentAddress()
                + "}";
    }
}

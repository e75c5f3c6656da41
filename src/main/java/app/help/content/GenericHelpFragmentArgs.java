/*
 * Unpacks a help screen's two navigation arguments, a title string and a string array of items,
 * from a Bundle into a string-keyed map, and reads them back through typed getters. fromBundle is
 * the only code shown that fills the map. An instance made any other way starts empty, and both
 * getters then return null.
 */
package app.help.content;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The map named arguments holds both arguments, under the keys "title" and "help_items".
 */
public class GenericHelpFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Both keys are required, and title is checked first, so a bundle lacking both reports only
     * title. A key that is present with a null value passes the check and stores null.
     */
    public static GenericHelpFragmentArgs fromBundle(Bundle bundle) {
        GenericHelpFragmentArgs _args = new GenericHelpFragmentArgs();
        // The class loader is set before any value is read, so the bundle unparcels its contents
        // with the loader that loaded this class.
        bundle.setClassLoader(GenericHelpFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            String title = bundle.getString("title");
            _args.arguments.put("title", title);
            if (bundle.containsKey("help_items")) {
                String[] helpItems = bundle.getStringArray("help_items");
                _args.arguments.put("help_items", helpItems);
                return _args;
            }
            throw new IllegalArgumentException("Required argument \"help_items\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }

    public String[] getHelpItems() {
        return (String[]) this.arguments.get("help_items");
    }

    public String getTitle() {
        return (String) this.arguments.get("title");
    }

    public boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        boolean z2 = false;
        if (object == null || GenericHelpFragmentArgs.class != object.getClass()) {
            return false;
        }
        GenericHelpFragmentArgs that = (GenericHelpFragmentArgs) object;
        // Key presence must match first. A map holding title mapped to null and an empty map both
        // give getTitle() null, yet they compare unequal here.
        if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null) {
            if (getTitle().equals(that.getTitle())) {
                // z starts true and is cleared only when both maps agree on whether help_items is
                // present, so a mismatch returns false just below.
                if (this.arguments.containsKey("help_items") == that.arguments.containsKey("help_items")) {
                    z = z2;
                }
                if (z) {
                    return false;
                }
                if (getHelpItems() != null) {
                    if (getHelpItems().equals(that.getHelpItems())) {
                        return true;
                    }
                    return false;
                } else if (that.getHelpItems() == null) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } else if (that.getTitle() != null) {
            return false;
        } else {
            if (this.arguments.containsKey("help_items") == that.arguments.containsKey("help_items")) {
                z = z2;
            }
            if (z) {
                return false;
            }
            if (getHelpItems() != null) {
                if (getHelpItems().equals(that.getHelpItems())) {
                    return true;
                }
                return false;
            } else if (that.getHelpItems() == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        int result;
        if (getTitle() != null) {
            result = getTitle().hashCode();
        } else {
            result = 0;
        }
        // Example: with title null and help_items null, result is 0, giving (0 + 31) * 31 + 0 =
        // 961, since Arrays.hashCode returns 0 for a null array.
        return ((result + 31) * 31) + Arrays.hashCode(getHelpItems());
    }

    public String toString() {
        return "GenericHelpFragmentArgs{title=" + getTitle() + ", helpItems=" + getHelpItems() + "}";
    }
}

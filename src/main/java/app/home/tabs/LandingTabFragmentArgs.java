/*
 * Holds the navigation arguments of a tab screen. fromBundle reads a required non-null assetId and
 * an optional title from a Bundle into a map, and the getters read them back. Equality, hashing
 * and the string form are all built from those two entries.
 */
package app.home.tabs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LandingTabFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name. After fromBundle it holds both keys; after the no-argument
     * constructor it holds neither.
     */
    public final HashMap values;

    public LandingTabFragmentArgs() {
        this.values = new HashMap();
    }

    public static LandingTabFragmentArgs fromBundle(Bundle bundle) {
        String str;
        LandingTabFragmentArgs landingTabFragmentArgs = new LandingTabFragmentArgs();
        // The class loader is set before reading so the bundle can unparcel its values.
        bundle.setClassLoader(LandingTabFragmentArgs.class.getClassLoader());
        // A missing assetId and a null assetId are both rejected, each with its own message.
        if (bundle.containsKey("assetId")) {
            String string = bundle.getString("assetId");
            if (string != null) {
                landingTabFragmentArgs.values.put("assetId", string);
            } else {
                throw new IllegalArgumentException("Argument \"assetId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"assetId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("title")) {
            str = bundle.getString("title");
        } else {
            str = null;
        }
        // Title is stored even when absent, as null, so the key is always present after
        // fromBundle.
        landingTabFragmentArgs.values.put("title", str);
        return landingTabFragmentArgs;
    }

    public String getAssetId() {
        return (String) this.values.get("assetId");
    }

    public String getTitle() {
        return (String) this.values.get("title");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LandingTabFragmentArgs.class != obj.getClass()) {
            return false;
        }
        LandingTabFragmentArgs landingTabFragmentArgs = (LandingTabFragmentArgs) obj;
        // Key presence is compared as well as values, so a null stored under a key is not equal to
        // a missing key.
        if (this.values.containsKey("assetId") != landingTabFragmentArgs.values.containsKey("assetId")) {
            return false;
        }
        if (getAssetId() != null) {
            if (!getAssetId().equals(landingTabFragmentArgs.getAssetId())) {
                return false;
            }
        } else if (landingTabFragmentArgs.getAssetId() != null) {
            return false;
        }
        if (this.values.containsKey("title") != landingTabFragmentArgs.values.containsKey("title")) {
            return false;
        }
        if (getTitle() != null) {
            if (!getTitle().equals(landingTabFragmentArgs.getTitle())) {
                return false;
            }
        } else if (landingTabFragmentArgs.getTitle() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts from 31 and folds in each value, with null counting as 0. With both values null
        // the result is (0 + 31) * 31 + 0 = 961.
        return (((getAssetId() != null ? getAssetId().hashCode() : 0) + 31) * 31) + (getTitle() != null ? getTitle().hashCode() : 0);
    }

    public String toString() {
        return "LandingTabFragmentArgs{assetId=" + getAssetId() + ", title=" + getTitle() + "}";
    }
}

/*
 * Reads two navigation arguments for the search screen from a Bundle into a map: a nullable string
 * that defaults to null and a boolean that defaults to false. The getters read that map, and
 * equals, hashCode and toString are built from the two getters.
 */
package app.shop.search.args;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SearchFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static SearchFragmentArgs fromBundle(Bundle bundle) {
        SearchFragmentArgs result = new SearchFragmentArgs();
        bundle.setClassLoader(SearchFragmentArgs.class.getClassLoader());
        String shouldGoToSource;
        if (bundle.containsKey("should_go_to_source")) {
            shouldGoToSource = bundle.getString("should_go_to_source");
            result.arguments.put("should_go_to_source", shouldGoToSource);
        } else {
            result.arguments.put("should_go_to_source", null);
        }

        boolean usingDifferentImage;
        if (bundle.containsKey("using_different_image")) {
            // getBoolean gives false when the stored value is not a boolean; the result is boxed
            // into the map.
            usingDifferentImage = bundle.getBoolean("using_different_image");
            result.arguments.put("using_different_image", usingDifferentImage);
        } else {
            // Storing false rather than leaving the key empty keeps the unboxing in
            // getUsingDifferentImage from failing.
            result.arguments.put("using_different_image", false);
        }

        return result;
    }

    public String getShouldGoToSource() {
        return (String)this.arguments.get("should_go_to_source");
    }

    public boolean getUsingDifferentImage() {
        // Unboxes the stored Boolean, so the map must hold this key, as fromBundle ensures; on a
        // map without it the call throws NullPointerException.
        return (Boolean)this.arguments.get("using_different_image");
    }

    /**
     * For each entry, key presence is compared first and then the value; the boolean is compared
     * with != after unboxing.
     */
    public boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return true;
        } else if (object != null && SearchFragmentArgs.class == object.getClass()) {
            SearchFragmentArgs that = (SearchFragmentArgs)object;
            if (this.arguments.containsKey("should_go_to_source") != that.arguments.containsKey("should_go_to_source")) {
                return false;
            } else {
                if (this.getShouldGoToSource() != null) {
                    if (!this.getShouldGoToSource().equals(that.getShouldGoToSource())) {
                        return false;
                    }
                } else if (that.getShouldGoToSource() != null) {
                    return false;
                }

                if (this.arguments.containsKey("using_different_image") != that.arguments.containsKey("using_different_image")) {
                    return false;
                } else if (this.getUsingDifferentImage() != that.getUsingDifferentImage()) {
                    return false;
                } else {
                    return equal;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Example: shouldGoToSource null and usingDifferentImage true give 31 * 1 + 0 = 31, then 31 *
     * 31 + 1 = 962; false counts as 0 and true as 1.
     */
    public int hashCode() {
        int result = 1;
        int fieldHash;
        if (this.getShouldGoToSource() != null) {
            fieldHash = this.getShouldGoToSource().hashCode();
        } else {
            fieldHash = 0;
        }

        result = 31 * result + fieldHash;
        if (this.getUsingDifferentImage()) {
            fieldHash = 1;
        } else {
            fieldHash = 0;
        }

        return result * 31 + fieldHash;
    }

    public String toString() {
        return "SearchFragmentArgs{shouldGoToSource=" + this.getShouldGoToSource() + ", usingDifferentImage=" + this.getUsingDifferentImage() + "}";
    }
}

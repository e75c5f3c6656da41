/*
 * Rebuilds the product-list screen's navigation arguments from a Bundle and exposes them through
 * typed getters. fromBundle copies seven keys into the arguments map and puts null under any key
 * the Bundle lacks, so each getter then reads a present key. The getters cast the stored object to
 * String or Serializable, and equals, hashCode and toString all go through those getters, so they
 * compare and print the same seven values.
 */
package app.shop.plp.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class ProductsFragmentArgs implements NavArgs {
    /**
     * Raw map from Bundle key to value; each getter casts its own entry, so a value of the wrong
     * type put here fails with ClassCastException only when that getter runs.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Fills all seven keys, reading the strings with getString and the two object entries with the
     * untyped get; a missing key becomes an explicit null entry rather than an absent one.
     */
    @NonNull
    public static ProductsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProductsFragmentArgs __result = new ProductsFragmentArgs();
        // The class loader is set before any read so that classes of values held in the Bundle can
        // be resolved when it is unparcelled.
        bundle.setClassLoader(ProductsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("searchTerm")) {
            String searchTerm;
            // A key that is present but holds a non-String value reads back as null from
            // getString.
            searchTerm = bundle.getString("searchTerm");
            __result.arguments.put("searchTerm", searchTerm);
        } else {
            __result.arguments.put("searchTerm", null);
        }
        if (bundle.containsKey("searchTermCategory")) {
            String searchTermCategory;
            searchTermCategory = bundle.getString("searchTermCategory");
            __result.arguments.put("searchTermCategory", searchTermCategory);
        } else {
            __result.arguments.put("searchTermCategory", null);
        }
        if (bundle.containsKey("title")) {
            String title;
            title = bundle.getString("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", null);
        }
        if (bundle.containsKey("categoryId")) {
            String categoryId;
            categoryId = bundle.getString("categoryId");
            __result.arguments.put("categoryId", categoryId);
        } else {
            __result.arguments.put("categoryId", null);
        }
        if (bundle.containsKey("visual_search_models")) {
            if (Parcelable.class.isAssignableFrom(Serializable.class) || Serializable.class.isAssignableFrom(Serializable.class)) {
                // Serializable is assignable from itself, so this branch is taken whenever the key
                // exists; the value is cast directly, and a stored object that is not Serializable
                // throws ClassCastException.
                Serializable veldeNixModels = (Serializable) bundle.get("visual_search_models");
                __result.arguments.put("visual_search_models", veldeNixModels);
            } else {
                throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.arguments.put("visual_search_models", null);
        }
        if (bundle.containsKey("visual_search_source")) {
            String veldeNixSource;
            veldeNixSource = bundle.getString("visual_search_source");
            __result.arguments.put("visual_search_source", veldeNixSource);
        } else {
            __result.arguments.put("visual_search_source", null);
        }
        if (bundle.containsKey("search_filters")) {
            // Handled the same way as visual_search_models: the present value is cast to
            // Serializable and stored as is.
            if (Parcelable.class.isAssignableFrom(Serializable.class) || Serializable.class.isAssignableFrom(Serializable.class)) {
                Serializable searchFilters = (Serializable) bundle.get("search_filters");
                __result.arguments.put("search_filters", searchFilters);
            } else {
                throw new UnsupportedOperationException(Serializable.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.arguments.put("search_filters", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSearchTerm() {
        return (String) arguments.get("searchTerm");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSearchTermCategory() {
        return (String) arguments.get("searchTermCategory");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
        return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCategoryId() {
        return (String) arguments.get("categoryId");
    }

    /**
     * Returns the map entry as fromBundle stored it, or null when the Bundle had no such key.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public Serializable getVeldeNixModels() {
        return (Serializable) arguments.get("visual_search_models");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVeldeNixSource() {
        return (String) arguments.get("visual_search_source");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Serializable getSearchFilters() {
        return (Serializable) arguments.get("search_filters");
    }

    /**
     * Two instances match only if, for each of the seven keys, both have or both lack the key and
     * the values are equal; a null entry equals only another null entry.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ProductsFragmentArgs.class != object.getClass()) {
            return false;
        }
        ProductsFragmentArgs that = (ProductsFragmentArgs) object;
        // Key presence is checked apart from the value, so an absent key and a key mapped to null
        // differ; after fromBundle every key is present, so this check only matters for maps
        // filled some other way.
        if (arguments.containsKey("searchTerm") != that.arguments.containsKey("searchTerm")) {
            return false;
        }
        if (getSearchTerm() != null ? !getSearchTerm().equals(that.getSearchTerm()) : that.getSearchTerm() != null) {
            return false;
        }
        if (arguments.containsKey("searchTermCategory") != that.arguments.containsKey("searchTermCategory")) {
            return false;
        }
        if (getSearchTermCategory() != null ? !getSearchTermCategory().equals(that.getSearchTermCategory()) : that.getSearchTermCategory() != null) {
            return false;
        }
        if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
            return false;
        }
        if (arguments.containsKey("visual_search_models") != that.arguments.containsKey("visual_search_models")) {
            return false;
        }
        // Serializable values use their own equals; for a type that does not override it, only the
        // same reference matches.
        if (getVeldeNixModels() != null ? !getVeldeNixModels().equals(that.getVeldeNixModels()) : that.getVeldeNixModels() != null) {
            return false;
        }
        if (arguments.containsKey("visual_search_source") != that.arguments.containsKey("visual_search_source")) {
            return false;
        }
        if (getVeldeNixSource() != null ? !getVeldeNixSource().equals(that.getVeldeNixSource()) : that.getVeldeNixSource() != null) {
            return false;
        }
        if (arguments.containsKey("search_filters") != that.arguments.containsKey("search_filters")) {
            return false;
        }
        if (getSearchFilters() != null ? !getSearchFilters().equals(that.getSearchFilters()) : that.getSearchFilters() != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the seven values in getter order with multiplier 31, using 0 for null; key presence is
     * ignored, which still gives equal objects equal hashes because equals is stricter. With every
     * value null the result is 31 to the seventh power, which overflows int and wraps.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getSearchTerm() != null ? getSearchTerm().hashCode() : 0);
        result = 31 * result + (getSearchTermCategory() != null ? getSearchTermCategory().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
        result = 31 * result + (getVeldeNixModels() != null ? getVeldeNixModels().hashCode() : 0);
        result = 31 * result + (getVeldeNixSource() != null ? getVeldeNixSource().hashCode() : 0);
        result = 31 * result + (getSearchFilters() != null ? getSearchFilters().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String toString() {
        // Null values print as the text null, and the two Serializable values print through their
        // own toString.
        return "ProductsFragmentArgs{" +
                "searchTerm=" + getSearchTerm() +
                ", searchTermCategory=" + getSearchTermCategory() +
                ", title=" + getTitle() +
                ", categoryId=" + getCategoryId() +
                ", veldeNixModels=" + getVeldeNixModels() +
                ", veldeNixSource=" + getVeldeNixSource() +
                ", searchFilters=" + getSearchFilters() +
                "}";
    }
}

/*
 * Unpacks the product detail screen's arguments from a navigation Bundle into a key-value map. The
 * arguments are a required non-null product id, an add-to-bag flag defaulting to false, two
 * optional strings and an optional string array. fromBundle throws IllegalArgumentException when
 * the product id is missing or null, so every instance it returns holds all five keys. The getters
 * cast values back out of the map, and equals and hashCode compare the array by content rather
 * than by reference.
 */
package app.shop.nav.pdp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public class PdpFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  @NonNull
  public static PdpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PdpFragmentArgs __result = new PdpFragmentArgs();
    // Set before reading so that any parcelled values unpack with the app's class loader.
    bundle.setClassLoader(PdpFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("addToBag")) {
      boolean addToBag;
      addToBag = bundle.getBoolean("addToBag");
      __result.values.put("addToBag", addToBag);
    } else {
      // Stored as a boxed false so getAddToBag can unbox it. A bundle without the flag reads the
      // same as one that carries false.
      __result.values.put("addToBag", false);
    }
    if (bundle.containsKey("product_id")) {
      String productId;
      productId = bundle.getString("product_id");
      // A key that is present but holds null is rejected just like a missing key, so the product
      // id is never null in an instance built here.
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("product_id", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("selected_color_id")) {
      String selectedColorId;
      selectedColorId = bundle.getString("selected_color_id");
      __result.values.put("selected_color_id", selectedColorId);
    } else {
      __result.values.put("selected_color_id", null);
    }
    if (bundle.containsKey("title_image_url")) {
      String titleImageUrl;
      titleImageUrl = bundle.getString("title_image_url");
      __result.values.put("title_image_url", titleImageUrl);
    } else {
      __result.values.put("title_image_url", null);
    }
    if (bundle.containsKey("product_set_list")) {
      String[] productSetList;
      productSetList = bundle.getStringArray("product_set_list");
      __result.values.put("product_set_list", productSetList);
    } else {
      __result.values.put("product_set_list", null);
    }
    return __result;
  }

  public boolean getAddToBag() {
    // Unboxes the stored Boolean. The value exists for every instance built by fromBundle, because
    // fromBundle writes this key on both branches.
    return (boolean) values.get("addToBag");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getProductId() {
    return (String) values.get("product_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSelectedColorId() {
    return (String) values.get("selected_color_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getTitleImageUrl() {
    return (String) values.get("title_image_url");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String[] getProductSetList() {
    return (String[]) values.get("product_set_list");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || PdpFragmentArgs.class != object.getClass()) {
      return false;
    }
    PdpFragmentArgs that = (PdpFragmentArgs) object;
    if (values.containsKey("addToBag") != that.values.containsKey("addToBag")) {
      return false;
    }
    if (getAddToBag() != that.getAddToBag()) {
      return false;
    }
    if (values.containsKey("product_id") != that.values.containsKey("product_id")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
      return false;
    }
    if (values.containsKey("selected_color_id") != that.values.containsKey("selected_color_id")) {
      return false;
    }
    if (getSelectedColorId() != null ? !getSelectedColorId().equals(that.getSelectedColorId()) : that.getSelectedColorId() != null) {
      return false;
    }
    if (values.containsKey("title_image_url") != that.values.containsKey("title_image_url")) {
      return false;
    }
    if (getTitleImageUrl() != null ? !getTitleImageUrl().equals(that.getTitleImageUrl()) : that.getTitleImageUrl() != null) {
      return false;
    }
    if (values.containsKey("product_set_list") != that.values.containsKey("product_set_list")) {
      return false;
    }
    // Arrays.equals compares elements, so two args holding different arrays with the same strings
    // in the same order are equal.
    if (getProductSetList() != null ? !Arrays.equals(getProductSetList(), that.getProductSetList()) : that.getProductSetList() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Booleans count as 1 or 0, and Arrays.hashCode yields 0 for a null array, matching the
    // null-to-0 rule of the string fields. For example, true with every other value null steps
    // through 32, 992, 30752, 953312, then 29552672.
    result = 31 * result + (getAddToBag() ? 1 : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getSelectedColorId() != null ? getSelectedColorId().hashCode() : 0);
    result = 31 * result + (getTitleImageUrl() != null ? getTitleImageUrl().hashCode() : 0);
    result = 31 * result + Arrays.hashCode(getProductSetList());
    return result;
  }

  @Override
  public String toString() {
    return "PDPFragmentArgs{"
        + "addToBag=" + getAddToBag()
        + ", productId=" + getProductId()
        + ", selectedColorId=" + getSelectedColorId()
        + ", titleImageUrl=" + getTitleImageUrl()
        + ", productSetList=" + getProductSetList()
        + "}";
  }
}

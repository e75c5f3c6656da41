/*
 * Rebuilds the zoom screen's image URL and product from a navigation Bundle, the counterpart of
 * the arguments ZoomNavDirections writes. fromBundle demands both keys with non-null values and
 * throws IllegalArgumentException otherwise, so every instance it returns holds both. The getters
 * cast them back out of the map, and equals and hashCode combine them.
 */
package app.shop.nav.pdp.zoom;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public class ZoomFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  @NonNull
  public static ZoomFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZoomFragmentArgs __result = new ZoomFragmentArgs();
    // The app's class loader is needed here because bundle.get unparcels or deserializes the
    // product object.
    bundle.setClassLoader(ZoomFragmentArgs.class.getClassLoader());
    // The URL is validated first, so a bundle missing both keys reports image_url.
    if (bundle.containsKey("image_url")) {
      String imageUrl;
      imageUrl = bundle.getString("image_url");
      if (imageUrl == null) {
        throw new IllegalArgumentException("Argument \"image_url\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("image_url", imageUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"image_url\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("product")) {
      // Accepts either storage form, matching the two ways NavigateToZoomAction.getArguments can
      // write the product. A product class implementing neither makes this throw
      // UnsupportedOperationException even when the key is present.
      if (Parcelable.class.isAssignableFrom(PDPProduct.class) || Serializable.class.isAssignableFrom(PDPProduct.class)) {
        PDPProduct product;
        // get returns whatever object was stored under the key, and the cast fails with
        // ClassCastException if that entry is not a PDPProduct.
        product = (PDPProduct) bundle.get("product");
        if (product == null) {
          throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("product", product);
      } else {
        throw new UnsupportedOperationException(PDPProduct.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getImageUrl() {
    return (String) values.get("image_url");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public PDPProduct getProduct() {
    return (PDPProduct) values.get("product");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || ZoomFragmentArgs.class != object.getClass()) {
      return false;
    }
    ZoomFragmentArgs that = (ZoomFragmentArgs) object;
    if (values.containsKey("image_url") != that.values.containsKey("image_url")) {
      return false;
    }
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (values.containsKey("product") != that.values.containsKey("product")) {
      return false;
    }
    if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Computed as 31 * (31 + u) + p from the URL and product hashes, with 0 standing for null.
    // Unlike the navigation action, there is no action id term.
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (getProduct() != null ? getProduct().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZoomFragmentArgs{"
        + "imageUrl=" + getImageUrl()
        + ", product=" + getProduct()
        + "}";
  }
}

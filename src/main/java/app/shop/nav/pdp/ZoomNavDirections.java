/*
 * Builds the navigation request that opens the zoom screen with an image URL and a product, both
 * required. The constructor rejects null for either argument, so every action holds both keys.
 * getArguments writes them under the keys that ZoomFragmentArgs.fromBundle requires. The product
 * is stored as a parcelable or a serializable Bundle entry, depending on which interface its class
 * implements.
 */
package app.shop.nav.pdp;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ZoomNavDirections {

  @NonNull
  public static NavigateToZoomAction actionToZoom(@NonNull String imageUrl,
      @NonNull PDPProduct product) {
    return new NavigateToZoomAction(imageUrl, product);
  }

  public static class NavigateToZoomAction implements NavDirections {
    public final HashMap values;

    public NavigateToZoomAction(@NonNull String imageUrl, @NonNull PDPProduct product) {
      this.values = new HashMap();
      // The URL check runs before the product check, so when both are null the exception names
      // image_url.
      if (imageUrl == null) {
        throw new IllegalArgumentException("Argument \"image_url\" is marked as non-null but was passed a null value.");
      }
      this.values.put("image_url", imageUrl);
      if (product == null) {
        throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
      }
      this.values.put("product", product);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.navigate_to_zoom;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Only keys present in the map are written. Since the constructor always sets both, both
      // always land in the Bundle.
      if (values.containsKey("image_url")) {
        String imageUrl = (String) values.get("image_url");
        __result.putString("image_url", imageUrl);
      }
      if (values.containsKey("product")) {
        PDPProduct product = (PDPProduct) values.get("product");
        // The branch is chosen from the product class itself, so it is the same on every call. A
        // Parcelable class goes in with putParcelable, even if it is also Serializable. Otherwise
        // a Serializable class goes in with putSerializable. A class that is neither makes this
        // method throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(PDPProduct.class) || product == null) {
          __result.putParcelable("product", (Parcelable) Parcelable.class.cast(product));
        } else if (Serializable.class.isAssignableFrom(PDPProduct.class)) {
          __result.putSerializable("product", (Serializable) Serializable.class.cast(product));
        } else {
          throw new UnsupportedOperationException(PDPProduct.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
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
      if (object == null || NavigateToZoomAction.class != object.getClass()) {
        return false;
      }
      NavigateToZoomAction that = (NavigateToZoomAction) object;
      if (values.containsKey("image_url") != that.values.containsKey("image_url")) {
        return false;
      }
      if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
        return false;
      }
      if (values.containsKey("product") != that.values.containsKey("product")) {
        return false;
      }
      // Product equality, and the product term of hashCode, delegate to PDPProduct's own equals
      // and hashCode.
      if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
      result = 31 * result + (getProduct() != null ? getProduct().hashCode() : 0);
      // With URL hash u and product hash p, the result is (31 * (31 + u) + p) * 31 + actionId,
      // wrapping on int overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToZoom(actionId=" + getActionId() + "){"
          + "imageUrl=" + getImageUrl()
          + ", product=" + getProduct()
          + "}";
    }
  }
}

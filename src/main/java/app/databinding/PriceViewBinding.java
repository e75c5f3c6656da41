/*
 * View binding for the price layout view_price: inflate builds the tree and bind finds six views
 * by id, namely the price, the old price in two placements, a small-screen old price container,
 * the discount text and an inner layout. bind checks them in order and throws on the first one
 * absent, naming its id. The holder exposes the root LinearLayout and the six views as final
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class PriceViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView discount;

  @NonNull
  public final AppCompatTextView oldPrice;

  @NonNull
  public final AppCompatTextView oldPriceNewRow;

  @NonNull
  public final LinearLayout oldPriceSmallScreen;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  public PriceViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView discount,
      @NonNull AppCompatTextView oldPrice, @NonNull AppCompatTextView oldPriceNewRow,
      @NonNull LinearLayout oldPriceSmallScreen, @NonNull AppCompatTextView price,
      @NonNull LinearLayout priceLayout) {
    this.rootView = rootView;
    this.discount = discount;
    this.oldPrice = oldPrice;
    this.oldPriceNewRow = oldPriceNewRow;
    this.oldPriceSmallScreen = oldPriceSmallScreen;
    this.price = price;
    this.priceLayout = priceLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceViewBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, and id always holds the last id tried, so the error message
      // names the first view that was not found.
      id = R.id.discount;
      AppCompatTextView discount = rootView.findViewById(id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.old_price;
      AppCompatTextView oldPrice = rootView.findViewById(id);
      if (oldPrice == null) {
        break missingId;
      }

      // The old price appears in two views; this one and the small-screen container below are both
      // required.
      id = R.id.old_price_new_row;
      AppCompatTextView oldPriceNewRow = rootView.findViewById(id);
      if (oldPriceNewRow == null) {
        break missingId;
      }

      id = R.id.old_price_small_screen;
      LinearLayout oldPriceSmallScreen = rootView.findViewById(id);
      if (oldPriceSmallScreen == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The view with id price_view is stored in priceLayout. findViewById also matches rootView
      // itself, so this can be the root when the root carries that id.
      id = R.id.price_view;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException.
      return new PriceViewBinding((LinearLayout) rootView, discount, oldPrice, oldPriceNewRow,
          oldPriceSmallScreen, price, priceLayout);
    }
    // getResourceName turns the id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Plain view binding for one wishlist row that holds a checkbox, an out-of-stock label and a
 * product image under a RelativeLayout root. inflate creates the row and hands it to bind, which
 * finds the three child views by id and throws if any of them is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RowWishlistItemBinding {

    public final MaterialCheckBox checkbox;
    public final AppCompatTextView outOfStockText;
    public final AppCompatImageView wishlistProduct;
    public final RelativeLayout root;

    public RowWishlistItemBinding(RelativeLayout root, MaterialCheckBox checkbox, AppCompatTextView outOfStockText, AppCompatImageView wishlistProduct) {
        this.root = root;
        this.checkbox = checkbox;
        this.outOfStockText = outOfStockText;
        this.wishlistProduct = wishlistProduct;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static RowWishlistItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the row is inflated without parent layout params and is never attached.
        return inflate(inflater, null, false);
    }

    public static RowWishlistItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        // Inflating against the parent with attachToRoot false lets the parent supply layout
        // params without attaching. Attaching happens below and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(com.lanvetro.coast.R.layout.row_wishlist_item_single, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static RowWishlistItemBinding bind(View rootView) {
        int id;
        // The views are checked in the order checkbox, out_of_stock_text, wishlist_product, and id
        // records the first one that is missing.
        MaterialCheckBox materialCheckBox = rootView.findViewById(R.id.checkbox);

        if (materialCheckBox != null) {
            AppCompatTextView appCompatTextView = rootView.findViewById(com.lanvetro.coast.R.id.out_of_stock_text);

            if (appCompatTextView != null) {
                AppCompatImageView appCompatImageView = rootView.findViewById(com.lanvetro.coast.R.id.wishlist_product);

                if (appCompatImageView != null) {
                    return new RowWishlistItemBinding((RelativeLayout) rootView, materialCheckBox, appCompatTextView, appCompatImageView);
                } else {
                    id = com.lanvetro.coast.R.id.wishlist_product;
                }
            } else {
                id = com.lanvetro.coast.R.id.out_of_stock_text;
            }
        } else {
            id = R.id.checkbox;
        }
        // Example: if the checkbox is found but out_of_stock_text is not, the message names
        // out_of_stock_text's resource name. A root that is not a RelativeLayout fails the cast in
        // the success branch instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

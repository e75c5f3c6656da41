/*
 * Gives typed access to the views of the row_plp layout: a FrameLayout root holding product-cell
 * views whose IDs and names mostly carry 1x1, 2x2 or 3x4. These include images, titles, prices,
 * overlays, sale tags, swatch previews, wishlist hearts and notify-me controls, plus a few shared
 * spacers and containers. Both inflate overloads end in bind, which resolves all thirty-six
 * references in one pass and either returns the holder or throws on the first missing ID. bind
 * treats none of them as optional, so every set must be present in the inflated layout at once,
 * whatever the caller later shows or hides.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.app.views.NotifyMeFabView;
import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.coast.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class RowPlpBinding {
  /**
   * The root; bind casts the view it was given to FrameLayout, so any other root type fails there.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * comingSoonSpace and fabSpace are Space views, which draw nothing; they are still required, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final Space comingSoonSpace;

  @NonNull
  public final AppCompatTextView discountPercentage1x1Text;

  @NonNull
  public final AppCompatTextView discountPercentage2x2Text;

  @NonNull
  public final ConstraintLayout fabContainer;

  @NonNull
  public final Space fabSpace;

  /**
   * Despite the Layout suffix this is a text view, which is also the type the lookup for
   * from_text_layout expects.
   */
  @NonNull
  public final AppCompatTextView fromTextLayout;

  /**
   * The three set containers use different types: 1x1 and 3x4 are ConstraintLayouts, 2x2 a
   * RelativeLayout. Changing a container type in the XML needs the field type changed too, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout plp1x1Layout;

  @NonNull
  public final RelativeLayout plp2x2Layout;

  @NonNull
  public final ConstraintLayout plp3x4Layout;

  @NonNull
  public final ConstraintLayout price1x1Layout;

  /**
   * The 1x1 set's buy control; the 2x2 set has no buy button field, only a NotifyMeView and a
   * wishlist heart.
   */
  @NonNull
  public final FloatingActionButton product1x1BuyBtn;

  @NonNull
  public final AppCompatImageView product1x1Image;

  @NonNull
  public final NotifyMeFabView product1x1NotifyMeBtn;

  @NonNull
  public final AppCompatTextView product1x1Overlay;

  /**
   * PriceView is a custom view; the 1x1, 2x2 and 3x4 sets each carry one, and the holder sets no
   * price on any of them.
   */
  @NonNull
  public final PriceView product1x1Price;

  @NonNull
  public final AppCompatTextView product1x1PrimaryOverlay;

  @NonNull
  public final AppCompatImageView product1x1Share;

  /**
   * The two swatch previews share the SwatchPreview type, so a mix-up between their IDs would not
   * be caught by a cast; only the ID decides which field gets which view.
   */
  @NonNull
  public final SwatchPreview product1x1SwatchPreview;

  @NonNull
  public final AppCompatTextView product1x1Title;

  @NonNull
  public final AppCompatTextView product1x1TitleSecondLine;

  /**
   * Wishlist hearts exist in the 1x1 and 2x2 sets only; the 3x4 set has just an image and a price.
   */
  @NonNull
  public final WishlistHeartView product1x1Wishlist;

  @NonNull
  public final AppCompatTextView product2x2Overlay;

  /**
   * Sale tags come as a 1x1 and a 2x2 text view, as do the discount-percentage texts; each pair is
   * two separate views with separate IDs.
   */
  @NonNull
  public final AppCompatTextView productSalesTag1x1;

  @NonNull
  public final AppCompatTextView productSalesTag2x2;

  @NonNull
  public final AppCompatImageView row3x4Image;

  @NonNull
  public final PriceView row3x4Price;

  @NonNull
  public final AppCompatImageView rowProduct2x2Image;

  /**
   * The 2x2 set uses NotifyMeView, unlike the NotifyMeFabView of the 1x1 set; the two fields are
   * not interchangeable.
   */
  @NonNull
  public final NotifyMeView rowProduct2x2NotifyMe;

  @NonNull
  public final SwatchPreview rowProduct2x2PlpDoubleSwatchPreview;

  @NonNull
  public final PriceView rowProduct2x2Price;

  @NonNull
  public final AppCompatTextView rowProduct2x2PrimaryOverlay;

  @NonNull
  public final AppCompatTextView rowProduct2x2ProductSetText;

  @NonNull
  public final AppCompatTextView rowProduct2x2Title;

  @NonNull
  public final WishlistHeartView rowProduct2x2Wishlist;

  @NonNull
  public final ConstraintLayout rowProduct2x2WishlistNotifyContainer;

  /**
   * The only set-text field outside the rowProduct2x2 group; it is the last lookup in bind.
   */
  @NonNull
  public final AppCompatTextView rowProduct3ProductSetText;

  public RowPlpBinding(@NonNull FrameLayout rootView, @NonNull Space comingSoonSpace,
      @NonNull AppCompatTextView discountPercentage1x1Text,
      @NonNull AppCompatTextView discountPercentage2x2Text,
      @NonNull ConstraintLayout fabContainer, @NonNull Space fabSpace,
      @NonNull AppCompatTextView fromTextLayout, @NonNull ConstraintLayout plp1x1Layout,
      @NonNull RelativeLayout plp2x2Layout, @NonNull ConstraintLayout plp3x4Layout,
      @NonNull ConstraintLayout price1x1Layout,
      @NonNull FloatingActionButton product1x1BuyBtn,
      @NonNull AppCompatImageView product1x1Image,
      @NonNull NotifyMeFabView product1x1NotifyMeBtn,
      @NonNull AppCompatTextView product1x1Overlay, @NonNull PriceView product1x1Price,
      @NonNull AppCompatTextView product1x1PrimaryOverlay,
      @NonNull AppCompatImageView product1x1Share,
      @NonNull SwatchPreview product1x1SwatchPreview,
      @NonNull AppCompatTextView product1x1Title,
      @NonNull AppCompatTextView product1x1TitleSecondLine,
      @NonNull WishlistHeartView product1x1Wishlist,
      @NonNull AppCompatTextView product2x2Overlay,
      @NonNull AppCompatTextView productSalesTag1x1,
      @NonNull AppCompatTextView productSalesTag2x2, @NonNull AppCompatImageView row3x4Image,
      @NonNull PriceView row3x4Price, @NonNull AppCompatImageView rowProduct2x2Image,
      @NonNull NotifyMeView rowProduct2x2NotifyMe,
      @NonNull SwatchPreview rowProduct2x2PlpDoubleSwatchPreview,
      @NonNull PriceView rowProduct2x2Price,
      @NonNull AppCompatTextView rowProduct2x2PrimaryOverlay,
      @NonNull AppCompatTextView rowProduct2x2ProductSetText,
      @NonNull AppCompatTextView rowProduct2x2Title,
      @NonNull WishlistHeartView rowProduct2x2Wishlist,
      @NonNull ConstraintLayout rowProduct2x2WishlistNotifyContainer,
      @NonNull AppCompatTextView rowProduct3ProductSetText) {
    this.rootView = rootView;
    this.comingSoonSpace = comingSoonSpace;
    this.discountPercentage1x1Text = discountPercentage1x1Text;
    this.discountPercentage2x2Text = discountPercentage2x2Text;
    this.fabContainer = fabContainer;
    this.fabSpace = fabSpace;
    this.fromTextLayout = fromTextLayout;
    this.plp1x1Layout = plp1x1Layout;
    this.plp2x2Layout = plp2x2Layout;
    this.plp3x4Layout = plp3x4Layout;
    this.price1x1Layout = price1x1Layout;
    this.product1x1BuyBtn = product1x1BuyBtn;
    this.product1x1Image = product1x1Image;
    this.product1x1NotifyMeBtn = product1x1NotifyMeBtn;
    this.product1x1Overlay = product1x1Overlay;
    this.product1x1Price = product1x1Price;
    this.product1x1PrimaryOverlay = product1x1PrimaryOverlay;
    this.product1x1Share = product1x1Share;
    this.product1x1SwatchPreview = product1x1SwatchPreview;
    this.product1x1Title = product1x1Title;
    this.product1x1TitleSecondLine = product1x1TitleSecondLine;
    this.product1x1Wishlist = product1x1Wishlist;
    this.product2x2Overlay = product2x2Overlay;
    this.productSalesTag1x1 = productSalesTag1x1;
    this.productSalesTag2x2 = productSalesTag2x2;
    this.row3x4Image = row3x4Image;
    this.row3x4Price = row3x4Price;
    this.rowProduct2x2Image = rowProduct2x2Image;
    this.rowProduct2x2NotifyMe = rowProduct2x2NotifyMe;
    this.rowProduct2x2PlpDoubleSwatchPreview = rowProduct2x2PlpDoubleSwatchPreview;
    this.rowProduct2x2Price = rowProduct2x2Price;
    this.rowProduct2x2PrimaryOverlay = rowProduct2x2PrimaryOverlay;
    this.rowProduct2x2ProductSetText = rowProduct2x2ProductSetText;
    this.rowProduct2x2Title = rowProduct2x2Title;
    this.rowProduct2x2Wishlist = rowProduct2x2Wishlist;
    this.rowProduct2x2WishlistNotifyContainer = rowProduct2x2WishlistNotifyContainer;
    this.rowProduct3ProductSetText = rowProduct3ProductSetText;
  }

  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind cast from its argument; the attachToParent path of
    // inflate adds exactly this view to parent.
    return rootView;
  }

  @NonNull
  public static RowPlpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new FrameLayout rather than parent, which bind needs. parent
    // still supplies layout params, and attaching with addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_plp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlpBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed check jump straight to the shared error path below,
    // while id keeps the ID that failed. Lookups run in alphabetical order of ID, so only the
    // first missing view in that order is reported.
    missingId: {
      id = R.id.coming_soon_space;
      // findViewById searches rootView and all its descendants, so an ID may sit at any depth in
      // the row; if an ID appears twice, the first match in the tree is used.
      Space comingSoonSpace = rootView.findViewById(id);
      if (comingSoonSpace == null) {
        break missingId;
      }

      id = R.id.discount_percentage_1x1_text;
      AppCompatTextView discountPercentage1x1Text = rootView.findViewById(id);
      if (discountPercentage1x1Text == null) {
        break missingId;
      }

      id = R.id.discount_percentage_2x2_text;
      AppCompatTextView discountPercentage2x2Text = rootView.findViewById(id);
      if (discountPercentage2x2Text == null) {
        break missingId;
      }

      id = R.id.fab_container;
      ConstraintLayout fabContainer = rootView.findViewById(id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fab_space;
      Space fabSpace = rootView.findViewById(id);
      if (fabSpace == null) {
        break missingId;
      }

      id = R.id.from_text_layout;
      AppCompatTextView fromTextLayout = rootView.findViewById(id);
      if (fromTextLayout == null) {
        break missingId;
      }

      id = R.id.plp_1x1_layout;
      // The three set containers are found here. Their children are looked up from rootView too,
      // not from these containers, so moving a child between containers does not break bind.
      ConstraintLayout plp1x1Layout = rootView.findViewById(id);
      if (plp1x1Layout == null) {
        break missingId;
      }

      id = R.id.plp_2x2_layout;
      RelativeLayout plp2x2Layout = rootView.findViewById(id);
      if (plp2x2Layout == null) {
        break missingId;
      }

      id = R.id.plp_3x4_layout;
      ConstraintLayout plp3x4Layout = rootView.findViewById(id);
      if (plp3x4Layout == null) {
        break missingId;
      }

      id = R.id.price_1x1_layout;
      ConstraintLayout price1x1Layout = rootView.findViewById(id);
      if (price1x1Layout == null) {
        break missingId;
      }

      id = R.id.product_1x1_buy_btn;
      // The generic findViewById casts to the declared type, so a view with this ID but of another
      // class throws ClassCastException instead of taking the missing-view path.
      FloatingActionButton product1x1BuyBtn = rootView.findViewById(id);
      if (product1x1BuyBtn == null) {
        break missingId;
      }

      id = R.id.product_1x1_image;
      AppCompatImageView product1x1Image = rootView.findViewById(id);
      if (product1x1Image == null) {
        break missingId;
      }

      id = R.id.product_1x1_notify_me_btn;
      NotifyMeFabView product1x1NotifyMeBtn = rootView.findViewById(id);
      if (product1x1NotifyMeBtn == null) {
        break missingId;
      }

      id = R.id.product_1x1_overlay;
      AppCompatTextView product1x1Overlay = rootView.findViewById(id);
      if (product1x1Overlay == null) {
        break missingId;
      }

      id = R.id.product_1x1_price;
      PriceView product1x1Price = rootView.findViewById(id);
      if (product1x1Price == null) {
        break missingId;
      }

      id = R.id.product_1x1_primary_overlay;
      AppCompatTextView product1x1PrimaryOverlay = rootView.findViewById(id);
      if (product1x1PrimaryOverlay == null) {
        break missingId;
      }

      id = R.id.product_1x1_share;
      AppCompatImageView product1x1Share = rootView.findViewById(id);
      if (product1x1Share == null) {
        break missingId;
      }

      id = R.id.product_1x1_swatch_preview;
      SwatchPreview product1x1SwatchPreview = rootView.findViewById(id);
      if (product1x1SwatchPreview == null) {
        break missingId;
      }

      id = R.id.product_1x1_title;
      AppCompatTextView product1x1Title = rootView.findViewById(id);
      if (product1x1Title == null) {
        break missingId;
      }

      id = R.id.product_1x1_title_second_line;
      AppCompatTextView product1x1TitleSecondLine = rootView.findViewById(id);
      if (product1x1TitleSecondLine == null) {
        break missingId;
      }

      id = R.id.product_1x1_wishlist;
      WishlistHeartView product1x1Wishlist = rootView.findViewById(id);
      if (product1x1Wishlist == null) {
        break missingId;
      }

      id = R.id.product_2x2_overlay;
      AppCompatTextView product2x2Overlay = rootView.findViewById(id);
      if (product2x2Overlay == null) {
        break missingId;
      }

      id = R.id.product_sales_tag_1x1;
      AppCompatTextView productSalesTag1x1 = rootView.findViewById(id);
      if (productSalesTag1x1 == null) {
        break missingId;
      }

      id = R.id.product_sales_tag_2x2;
      AppCompatTextView productSalesTag2x2 = rootView.findViewById(id);
      if (productSalesTag2x2 == null) {
        break missingId;
      }

      // The 3x4 set has only these two lookups besides its container.
      id = R.id.row_3x4_image;
      AppCompatImageView row3x4Image = rootView.findViewById(id);
      if (row3x4Image == null) {
        break missingId;
      }

      id = R.id.row_3x4_price;
      PriceView row3x4Price = rootView.findViewById(id);
      if (row3x4Price == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_image;
      AppCompatImageView rowProduct2x2Image = rootView.findViewById(id);
      if (rowProduct2x2Image == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_notify_me;
      NotifyMeView rowProduct2x2NotifyMe = rootView.findViewById(id);
      if (rowProduct2x2NotifyMe == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_plp_double_swatch_preview;
      SwatchPreview rowProduct2x2PlpDoubleSwatchPreview = rootView.findViewById(id);
      if (rowProduct2x2PlpDoubleSwatchPreview == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_price;
      PriceView rowProduct2x2Price = rootView.findViewById(id);
      if (rowProduct2x2Price == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_primary_overlay;
      AppCompatTextView rowProduct2x2PrimaryOverlay = rootView.findViewById(id);
      if (rowProduct2x2PrimaryOverlay == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_product_set_text;
      AppCompatTextView rowProduct2x2ProductSetText = rootView.findViewById(id);
      if (rowProduct2x2ProductSetText == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_title;
      AppCompatTextView rowProduct2x2Title = rootView.findViewById(id);
      if (rowProduct2x2Title == null) {
        break missingId;
      }

      id = R.id.row_product_2x2_wishlist;
      WishlistHeartView rowProduct2x2Wishlist = rootView.findViewById(id);
      if (rowProduct2x2Wishlist == null) {
        break missingId;
      }

      // A container inside the 2x2 set, looked up by its own ID like any leaf view.
      id = R.id.row_product_2x2_wishlist_notify_container;
      ConstraintLayout rowProduct2x2WishlistNotifyContainer = rootView.findViewById(id);
      if (rowProduct2x2WishlistNotifyContainer == null) {
        break missingId;
      }

      // Last lookup; the FrameLayout cast is attempted only after all thirty-six succeed.
      id = R.id.row_product_3_product_set_text;
      AppCompatTextView rowProduct3ProductSetText = rootView.findViewById(id);
      if (rowProduct3ProductSetText == null) {
        break missingId;
      }

      // Arguments follow the constructor order, which matches the lookup order. Swapping two of
      // the same type, such as two PriceViews, would still compile and assign views to the wrong
      // fields.
      return new RowPlpBinding((FrameLayout) rootView, comingSoonSpace, discountPercentage1x1Text,
          discountPercentage2x2Text, fabContainer, fabSpace, fromTextLayout, plp1x1Layout,
          plp2x2Layout, plp3x4Layout, price1x1Layout, product1x1BuyBtn, product1x1Image,
          product1x1NotifyMeBtn, product1x1Overlay, product1x1Price, product1x1PrimaryOverlay,
          product1x1Share, product1x1SwatchPreview, product1x1Title, product1x1TitleSecondLine,
          product1x1Wishlist, product2x2Overlay, productSalesTag1x1, productSalesTag2x2,
          row3x4Image, row3x4Price, rowProduct2x2Image, rowProduct2x2NotifyMe,
          rowProduct2x2PlpDoubleSwatchPreview, rowProduct2x2Price, rowProduct2x2PrimaryOverlay,
          rowProduct2x2ProductSetText, rowProduct2x2Title, rowProduct2x2Wishlist,
          rowProduct2x2WishlistNotifyContainer, rowProduct3ProductSetText);
    }
    // getResourceName gives the full name as package:id/entry. Example: a row_plp lacking
    // product_1x1_share but holding every earlier ID passes the first sixteen checks and breaks
    // with id set to R.id.product_1x1_share, so the message ends in id/product_1x1_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

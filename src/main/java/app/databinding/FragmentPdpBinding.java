/*
 * Gives typed, final references to the views of the fragment_pdp layout, so callers need no
 * lookups of their own. inflate builds the layout without attaching it, adds it to the parent only
 * when asked, and hands the result to bind. bind looks up each required view by ID in a fixed
 * order and stops at the first one it cannot find, throwing an exception that names that ID. Only
 * when every lookup succeeds does it call the constructor, which just stores what it is given. The
 * root view must be a CoordinatorLayout, and it is exposed both as root and as coordinatorLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.shop.ProductSetView;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.app.views.NotifyMeFabView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Instances are meant to come from bind or inflate, which guarantee that every field is a view
 * actually found under the root. All fields are final, so a binding stays tied to the view tree it
 * was built from.
 */
public final class FragmentPdpBinding {
  @NonNull
  public final ProgressBar ancillaryProgress;

  @NonNull
  public final RecyclerView ancillaryRecycler;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView callOutMessage;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final ContentAssetView contentAsset;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ViewPager2 imagePager;

  @NonNull
  public final ConstraintLayout imgContent;

  @NonNull
  public final LinearLayout infoButtons;

  @NonNull
  public final AppCompatTextView nameLabel;

  @NonNull
  public final AppCompatTextView nameLabelAbove;

  @NonNull
  public final AppCompatTextView nameLabelBelow;

  @NonNull
  public final ConstraintLayout namePriceTitles;

  @NonNull
  public final NotifyMeFabView notifyMeFab;

  @NonNull
  public final ImageDotsIndicatorView pagerIndicator;

  @NonNull
  public final ContentAssetView paymentCalculatorContentAsset;

  /**
   * Not looked up by ID: bind fills this with the root view itself, so it is the same object as
   * root and getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Declared as a plain View, so bind accepts any view type carrying the pdp_divider ID.
   */
  @NonNull
  public final View pdpDivider;

  @NonNull
  public final ZeroStateView pdpZeroStateView;

  @NonNull
  public final LinearLayout priceAndTitle;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final AppCompatTextView productPrimaryOverlay;

  @NonNull
  public final AppCompatTextView productSaleTag;

  @NonNull
  public final ProductSetView productSet;

  @NonNull
  public final AppCompatTextView productSetTextView;

  @NonNull
  public final MaterialTextView productTitle;

  @NonNull
  public final ProgressBar progress;

  /**
   * Filled from the view with ID share_product.
   */
  @NonNull
  public final AppCompatImageButton shareProductButton;

  @NonNull
  public final RecyclerView swatchRecycler;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView vatText;

  /**
   * Filled from the view with ID visual_search_image; veldeNixText below is filled from
   * visual_search_text.
   */
  @NonNull
  public final AppCompatImageView veldeNixImage;

  @NonNull
  public final AppCompatTextView veldeNixText;

  @NonNull
  public final WishlistHeartView wishlist;

  public FragmentPdpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar ancillaryProgress, @NonNull RecyclerView ancillaryRecycler,
      @NonNull AppBarLayout appBar, @NonNull AppCompatTextView callOutMessage,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull ContentAssetView contentAsset,
      @NonNull RelativeLayout contentLayout, @NonNull NestedScrollView contentScroll,
      @NonNull FloatingActionButton fab, @NonNull AppCompatImageView image,
      @NonNull ViewPager2 imagePager, @NonNull ConstraintLayout imgContent,
      @NonNull LinearLayout infoButtons, @NonNull AppCompatTextView nameLabel,
      @NonNull AppCompatTextView nameLabelAbove, @NonNull AppCompatTextView nameLabelBelow,
      @NonNull ConstraintLayout namePriceTitles, @NonNull NotifyMeFabView notifyMeFab,
      @NonNull ImageDotsIndicatorView pagerIndicator,
      @NonNull ContentAssetView paymentCalculatorContentAsset,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View pdpDivider,
      @NonNull ZeroStateView pdpZeroStateView, @NonNull LinearLayout priceAndTitle,
      @NonNull PriceView priceView, @NonNull AppCompatTextView productPrimaryOverlay,
      @NonNull AppCompatTextView productSaleTag, @NonNull ProductSetView productSet,
      @NonNull AppCompatTextView productSetTextView, @NonNull MaterialTextView productTitle,
      @NonNull ProgressBar progress, @NonNull AppCompatImageButton shareProductButton,
      @NonNull RecyclerView swatchRecycler, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView vatText, @NonNull AppCompatImageView veldeNixImage,
      @NonNull AppCompatTextView veldeNixText, @NonNull WishlistHeartView wishlist) {
    // root is assigned here even though its field is declared after the constructor; where a field
    // is declared in the class does not matter for this assignment.
    this.root = rootView;
    this.ancillaryProgress = ancillaryProgress;
    this.ancillaryRecycler = ancillaryRecycler;
    this.appBar = appBar;
    this.callOutMessage = callOutMessage;
    this.collapsingLayout = collapsingLayout;
    this.contentAsset = contentAsset;
    this.contentLayout = contentLayout;
    this.contentScroll = contentScroll;
    this.fab = fab;
    this.image = image;
    this.imagePager = imagePager;
    this.imgContent = imgContent;
    this.infoButtons = infoButtons;
    this.nameLabel = nameLabel;
    this.nameLabelAbove = nameLabelAbove;
    this.nameLabelBelow = nameLabelBelow;
    this.namePriceTitles = namePriceTitles;
    this.notifyMeFab = notifyMeFab;
    this.pagerIndicator = pagerIndicator;
    this.paymentCalculatorContentAsset = paymentCalculatorContentAsset;
    this.coordinatorLayout = coordinatorLayout;
    this.pdpDivider = pdpDivider;
    this.pdpZeroStateView = pdpZeroStateView;
    this.priceAndTitle = priceAndTitle;
    this.priceView = priceView;
    this.productPrimaryOverlay = productPrimaryOverlay;
    this.productSaleTag = productSaleTag;
    this.productSet = productSet;
    this.productSetTextView = productSetTextView;
    this.productTitle = productTitle;
    this.progress = progress;
    this.shareProductButton = shareProductButton;
    this.swatchRecycler = swatchRecycler;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vatText = vatText;
    this.veldeNixImage = veldeNixImage;
    this.veldeNixText = veldeNixText;
    this.wishlist = wishlist;
  }

  /**
   * Top-level view the binding was built from; every other field was found under it or, for
   * coordinatorLayout, is the same object.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced to add the
   * view, so a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root rather than parent, which bind
    // needs. parent is still passed so the root's layout_ attributes can be turned into
    // LayoutParams for that parent type.
    View root = inflater.inflate(R.layout.fragment_pdp, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, so the view handed to bind is the same whether or
      // not it was added.
      parent.addView(root);
    }
    // A missing view surfaces here as the exception thrown by bind, after the view may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate, as long as it is a CoordinatorLayout containing
   * every listed ID. Lookups run in declaration order, so when several views are missing only the
   * first is named; for example, a layout lacking both app_bar and toolbar reports app_bar.
   */
  @NonNull
  public static FragmentPdpBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup breaks out to the exception code after it, and the only
    // normal exit is the return at its end, so the constructor is never reached with a null view.
    missingId: {
      id = R.id.ancillary_progress;
      ProgressBar ancillaryProgress = rootView.findViewById(id);
      if (ancillaryProgress == null) {
        break missingId;
      }

      id = R.id.ancillary_recycler;
      RecyclerView ancillaryRecycler = rootView.findViewById(id);
      if (ancillaryRecycler == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.call_out_message;
      AppCompatTextView callOutMessage = rootView.findViewById(id);
      if (callOutMessage == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = rootView.findViewById(id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.content_asset;
      ContentAssetView contentAsset = rootView.findViewById(id);
      if (contentAsset == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      // Written with the full class name, but it is the same R class imported above, so this
      // resolves against the same ID table as the other lookups.
      id = com.lanvetro.coast.R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_pager;
      ViewPager2 imagePager = rootView.findViewById(id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.img_content;
      ConstraintLayout imgContent = rootView.findViewById(id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.info_buttons;
      LinearLayout infoButtons = rootView.findViewById(id);
      if (infoButtons == null) {
        break missingId;
      }

      id = R.id.name_label;
      AppCompatTextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.name_label_above;
      AppCompatTextView nameLabelAbove = rootView.findViewById(id);
      if (nameLabelAbove == null) {
        break missingId;
      }

      id = R.id.name_label_below;
      AppCompatTextView nameLabelBelow = rootView.findViewById(id);
      if (nameLabelBelow == null) {
        break missingId;
      }

      id = R.id.name_price_titles;
      ConstraintLayout namePriceTitles = rootView.findViewById(id);
      if (namePriceTitles == null) {
        break missingId;
      }

      id = R.id.notify_me_fab;
      NotifyMeFabView notifyMeFab = rootView.findViewById(id);
      if (notifyMeFab == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      ImageDotsIndicatorView pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.payment_calculator_content_asset;
      ContentAssetView paymentCalculatorContentAsset = rootView.findViewById(id);
      if (paymentCalculatorContentAsset == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is not updated and no null check follows. A root of another
      // type fails here with a ClassCastException rather than the missing-view exception.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.pdp_divider;
      View pdpDivider = rootView.findViewById(id);
      if (pdpDivider == null) {
        break missingId;
      }

      id = R.id.pdpZeroStateView;
      ZeroStateView pdpZeroStateView = rootView.findViewById(id);
      if (pdpZeroStateView == null) {
        break missingId;
      }

      id = R.id.price_and_title;
      LinearLayout priceAndTitle = rootView.findViewById(id);
      if (priceAndTitle == null) {
        break missingId;
      }

      id = R.id.price_view;
      PriceView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.product_primary_overlay;
      AppCompatTextView productPrimaryOverlay = rootView.findViewById(id);
      if (productPrimaryOverlay == null) {
        break missingId;
      }

      id = R.id.product_sale_tag;
      AppCompatTextView productSaleTag = rootView.findViewById(id);
      if (productSaleTag == null) {
        break missingId;
      }

      id = R.id.product_set;
      ProductSetView productSet = rootView.findViewById(id);
      if (productSet == null) {
        break missingId;
      }

      id = R.id.product_set_text_view;
      AppCompatTextView productSetTextView = rootView.findViewById(id);
      if (productSetTextView == null) {
        break missingId;
      }

      id = R.id.product_title;
      MaterialTextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.share_product;
      AppCompatImageButton shareProductButton = rootView.findViewById(id);
      if (shareProductButton == null) {
        break missingId;
      }

      id = R.id.swatch_recycler;
      RecyclerView swatchRecycler = rootView.findViewById(id);
      if (swatchRecycler == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vat_text;
      AppCompatTextView vatText = rootView.findViewById(id);
      if (vatText == null) {
        break missingId;
      }

      id = R.id.visual_search_image;
      AppCompatImageView veldeNixImage = rootView.findViewById(id);
      if (veldeNixImage == null) {
        break missingId;
      }

      id = R.id.visual_search_text;
      AppCompatTextView veldeNixText = rootView.findViewById(id);
      if (veldeNixText == null) {
        break missingId;
      }

      id = R.id.wishlist;
      WishlistHeartView wishlist = rootView.findViewById(id);
      if (wishlist == null) {
        break missingId;
      }

      // Every looked-up view is non-null at this point, and the root reaches the constructor
      // twice, as root and as coordinatorLayout.
      return new FragmentPdpBinding((CoordinatorLayout) rootView, ancillaryProgress,
          ancillaryRecycler, appBar, callOutMessage, collapsingLayout, contentAsset, contentLayout,
          contentScroll, fab, image, imagePager, imgContent, infoButtons, nameLabel, nameLabelAbove,
          nameLabelBelow, namePriceTitles, notifyMeFab, pagerIndicator,
          paymentCalculatorContentAsset, coordinatorLayout, pdpDivider, pdpZeroStateView,
          priceAndTitle, priceView, productPrimaryOverlay, productSaleTag, productSet,
          productSetTextView, productTitle, progress, shareProductButton, swatchRecycler, tabLayout,
          toolbar, vatText, veldeNixImage, veldeNixText, wishlist);
    }
    // id holds the ID of the lookup that failed, because each step assigns it before searching.
    // getResourceName turns it into package:type/name form, for example package:id/toolbar, and
    // throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view in the add-to-basket dialog layout, so callers use fields
 * instead of looking views up by id. A caller either inflates the layout through one of the
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * finds each view by id and hands them all to the constructor. Lookup stops at the first absent
 * view and throws with that view's resource name. An instance from bind therefore exists only when
 * all 39 views were found and the root is a RelativeLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.QuantityStepper;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class AddBasketDialogBinding {
  /**
   * The root handed to the constructor as rootView; getRoot returns it, and bind fills it by
   * casting the view it was given.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LanvetroButton addToBasketButton;

  @NonNull
  public final AppCompatImageView addToBasketClose;

  @NonNull
  public final AppCompatTextView addedToBagText;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Bound from the id basketDialogInStockTV, the only camel-case id this class looks up.
   */
  @NonNull
  public final AppCompatTextView basketDialogInStockText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LanvetroButton cancelButton;

  @NonNull
  public final RecyclerView colourRecycler;

  /**
   * Bound from the id get_notified.
   */
  @NonNull
  public final AppCompatTextView getNotifiedText;

  @NonNull
  public final RelativeLayout lengthSizeContainer;

  @NonNull
  public final AppCompatTextView lengthSizeLabel;

  @NonNull
  public final RecyclerView lengthSizeRecycler;

  @NonNull
  public final LinearLayout mainButtonLayout;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ContentAssetView notifyMeBanner;

  @NonNull
  public final LanvetroButton notifyMeCancelButton;

  @NonNull
  public final LinearLayout notifyMeContainer;

  /**
   * Typed as a plain View, so the layout may use any view class under notify_me_divider without
   * the lookup in bind failing on a cast.
   */
  @NonNull
  public final View notifyMeDivider;

  @NonNull
  public final MaterialCheckBox notifyMeEmail;

  @NonNull
  public final RelativeLayout notifyMeLayout;

  @NonNull
  public final LanvetroButton notifyMeSubmitButton;

  @NonNull
  public final AppCompatTextView notifyMeText;

  /**
   * Bound from the id progress; progressBar below comes from progress_bar and is a separate view.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout quantityLayout;

  @NonNull
  public final QuantityStepper quantityStepper;

  /**
   * Bound from the id quantity_text_view.
   */
  @NonNull
  public final AppCompatTextView quantityText;

  @NonNull
  public final AppCompatTextView selectedVariationLabel;

  /**
   * A PriceView, though its id is selected_variation_price_label; the layout must declare that id
   * on a PriceView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PriceView selectedVariationPrice;

  @NonNull
  public final LanvetroButton sizeGuideLink;

  @NonNull
  public final RelativeLayout sizeLayout;

  @NonNull
  public final RecyclerView sizeRecycler;

  @NonNull
  public final AppCompatTextView sizeSelectedLabel;

  @NonNull
  public final LinearLayout successButtonLayout;

  @NonNull
  public final LanvetroButton successCheckoutButton;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final AppCompatTextView successProductLabel;

  @NonNull
  public final LanvetroButton successViewBagButton;

  @NonNull
  public final RelativeLayout variationLayout;

  public AddBasketDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LanvetroButton addToBasketButton, @NonNull AppCompatImageView addToBasketClose,
      @NonNull AppCompatTextView addedToBagText, @NonNull LottieAnimationView animationView,
      @NonNull AppCompatTextView basketDialogInStockText, @NonNull LinearLayout buttonLayout,
      @NonNull LanvetroButton cancelButton, @NonNull RecyclerView colourRecycler,
      @NonNull AppCompatTextView getNotifiedText, @NonNull RelativeLayout lengthSizeContainer,
      @NonNull AppCompatTextView lengthSizeLabel, @NonNull RecyclerView lengthSizeRecycler,
      @NonNull LinearLayout mainButtonLayout, @NonNull LinearLayout mainContainer,
      @NonNull ContentAssetView notifyMeBanner, @NonNull LanvetroButton notifyMeCancelButton,
      @NonNull LinearLayout notifyMeContainer, @NonNull View notifyMeDivider,
      @NonNull MaterialCheckBox notifyMeEmail, @NonNull RelativeLayout notifyMeLayout,
      @NonNull LanvetroButton notifyMeSubmitButton, @NonNull AppCompatTextView notifyMeText,
      @NonNull RelativeLayout progressLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout quantityLayout, @NonNull QuantityStepper quantityStepper,
      @NonNull AppCompatTextView quantityText, @NonNull AppCompatTextView selectedVariationLabel,
      @NonNull PriceView selectedVariationPrice, @NonNull LanvetroButton sizeGuideLink,
      @NonNull RelativeLayout sizeLayout, @NonNull RecyclerView sizeRecycler,
      @NonNull AppCompatTextView sizeSelectedLabel, @NonNull LinearLayout successButtonLayout,
      @NonNull LanvetroButton successCheckoutButton, @NonNull LinearLayout successLayout,
      @NonNull AppCompatTextView successProductLabel, @NonNull LanvetroButton successViewBagButton,
      @NonNull RelativeLayout variationLayout) {
    this.rootLayout = rootView;
    this.addToBasketButton = addToBasketButton;
    this.addToBasketClose = addToBasketClose;
    this.addedToBagText = addedToBagText;
    this.animationView = animationView;
    this.basketDialogInStockText = basketDialogInStockText;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.colourRecycler = colourRecycler;
    this.getNotifiedText = getNotifiedText;
    this.lengthSizeContainer = lengthSizeContainer;
    this.lengthSizeLabel = lengthSizeLabel;
    this.lengthSizeRecycler = lengthSizeRecycler;
    this.mainButtonLayout = mainButtonLayout;
    this.mainContainer = mainContainer;
    this.notifyMeBanner = notifyMeBanner;
    this.notifyMeCancelButton = notifyMeCancelButton;
    this.notifyMeContainer = notifyMeContainer;
    this.notifyMeDivider = notifyMeDivider;
    this.notifyMeEmail = notifyMeEmail;
    this.notifyMeLayout = notifyMeLayout;
    this.notifyMeSubmitButton = notifyMeSubmitButton;
    this.notifyMeText = notifyMeText;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.quantityLayout = quantityLayout;
    this.quantityStepper = quantityStepper;
    this.quantityText = quantityText;
    this.selectedVariationLabel = selectedVariationLabel;
    this.selectedVariationPrice = selectedVariationPrice;
    this.sizeGuideLink = sizeGuideLink;
    this.sizeLayout = sizeLayout;
    this.sizeRecycler = sizeRecycler;
    this.sizeSelectedLabel = sizeSelectedLabel;
    this.successButtonLayout = successButtonLayout;
    this.successCheckoutButton = successCheckoutButton;
    this.successLayout = successLayout;
    this.successProductLabel = successProductLabel;
    this.successViewBagButton = successViewBagButton;
    this.variationLayout = variationLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AddBasketDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBasketDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given, so the parent only
    // supplies layout params. Attaching is done afterwards with addView so that the layout's own
    // root is returned; LayoutInflater would return the parent instead if it attached.
    View root = inflater.inflate(R.layout.dialog_add_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The id lookups run only here, after any addView, so a layout missing a required view has
    // already been attached to the parent when the NullPointerException is thrown.
    return bind(root);
  }

  @NonNull
  public static AddBasketDialogBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding that view's id, skipping
    // the constructor call. For example, if colour_recycler is absent, the first seven lookups
    // succeed, id is left as R.id.colour_recycler, and the message names it. A view present under
    // the right id but of the wrong class throws ClassCastException at its assignment instead.
    missingId: {
      id = R.id.add_to_basket_button;
      LanvetroButton addToBasketButton = rootView.findViewById(id);
      if (addToBasketButton == null) {
        break missingId;
      }

      id = R.id.add_to_basket_close;
      AppCompatImageView addToBasketClose = rootView.findViewById(id);
      if (addToBasketClose == null) {
        break missingId;
      }

      id = R.id.added_to_bag_text_view;
      AppCompatTextView addedToBagText = rootView.findViewById(id);
      if (addedToBagText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.basketDialogInStockTV;
      AppCompatTextView basketDialogInStockText = rootView.findViewById(id);
      if (basketDialogInStockText == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so this lookup works like all
      // the others.
      id = com.lanvetro.coast.R.id.cancel_button;
      LanvetroButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.colour_recycler;
      RecyclerView colourRecycler = rootView.findViewById(id);
      if (colourRecycler == null) {
        break missingId;
      }

      id = R.id.get_notified;
      AppCompatTextView getNotifiedText = rootView.findViewById(id);
      if (getNotifiedText == null) {
        break missingId;
      }

      id = R.id.length_size_container;
      RelativeLayout lengthSizeContainer = rootView.findViewById(id);
      if (lengthSizeContainer == null) {
        break missingId;
      }

      id = R.id.length_size_label;
      AppCompatTextView lengthSizeLabel = rootView.findViewById(id);
      if (lengthSizeLabel == null) {
        break missingId;
      }

      id = R.id.length_size_recycler;
      RecyclerView lengthSizeRecycler = rootView.findViewById(id);
      if (lengthSizeRecycler == null) {
        break missingId;
      }

      id = R.id.main_button_layout;
      LinearLayout mainButtonLayout = rootView.findViewById(id);
      if (mainButtonLayout == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.notify_me_banner;
      ContentAssetView notifyMeBanner = rootView.findViewById(id);
      if (notifyMeBanner == null) {
        break missingId;
      }

      id = R.id.notify_me_cancel_button;
      LanvetroButton notifyMeCancelButton = rootView.findViewById(id);
      if (notifyMeCancelButton == null) {
        break missingId;
      }

      id = R.id.notify_me_container;
      LinearLayout notifyMeContainer = rootView.findViewById(id);
      if (notifyMeContainer == null) {
        break missingId;
      }

      id = R.id.notify_me_divider;
      View notifyMeDivider = rootView.findViewById(id);
      if (notifyMeDivider == null) {
        break missingId;
      }

      id = R.id.notify_me_email;
      MaterialCheckBox notifyMeEmail = rootView.findViewById(id);
      if (notifyMeEmail == null) {
        break missingId;
      }

      id = R.id.notify_me_layout;
      RelativeLayout notifyMeLayout = rootView.findViewById(id);
      if (notifyMeLayout == null) {
        break missingId;
      }

      id = R.id.notify_me_submit_button;
      LanvetroButton notifyMeSubmitButton = rootView.findViewById(id);
      if (notifyMeSubmitButton == null) {
        break missingId;
      }

      id = R.id.notify_me_text;
      AppCompatTextView notifyMeText = rootView.findViewById(id);
      if (notifyMeText == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quantity_layout;
      RelativeLayout quantityLayout = rootView.findViewById(id);
      if (quantityLayout == null) {
        break missingId;
      }

      id = R.id.quantity_stepper;
      QuantityStepper quantityStepper = rootView.findViewById(id);
      if (quantityStepper == null) {
        break missingId;
      }

      id = R.id.quantity_text_view;
      AppCompatTextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.selected_variation_label;
      AppCompatTextView selectedVariationLabel = rootView.findViewById(id);
      if (selectedVariationLabel == null) {
        break missingId;
      }

      id = R.id.selected_variation_price_label;
      PriceView selectedVariationPrice = rootView.findViewById(id);
      if (selectedVariationPrice == null) {
        break missingId;
      }

      // Despite the "label" in its id, this view must be a LanvetroButton.
      id = R.id.size_guide_link_label;
      LanvetroButton sizeGuideLink = rootView.findViewById(id);
      if (sizeGuideLink == null) {
        break missingId;
      }

      id = R.id.size_layout;
      RelativeLayout sizeLayout = rootView.findViewById(id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.size_recycler;
      RecyclerView sizeRecycler = rootView.findViewById(id);
      if (sizeRecycler == null) {
        break missingId;
      }

      id = R.id.size_selected_label;
      AppCompatTextView sizeSelectedLabel = rootView.findViewById(id);
      if (sizeSelectedLabel == null) {
        break missingId;
      }

      id = R.id.success_button_layout;
      LinearLayout successButtonLayout = rootView.findViewById(id);
      if (successButtonLayout == null) {
        break missingId;
      }

      id = R.id.success_checkout_button;
      LanvetroButton successCheckoutButton = rootView.findViewById(id);
      if (successCheckoutButton == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = rootView.findViewById(id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.success_product_label;
      AppCompatTextView successProductLabel = rootView.findViewById(id);
      if (successProductLabel == null) {
        break missingId;
      }

      id = R.id.success_view_bag_button;
      LanvetroButton successViewBagButton = rootView.findViewById(id);
      if (successViewBagButton == null) {
        break missingId;
      }

      id = R.id.variation_layout;
      RelativeLayout variationLayout = rootView.findViewById(id);
      if (variationLayout == null) {
        break missingId;
      }

      // Reached only when all 39 lookups returned non-null; the cast of rootView is the last check
      // and throws ClassCastException if the root is not a RelativeLayout.
      return new AddBasketDialogBinding((RelativeLayout) rootView, addToBasketButton,
          addToBasketClose, addedToBagText, animationView, basketDialogInStockText, buttonLayout,
          cancelButton, colourRecycler, getNotifiedText, lengthSizeContainer, lengthSizeLabel,
          lengthSizeRecycler, mainButtonLayout, mainContainer, notifyMeBanner, notifyMeCancelButton,
          notifyMeContainer, notifyMeDivider, notifyMeEmail, notifyMeLayout, notifyMeSubmitButton,
          notifyMeText, progressLayout, progressBar, quantityLayout, quantityStepper, quantityText,
          selectedVariationLabel, selectedVariationPrice, sizeGuideLink, sizeLayout, sizeRecycler,
          sizeSelectedLabel, successButtonLayout, successCheckoutButton, successLayout,
          successProductLabel, successViewBagButton, variationLayout);
    }
    // Reached only through a break, so id is the first missing view; getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no try block, and a
    // layout that does not match this class fails at binding time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

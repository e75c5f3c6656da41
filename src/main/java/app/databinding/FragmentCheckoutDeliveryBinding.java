/*
 * Wraps the checkout delivery layout in a typed holder of its fourteen child views plus its
 * LinearLayout root. inflate builds the view tree and hands it to bind. bind finds each child by
 * id in a fixed order and either returns a filled holder or throws naming the first child it could
 * not find. The holder keeps no other state and does no work after construction, so callers read
 * the public fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.checkout.delivery.views.AddressOverviewView;
import com.lanvetro.app.checkout.views.OverviewFooter;
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewView;
import com.lanvetro.app.home.profile.addressbook.views.AddressInputForm;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once. bind builds an instance only after all lookups succeed, but
 * the public constructor itself accepts whatever views it is given, nulls included.
 */
public final class FragmentCheckoutDeliveryBinding {
    /**
     * This is the same View that bind received, cast to LinearLayout, so the layout's top element
     * must be a LinearLayout.
     */
    public final LinearLayout root;
    public final AddressInputForm addressForm;
    public final LanvetroButton applyPromoButton;
    public final BagOverviewView bagOverview;
    public final AddressOverviewView deliveryAddressOverview;
    public final ContentAssetView deliveryContentAsset;
    public final AppCompatTextView noAddressLabel;
    public final RecyclerView deliveryOptionsRecycler;
    public final TextInputLayout giftCardInputLayout;
    public final AppCompatImageView icon;
    public final OverviewFooter overviewFooter;
    public final TextInputEditText promoCodeInput;
    public final AppCompatTextView promoCodeMessage;
    public final LinearLayout promoInformationLayout;
    public final TabLayout tabLayout;

    public FragmentCheckoutDeliveryBinding(final LinearLayout root, final AddressInputForm addressForm,
                                           final LanvetroButton applyPromoButton, final BagOverviewView bagOverview,
                                           final AddressOverviewView deliveryAddressOverview,
                                           final ContentAssetView deliveryContentAsset,
                                           final AppCompatTextView noAddressLabel,
                                           final RecyclerView deliveryOptionsRecycler,
                                           final TextInputLayout giftCardInputLayout,
                                           final AppCompatImageView icon, final OverviewFooter overviewFooter,
                                           final TextInputEditText promoCodeInput,
                                           final AppCompatTextView promoCodeMessage,
                                           final LinearLayout promoInformationLayout, final TabLayout tabLayout) {
        this.root = root;
        this.addressForm = addressForm;
        this.applyPromoButton = applyPromoButton;
        this.bagOverview = bagOverview;
        this.deliveryAddressOverview = deliveryAddressOverview;
        this.deliveryContentAsset = deliveryContentAsset;
        this.noAddressLabel = noAddressLabel;
        this.deliveryOptionsRecycler = deliveryOptionsRecycler;
        this.giftCardInputLayout = giftCardInputLayout;
        this.icon = icon;
        this.overviewFooter = overviewFooter;
        this.promoCodeInput = promoCodeInput;
        this.promoCodeMessage = promoCodeMessage;
        this.promoInformationLayout = promoInformationLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Returns the top-level view that inflate created, or the one passed to bind.
     */
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentCheckoutDeliveryBinding inflate(final LayoutInflater inflater,
                                                          final ViewGroup parent,
                                                          final boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets the inflater build layout
        // params from the parent without adding the view. The add happens below only when asked,
        // and then parent must be non-null because addView is called on it.
        final View root = inflater.inflate(R.layout.fragment_checkout_delivery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when a child is missing the root has already joined the
        // parent before the exception is thrown.
        return bind(root);
    }

    /**
     * Searches rootView and its descendants with findViewById and returns only when all fourteen
     * children are found. rootView must be a LinearLayout, or the cast in the return throws
     * ClassCastException.
     */
    public static FragmentCheckoutDeliveryBinding bind(final View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // A failed lookup uses break to leave this labeled block. The return inside it is skipped,
        // and the code after the block turns the current id into an error message.
        missingId: {
            // id is assigned before each lookup so that, at any break, it holds exactly the id
            // that was being sought.
            id = R.id.address_input_form;
            final AddressInputForm addressForm = rootView.findViewById(R.id.address_input_form);
            if (addressForm == null) {
                break missingId;
            }

            id = R.id.apply_promo_button;
            final LanvetroButton applyPromoButton = rootView.findViewById(R.id.apply_promo_button);
            if (applyPromoButton == null) {
                break missingId;
            }

            id = R.id.bag_overview;
            final BagOverviewView bagOverview = rootView.findViewById(R.id.bag_overview);
            if (bagOverview == null) {
                break missingId;
            }

            id = R.id.delivery_address_overview;
            final AddressOverviewView deliveryAddressOverview = rootView.findViewById(R.id.delivery_address_overview);
            if (deliveryAddressOverview == null) {
                break missingId;
            }

            id = R.id.delivery_checkout_content_asset;
            final ContentAssetView deliveryContentAsset = rootView.findViewById(R.id.delivery_checkout_content_asset);
            if (deliveryContentAsset == null) {
                break missingId;
            }

            id = R.id.delivery_options_no_address_label;
            final AppCompatTextView noAddressLabel = rootView.findViewById(R.id.delivery_options_no_address_label);
            if (noAddressLabel == null) {
                break missingId;
            }

            id = R.id.delivery_options_recycler;
            final RecyclerView deliveryOptionsRecycler = rootView.findViewById(R.id.delivery_options_recycler);
            if (deliveryOptionsRecycler == null) {
                break missingId;
            }

            id = R.id.gift_card_input_layout;
            final TextInputLayout giftCardInputLayout = rootView.findViewById(R.id.gift_card_input_layout);
            if (giftCardInputLayout == null) {
                break missingId;
            }

            // The app's R holds this id too (the code named it through a library's R class).
            id = R.id.icon;
            final AppCompatImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.overview_footer;
            final OverviewFooter overviewFooter = rootView.findViewById(R.id.overview_footer);
            if (overviewFooter == null) {
                break missingId;
            }

            id = R.id.promo_code_input;
            final TextInputEditText promoCodeInput = rootView.findViewById(R.id.promo_code_input);
            if (promoCodeInput == null) {
                break missingId;
            }

            id = R.id.promo_code_message;
            final AppCompatTextView promoCodeMessage = rootView.findViewById(R.id.promo_code_message);
            if (promoCodeMessage == null) {
                break missingId;
            }

            id = R.id.promo_information_layout;
            final LinearLayout promoInformationLayout = rootView.findViewById(R.id.promo_information_layout);
            if (promoInformationLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            final TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            if (tabLayout == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. Arguments bind by position
            // and several share a type (two AppCompatTextView, two LinearLayout), so a swapped
            // pair would still compile but put the wrong view in a field.
            return new FragmentCheckoutDeliveryBinding(
                    (LinearLayout) rootView
                    , addressForm
                    , applyPromoButton
                    , bagOverview
                    , deliveryAddressOverview
                    , deliveryContentAsset
                    , noAddressLabel
                    , deliveryOptionsRecycler
                    , giftCardInputLayout
                    , icon
                    , overviewFooter
                    , promoCodeInput
                    , promoCodeMessage
                    , promoInformationLayout
                    , tabLayout
            );
        }
        // Example: if only bag_overview is absent, the address form and promo button lookups pass
        // and id holds R.id.bag_overview at the break. getResourceName then gives the qualified
        // name, in the form package:id/bag_overview. getResourceName throws
        // Resources.NotFoundException if id is not a known resource.
        final String missingId = rootView.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers of bind and inflate need no
        // throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

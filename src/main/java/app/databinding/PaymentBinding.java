/*
 * Abstract data-binding base for fragment_checkout_payment. It keeps a final reference to each
 * view of the checkout payment screen, handed in by a concrete subclass through one long
 * constructor. It also holds four bound variables (basket, cash-on-delivery fee, payment button
 * callback and payment method listener) with plain getters and abstract setters. inflate goes
 * through ViewDataBinding.inflateInternal with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView;
import com.lanvetro.app.checkout.payment.views.storecredit.StoreCreditView;
import com.lanvetro.app.checkout.views.OverviewFooter;
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

import app.checkout.giftcertificate.paymentoptions.MessageListener;

/**
 * Binding for fragment_checkout_payment: gift card and store credit entry, the billing and
 * delivery summaries, the payment host and the footer, plus the variables the payment host takes.
 * Each view field is named after its id; checkoutPaymentLayout is the root and paymentHostView
 * the payment host.
 */
public abstract class PaymentBinding extends ViewDataBinding {
    /**
     * Fields are listed in alphabetical order of name, the same order as the constructor
     * parameters and assignments.
     */
    public final LanvetroButton addBillingAddressButton;
    public final LanvetroButton applyPromoButton;
    public final BagOverviewView bagOverview;
    /**
     * A plain View with no text, only a divider in the balance area.
     */
    public final View balanceDivider;
    public final AppCompatTextView billingAddressLabel;
    public final AppCompatTextView billingAddressNumber;
    public final CardView billingAddressOverviewLayout;
    public final AppCompatTextView billingAddressPrefix;
    public final AppCompatTextView billingAddressTitle;
    /**
     * Despite its name this is a LinearLayout container, not a text view; the number text itself
     * is billingAddressNumber.
     */
    public final LinearLayout billingPhoneNumber;
    public final LanvetroButton changeBillingAddressButton;
    public final LanvetroButton changeDeliveryAddressButton;
    public final LanvetroButton changeDeliveryOptionButton;
    public final LanvetroButton checkGiftCardBalanceButton;
    /**
     * The root of the layout, per the class comment; it is also passed separately as view to
     * ViewDataBinding.
     */
    public final LinearLayout checkoutPaymentLayout;
    public final AppCompatTextView deliveryAddressLabel;
    public final AppCompatTextView deliveryOptionDescription;
    public final AppCompatTextView deliveryOptionPrice;
    public final AppCompatTextView deliveryOptionTitle;
    /**
     * A RelativeLayout group that holds the PIN error call to action, while findPinCta is the
     * button itself.
     */
    public final RelativeLayout errorPinCtaLayout;
    public final LanvetroButton findPinCta;
    public final MaterialTextView giftCardBalanceText;
    public final MaterialTextView giftCardBalanceTitleText;
    public final TextInputEditText giftCardEditText;
    public final MaterialTextView giftCardError;
    public final TextInputLayout giftCardInputLayout;
    public final CardView giftCardLayout;
    public final TextInputEditText giftCardPinEditText;
    public final TextInputLayout giftCardPinInputLayout;
    /**
     * A RecyclerView with no adapter set here; whatever fills it does so outside this binding.
     */
    public final RecyclerView giftCardRecycler;
    /**
     * The field name is spelled gitVoucherTitle and must be used exactly so by callers.
     */
    public final AppCompatTextView gitVoucherTitle;
    public final AppCompatImageView icon;
    public final OverviewFooter overviewFooter;
    /**
     * A CardView kept separately from overviewFooter, which is an OverviewFooter.
     */
    public final CardView overviewFooterView;
    /**
     * The payment host, which the four bound variables below relate to according to the class
     * comment.
     */
    public final PaymentHostView paymentHostView;
    public final CardView paymentView;
    public final AppCompatTextView phoneNumberLabel;
    public final AppCompatTextView phoneNumberPrefix;
    public final AppCompatTextView promoMessage;
    public final CardView storeCreditLayout;
    public final StoreCreditView storeCreditView;
    public final TermsAndPrivacy termsPrivacyLayout;
    /**
     * The four bound variables are protected, written only by the subclass setters and read
     * through the getters; each is null until set.
     */
    protected Basket basket;
    /**
     * Typed as PDPProduct although it names a fee, so callers pass a product object here, not a
     * number.
     */
    protected PDPProduct cashOnDeliveryFee;
    protected View.OnClickListener paymentButtonCallback;
    protected MessageListener paymentMethodListener;

    /**
     * Parameters follow the alphabetical order of the fields. Many share a type (LanvetroButton,
     * AppCompatTextView, CardView), so two swapped arguments still compile but bind the wrong
     * views.
     */
    public PaymentBinding(Object obj, View view, int i,
            LanvetroButton addBillingAddressButton,
            LanvetroButton applyPromoButton,
            BagOverviewView bagOverview,
            View balanceDivider,
            AppCompatTextView billingAddressLabel,
            AppCompatTextView billingAddressNumber,
            CardView billingAddressOverviewLayout,
            AppCompatTextView billingAddressPrefix,
            AppCompatTextView billingAddressTitle,
            LinearLayout billingPhoneNumber,
            LanvetroButton changeBillingAddressButton,
            LanvetroButton changeDeliveryAddressButton,
            LanvetroButton changeDeliveryOptionButton,
            LanvetroButton checkGiftCardBalanceButton,
            LinearLayout checkoutPaymentLayout,
            AppCompatTextView deliveryAddressLabel,
            AppCompatTextView deliveryOptionDescription,
            AppCompatTextView deliveryOptionPrice,
            AppCompatTextView deliveryOptionTitle,
            RelativeLayout errorPinCtaLayout,
            LanvetroButton findPinCta,
            MaterialTextView giftCardBalanceText,
            MaterialTextView giftCardBalanceTitleText,
            TextInputEditText giftCardEditText,
            MaterialTextView giftCardError,
            TextInputLayout giftCardInputLayout,
            CardView giftCardLayout,
            TextInputEditText giftCardPinEditText,
            TextInputLayout giftCardPinInputLayout,
            RecyclerView giftCardRecycler,
            AppCompatTextView gitVoucherTitle,
            AppCompatImageView icon,
            OverviewFooter overviewFooter,
            CardView overviewFooterView,
            PaymentHostView paymentHostView,
            CardView paymentView,
            AppCompatTextView phoneNumberLabel,
            AppCompatTextView phoneNumberPrefix,
            AppCompatTextView promoMessage,
            CardView storeCreditLayout,
            StoreCreditView storeCreditView,
            TermsAndPrivacy termsPrivacyLayout) {
        // obj, view and i go unchanged to ViewDataBinding; everything after them is a view
        // reference.
        super(obj, view, i);
        this.addBillingAddressButton = addBillingAddressButton;
        this.applyPromoButton = applyPromoButton;
        this.bagOverview = bagOverview;
        this.balanceDivider = balanceDivider;
        this.billingAddressLabel = billingAddressLabel;
        this.billingAddressNumber = billingAddressNumber;
        this.billingAddressOverviewLayout = billingAddressOverviewLayout;
        this.billingAddressPrefix = billingAddressPrefix;
        this.billingAddressTitle = billingAddressTitle;
        this.billingPhoneNumber = billingPhoneNumber;
        this.changeBillingAddressButton = changeBillingAddressButton;
        this.changeDeliveryAddressButton = changeDeliveryAddressButton;
        this.changeDeliveryOptionButton = changeDeliveryOptionButton;
        this.checkGiftCardBalanceButton = checkGiftCardBalanceButton;
        this.checkoutPaymentLayout = checkoutPaymentLayout;
        this.deliveryAddressLabel = deliveryAddressLabel;
        this.deliveryOptionDescription = deliveryOptionDescription;
        this.deliveryOptionPrice = deliveryOptionPrice;
        this.deliveryOptionTitle = deliveryOptionTitle;
        this.errorPinCtaLayout = errorPinCtaLayout;
        this.findPinCta = findPinCta;
        this.giftCardBalanceText = giftCardBalanceText;
        this.giftCardBalanceTitleText = giftCardBalanceTitleText;
        this.giftCardEditText = giftCardEditText;
        this.giftCardError = giftCardError;
        this.giftCardInputLayout = giftCardInputLayout;
        this.giftCardLayout = giftCardLayout;
        this.giftCardPinEditText = giftCardPinEditText;
        this.giftCardPinInputLayout = giftCardPinInputLayout;
        this.giftCardRecycler = giftCardRecycler;
        this.gitVoucherTitle = gitVoucherTitle;
        this.icon = icon;
        this.overviewFooter = overviewFooter;
        this.overviewFooterView = overviewFooterView;
        this.paymentHostView = paymentHostView;
        this.paymentView = paymentView;
        this.phoneNumberLabel = phoneNumberLabel;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.promoMessage = promoMessage;
        this.storeCreditLayout = storeCreditLayout;
        this.storeCreditView = storeCreditView;
        this.termsPrivacyLayout = termsPrivacyLayout;
    }

    public Basket getBasket() {
        return basket;
    }

    /**
     * Abstract: storing the basket and scheduling a rebind are left to the concrete subclass.
     */
    public abstract void setBasket(Basket basket);

    public PDPProduct getCashOnDeliveryFee() {
        return cashOnDeliveryFee;
    }

    /**
     * Abstract like the other setters; the getter returns the last value set, or null.
     */
    public abstract void setCashOnDeliveryFee(PDPProduct cashOnDeliveryFee);

    public View.OnClickListener getPaymentButtonCallback() {
        return paymentButtonCallback;
    }

    /**
     * A plain View.OnClickListener; which view receives it is decided by the subclass's bindings.
     */
    public abstract void setPaymentButtonCallback(View.OnClickListener paymentButtonCallback);

    public MessageListener getPaymentMethodListener() {
        return paymentMethodListener;
    }

    /**
     * Takes a MessageListener; the getter returns it unchanged.
     */
    public abstract void setPaymentMethodListener(MessageListener paymentMethodListener);

    /**
     * When z is true the inflated root is attached to viewGroup; the default component supplies
     * any binding adapters.
     */
    public static PaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_checkout_payment, viewGroup, z,
                DataBindingUtil.getDefaultComponent());
    }
}

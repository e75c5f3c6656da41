/*
 * Implements PaymentBinding for a checkout layout. It collects the layout's views into a 42-slot
 * array and hands them, cast and reordered, to the superclass constructor. Each of the four
 * setters stores its value, ORs in one dirty bit under the instance lock, notifies property
 * callbacks and asks for a rebind. executeBindings() later takes and clears the bits and forwards
 * to paymentHostView only the variables whose own bit or the rebind bit is set. Setter calls made
 * before the first pass are never lost, because the constructor ends with invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

/**
 * Binds the checkout payment layout. Only the four payment variables are forwarded, all to
 * paymentHostView; the other views are handed to the superclass as they are.
 */
public class CheckoutPaymentBinding extends PaymentBinding {
    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the bindings array for ids 2 through 41. Slots 0 and 1
     * are not listed; mapBindings fills those from the views' binding tags rather than from this
     * table.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Every slot here must be unique and below 42, the array length passed to mapBindings. If
        // a slot were repeated, two views would compete for one entry.
        sparseIntArray.put(R.id.store_credit_layout, 2);
        sViewsWithIds.put(R.id.store_credit_view, 3);
        sViewsWithIds.put(R.id.gift_card_layout, 4);
        sViewsWithIds.put(R.id.git_voucher_title, 5);
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.gift_card_input_layout, 7);
        sViewsWithIds.put(R.id.gift_card_edit_text, 8);
        sViewsWithIds.put(R.id.gift_card_pin_input_layout, 9);
        sViewsWithIds.put(R.id.gift_card_pin_edit_text, 10);
        sViewsWithIds.put(R.id.error_pin_cta_layout, 11);
        sViewsWithIds.put(R.id.gift_card_error, 12);
        sViewsWithIds.put(R.id.find_pin_cta, 13);
        sViewsWithIds.put(R.id.apply_promo_button, 14);
        sViewsWithIds.put(R.id.check_gift_card_balance_button, 15);
        sViewsWithIds.put(R.id.gift_card_balance_title_text, 16);
        sViewsWithIds.put(R.id.gift_card_balance_text, 17);
        sViewsWithIds.put(R.id.balance_divider, 18);
        sViewsWithIds.put(R.id.promo_message, 19);
        sViewsWithIds.put(R.id.gift_card_recycler, 20);
        sViewsWithIds.put(R.id.billing_address_overview_layout, 21);
        sViewsWithIds.put(R.id.billing_address_title, 22);
        sViewsWithIds.put(R.id.change_billing_address_button, 23);
        sViewsWithIds.put(R.id.billing_address_label, 24);
        sViewsWithIds.put(R.id.billing_phone_number, 25);
        sViewsWithIds.put(R.id.billing_address_prefix, 26);
        sViewsWithIds.put(R.id.billing_address_number, 27);
        sViewsWithIds.put(R.id.add_billing_address_button, 28);
        sViewsWithIds.put(R.id.change_delivery_address_button, 29);
        sViewsWithIds.put(R.id.delivery_address_label, 30);
        sViewsWithIds.put(R.id.phone_number_prefix, 31);
        sViewsWithIds.put(R.id.phone_number_label, 32);
        sViewsWithIds.put(R.id.change_delivery_option_button, 33);
        sViewsWithIds.put(R.id.delivery_option_price, 34);
        sViewsWithIds.put(R.id.delivery_option_title, 35);
        sViewsWithIds.put(R.id.delivery_option_description, 36);
        sViewsWithIds.put(R.id.bag_overview, 37);
        sViewsWithIds.put(R.id.overview_footer_view, 38);
        sViewsWithIds.put(R.id.overview_footer, 39);
        sViewsWithIds.put(R.id.payment_view, 40);
        sViewsWithIds.put(R.id.terms_privacy_layout, 41);
    }
    /**
     * Dirty bits: 1 payment button callback, 2 payment method listener, 4 basket, 8 cash on
     * delivery fee, 16 rebind everything. Starting at -1 sets every bit, so hasPendingBindings() reports pending
     * work before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a flag set on another thread is
        // seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so earlier per-variable bits are dropped. This loses nothing,
        // because 16 is in all four masks executeBindings() tests.
        synchronized (this) {
                mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so no field change can arrive. Returning
        // false requests no rebind.
        return false;
    }

    @Override
    public void setBasket(Basket VMBasket) {
        // The field is assigned before the bit is set, so a pass that sees bit 4 already finds the
        // new basket in place.
        this.basket = VMBasket;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        // The number is the property id that registered property-change callbacks receive for this
        // variable.
        notifyPropertyChanged(3);
        // requestRebind schedules executeBindings() instead of running it. Several setter calls in
        // a row therefore collapse into one pass, with their bits ORed together.
        super.requestRebind();
    }
    @Override
    public void setCashOnDeliveryFee(PDPProduct CashOnDeliveryFee) {
        // Bit 8 pairs with the rebind bit 16 in the 0x18 mask in executeBindings().
        this.cashOnDeliveryFee = CashOnDeliveryFee;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPaymentButtonCallback(android.view.View.OnClickListener PaymentButtonCallback) {
        // Bit 1 pairs with 16 in the 0x11 mask.
        this.paymentButtonCallback = PaymentButtonCallback;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setPaymentMethodListener(app.checkout.giftcertificate.paymentoptions.MessageListener PaymentMethodListener) {
        // Bit 2 pairs with 16 in the 0x12 mask.
        this.paymentMethodListener = PaymentMethodListener;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The flags are taken and cleared in one locked step. A setter racing with this pass then
        // sets its bit in the fresh word and gets its own later pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared. A value set in between is pushed now
        // and again on the next pass, which only repeats a call.
        android.view.View.OnClickListener paymentButtonCallback = this.paymentButtonCallback;
        app.checkout.giftcertificate.paymentoptions.MessageListener paymentMethodListener = this.paymentMethodListener;
        Basket VMBasket = this.basket;
        PDPProduct cashOnDeliveryFee = this.cashOnDeliveryFee;
        // 0x14 is 4|16. Example: after only setBasket, the flags are 4, and 4 & 0x14 = 4, so the
        // basket is pushed, while 4 & 0x18 = 0 skips the fee. After invalidateAll, the flags are
        // 16, which every mask below matches, so nulls are pushed too.
        if ((dirtyFlags & 0x14L) != 0) {
              this.paymentHostView.setBasket(VMBasket);
        }
        if ((dirtyFlags & 0x18L) != 0) {
              this.paymentHostView.setCashOnDeliveryFee(cashOnDeliveryFee);
        }
        // 0x11 is 1|16. A callback set to null is forwarded as null.
        if ((dirtyFlags & 0x11L) != 0) {
              this.paymentHostView.setPaymentButtonCallback(paymentButtonCallback);
        }
        // 0x12 is 2|16.
        if ((dirtyFlags & 0x12L) != 0) {
              this.paymentHostView.setPaymentMethodListener(paymentMethodListener);
        }
    }

    public CheckoutPaymentBinding(DataBindingComponent bindingComponent, View root) {
        // 42 slots cover indices 0 through 41, matching the highest id slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    public CheckoutPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the observable field count. The casts must match the PaymentBinding constructor's
        // parameter types in order. A slot holding a different view type throws ClassCastException
        // at construction. A right-typed but wrong index binds the wrong view without any error.
        super(bindingComponent, root, 0
            , (com.lanvetro.app.views.LanvetroButton) bindings[28]
            , (com.lanvetro.app.views.LanvetroButton) bindings[14]
            , (com.lanvetro.app.checkout.views.bagoverview.BagOverviewView) bindings[37]
            , (android.view.View) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (com.lanvetro.app.views.LanvetroButton) bindings[23]
            , (com.lanvetro.app.views.LanvetroButton) bindings[29]
            , (com.lanvetro.app.views.LanvetroButton) bindings[33]
            , (com.lanvetro.app.views.LanvetroButton) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.lanvetro.app.views.LanvetroButton) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.lanvetro.app.checkout.views.OverviewFooter) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[38]
            , (com.lanvetro.app.checkout.payment.views.payment.PaymentHostView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.lanvetro.app.checkout.payment.views.storecredit.StoreCreditView) bindings[3]
            , (com.lanvetro.app.views.TermsAndPrivacy) bindings[41]
            );
        // Tags are cleared once the array is built, so these views keep no binding markers.
        this.addBillingAddressButton.setTag(null);
        this.paymentHostView.setTag(null);
        // Stores this binding on the root view, so the data-binding library can later look up the
        // binding from that view.
        setRootTag(root);
        // Sets the rebind bit so the first pass pushes all four variables, null or not, into
        // paymentHostView.
        invalidateAll();
    }
}

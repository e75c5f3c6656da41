package com.lanvetro.mobile.service.retro.model.payments;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order as created from the basket. Public fields, as the Java callers read them.
 */
public class OrderResponse implements Serializable {
    public String order_no = "";
    public double order_total = 0.0;
    public String currency;
    public String payment_status;
    public ArrayList<PaymentInstrument> payment_instruments;
    /** Set on orders whose card payment runs through the app's own payment service rather than the shop's. */
    public Boolean c_isInternalOrder;

    public PaymentInstrument getPaymentInstrument(String methodId) {
        if (payment_instruments != null) {
            for (PaymentInstrument instrument : payment_instruments) {
                if (methodId.equals(instrument.payment_method_id)) {
                    return instrument;
                }
            }
        }
        return null;
    }

    /** The order's first card instrument, null without one. */
    public PaymentInstrument getCreditCardPaymentInstrument() {
        if (payment_instruments != null) {
            for (PaymentInstrument instrument : payment_instruments) {
                if (instrument.isCreditCard()) {
                    return instrument;
                }
            }
        }
        return null;
    }

    public boolean isInternalOrder() {
        return Boolean.TRUE.equals(c_isInternalOrder);
    }

    public boolean isPaid() {
        return "paid".equals(payment_status);
    }
}

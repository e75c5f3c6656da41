package com.lanvetro.mobile.service.retro.model.payments;

import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A payment instrument on a basket, an order or the customer's wallet. Public fields, as the Java callers read
 * them (order.payment_instruments.get(i).payment_instrument_id, instrument.amount).
 */
public class PaymentInstrument implements Serializable {
    public String payment_instrument_id = "";
    public String payment_method_id;
    public Double amount;
    public PaymentCard payment_card;
    /** Worldpay client-side encrypted card, sent with a new card. */
    public String c_wpEncryptedData;
    public String c_WorldPayMID;
    public AuthorizationStatus authorization_status;
    public String apToken;
    public String laybuyUrl;
    public String laybuyToken;
    public String zipPayUrl;
    public String zipPayId;

    public static class AuthorizationStatus implements Serializable {
        public String code;
        public String message;
    }

    /** A usable saved card: one with a card whose expiry month has not passed. */
    public static boolean isValid(PaymentInstrument instrument) {
        PaymentCard card = instrument == null ? null : instrument.payment_card;
        if (card == null || card.expiration_month == null || card.expiration_year == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        return card.expiration_year * 12 + card.expiration_month
                >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** The gateway authorised it ("OK", the code the card flow finishes on). */
    public boolean isAuthorisationSuccess() {
        return authorization_status != null && "OK".equals(authorization_status.code);
    }

    /** A card typed in for this order, not one saved in the wallet (which has a token). */
    public boolean isNewCard() {
        return payment_card == null || payment_card.credit_card_token == null || payment_card.credit_card_token.isEmpty();
    }

    public boolean isCreditCard() {
        return "CREDIT_CARD".equals(payment_method_id) || "ADYEN_CREDIT_CARD".equals(payment_method_id);
    }

    /** Worldpay cards go as CREDIT_CARD, Adyen cards as ADYEN_CREDIT_CARD. */
    public boolean isWorldPay() {
        return "CREDIT_CARD".equals(payment_method_id);
    }

    public boolean isJigsaw() {
        return "Jigsaw".equals(payment_method_id);
    }

    public boolean isNoPaymentNeeded() {
        return "NOPAYMENTNEEDED".equalsIgnoreCase(payment_method_id);
    }

    /** A copy holding only the card's type, holder, masked number and expiry. */
    public PaymentInstrument withBasicDataAboutCard() {
        PaymentInstrument copy = new PaymentInstrument();
        copy.payment_instrument_id = payment_instrument_id;
        copy.payment_method_id = payment_method_id;
        copy.amount = amount;
        if (payment_card != null) {
            PaymentCard card = new PaymentCard();
            card.card_type = payment_card.card_type;
            card.holder = payment_card.holder;
            card.masked_number = payment_card.masked_number;
            card.expiration_month = payment_card.expiration_month;
            card.expiration_year = payment_card.expiration_year;
            copy.payment_card = card;
        }
        return copy;
    }

    public static class PaymentCard implements Serializable {
        public String card_type;
        public String holder;
        public String masked_number;
        public String number_last_digits;
        public Integer expiration_month;
        public Integer expiration_year;
        /** The saved card's token at the gateway. */
        public String credit_card_token;
        public String security_code;

        /** Two digits, e.g. "07"; empty without a month. */
        public String getFormattedExpiryMonth() {
            return expiration_month == null ? "" : String.format(Locale.ENGLISH, "%02d", expiration_month);
        }

        /** "**** **** **** " and the last four digits. */
        public String maskedCardLabel() {
            String digits = number_last_digits;
            if (digits == null) {
                digits = masked_number != null && masked_number.length() >= 4
                        ? masked_number.substring(masked_number.length() - 4) : "";
            }
            return "**** **** **** " + digits;
        }

        public void setCardType(CardRegex cardRegex) {
            card_type = cardRegex.getCardTypeName();
        }

        public void setCardType(String cardType) {
            card_type = cardType;
        }
    }
}

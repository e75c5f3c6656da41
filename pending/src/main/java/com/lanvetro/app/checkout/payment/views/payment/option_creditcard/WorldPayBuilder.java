/*
 * Collects card details through chained setters, then getPayload turns them into a Worldpay
 * client-side encrypted token. getPayload copies the current fields into a WPCardData, sets the
 * public key on a new WorldpayCSE and encrypts, handing the outcome to the listener on the calling
 * thread rather than returning it. Setters must run before getPayload, since it reads whatever the
 * fields hold at that moment.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard;

import com.google.gson.Gson;
import com.worldpay.cse.WPCardData;
import com.worldpay.cse.WorldpayCSE;
import com.worldpay.cse.exception.WPCSEException;

import util.logging.ErrorLogger;

public class WorldPayBuilder {

    private String cardholderName;
    private String cardNumber;
    private String cvc;
    private String month;
    private String year;
    private String publicKey = "YOUR_WORLDPAY_CSE_PUBLIC_KEY";
    private static final String PUBLIC_KEY = "YOUR_WORLDPAY_CSE_PUBLIC_KEY";

    /**
     * Receives true with the encrypted token, or false with the WPCSEException serialized to JSON
     * by Gson.
     */
    public interface WorldPayEncryptionListener {
        public void encrypted(boolean success, String payload);
    }

    public WorldPayBuilder() {
    }

    public void getPayload(final WorldPayEncryptionListener listener) {
        WPCardData data = new WPCardData();
        data.setCardHolderName(cardholderName);
        data.setCardNumber(cardNumber);
        data.setCvc(cvc);
        data.setExpiryMonth(month);
        data.setExpiryYear(year);

        WorldpayCSE worldpay = new WorldpayCSE();
        try {
            worldpay.setPublicKey(publicKey);
            String cseToken = worldpay.encrypt(data);
            listener.encrypted(true, cseToken);
        } catch (WPCSEException exception) {
            ErrorLogger.e(exception.toString());
            listener.encrypted(false, new Gson().toJson(exception));
        }
    }

    public WorldPayBuilder setCardNumber(String cardNumber) {
        // Spaces are removed, so "4111 1111" is stored as "41111111".
        this.cardNumber = cardNumber.replace(" ", "");
        return this;
    }

    public WorldPayBuilder setYear(String year) {
        this.year = year;
        return this;
    }

    public WorldPayBuilder setMonth(String month) {
        this.month = month;
        return this;
    }

    public WorldPayBuilder setCVC(String cvc) {
        this.cvc = cvc;
        return this;
    }

    public WorldPayBuilder setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    public WorldPayBuilder setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }
}

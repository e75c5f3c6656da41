/*
 * Immutable checkout screen state: each constructor fixes the State and fills only the field that
 * state uses, leaving the others null.
 */
package com.lanvetro.app.checkout;

public class CheckoutRenderModel {

    public enum State {
        refreshing,
        refreshingComplete,
        gotInfoForCheckout,
        paymentCompleteWith3ds,
        paymentErrorToRecoverBasket,
        error,
    }

    public final State state;
    public final String errorMessage;
    public final String payload;

    public CheckoutRenderModel(State state) {
        this.state = state;
        errorMessage = null;
        payload = null;
    }

    /**
     * Always yields State.error carrying the given message.
     */
    public CheckoutRenderModel(String erroMessage) {
        this.state = State.error; // error
        this.errorMessage = erroMessage;
        payload = null;
    }

    /**
     * Only this constructor sets payload; true maps to paymentCompleteWith3ds, false to
     * paymentErrorToRecoverBasket.
     */
    public CheckoutRenderModel(boolean successful, String payloadString) {
        state = successful ? State.paymentCompleteWith3ds : State.paymentErrorToRecoverBasket; // paymentComplete and paymentError
        errorMessage = null;
        payload = payloadString;
    }
}

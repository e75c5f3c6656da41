/*
 * Carries one update for the profile-details screen. Each constructor sets the state plus either a
 * customer or an error message, and leaves the other null.
 */
package com.lanvetro.app.home.profile.details;

import com.lanvetro.mobile.service.retro.model.Customer;

public class DetailsRenderModel {

    public enum State {

        customerLoaded,
        error,
        loadingStart,
        loadingEnd,
        customerSaved,
        customerSaveError
    }

    public final State state;
    public final String errorMessage;
    public final Customer customer;

    public DetailsRenderModel(Customer customer) {
        this.state = State.customerLoaded;
        this.errorMessage = null;
        this.customer = customer;
    }

    public DetailsRenderModel(String e) {
        this.state = State.error;
        this.errorMessage = e;
        this.customer = null;
    }

    /**
     * true gives loadingStart and false gives loadingEnd; neither carries a customer or a message.
     */
    public DetailsRenderModel(boolean on) {
        this.state = on ? State.loadingStart : State.loadingEnd;
        this.errorMessage = null;
        this.customer = null;
    }

    /**
     * complete picks customerSaved or customerSaveError. The customer is kept in both cases and
     * errorMessage stays null.
     */
    public DetailsRenderModel(Customer customer, boolean complete) {
        this.state = complete ? State.customerSaved : State.customerSaveError;
        this.errorMessage = null;
        this.customer = customer;
    }
}

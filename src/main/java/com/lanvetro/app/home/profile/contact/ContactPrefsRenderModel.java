/*
 * Carries one update for the contact-preferences screen: customer data loaded, the result of
 * saving preferences, or a loader turned on or off. Only the fields for the chosen state are set
 * and the rest are null.
 */
package com.lanvetro.app.home.profile.contact;

import com.lanvetro.mobile.service.retro.model.Customer;

public class ContactPrefsRenderModel {

    public enum State {

        customerLoaded,
        savePrefsComplete,
        savePrefsError,
        loaderToggleOn,
        loaderToggleOff
    }

    public final State state;

    public final Runnable retryAction;

    public final Throwable error;

    public final Customer customer;

    //CUSTOMER FETCHED
    public ContactPrefsRenderModel(Customer customer, boolean isPrefsUpdate) {
        // The state is customerLoaded whatever isPrefsUpdate holds. The flag only tells this
        // overload apart from the single-Customer one, which yields savePrefsComplete.
        this.error = null;
        this.state = State.customerLoaded;
        this.retryAction = null;
        this.customer = customer;
    }

    //PREFERENCES UPDATE COMPLETE
    public ContactPrefsRenderModel(Customer customer) {
        this.error = null;
        this.state = State.savePrefsComplete;
        this.retryAction = null;
        this.customer = customer;
    }

    //PREFERENCES UPDATE ERROR
    public ContactPrefsRenderModel(Throwable e, Runnable retry) {
        this.state = State.savePrefsError;
        this.error = e;
        // Of all the states, only savePrefsError carries a retryAction; every other constructor
        // sets it to null.
        this.retryAction = retry;
        this.customer = null;
    }

    //LOADING INDICATOR
    public ContactPrefsRenderModel(boolean on) {
        this.error = null;
        this.state = on ? State.loaderToggleOn : State.loaderToggleOff;
        this.retryAction = null;
        this.customer = null;
    }
}

/*
 * Receives add or update results: the saved address to show, or an error with a Runnable that
 * retries.
 */
package app.addressbook.add;

import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import app.presenter.PageActionListener;

public interface AddAddressView extends PageActionListener {
    void showSavedAddress(CustomerAddress address);

    void showRetryableError(Throwable throwable, Runnable runnable);
}

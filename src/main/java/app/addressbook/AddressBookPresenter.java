/*
 * Loads the signed-in customer's addresses, and deletes single addresses, for the address book
 * screen, reporting results to its view. Each request is subscribed at once and its subscription
 * kept in disposables, which dispose2 releases. A successful delete is followed by a fresh,
 * non-silent load.
 */
package app.addressbook;

import android.content.Context;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.presenter.BasePresenter;

public class AddressBookPresenter extends BasePresenter<AddressBookView> {
    /**
     * Collects the subscription of every request. Once disposed, CompositeDisposable disposes any
     * later addition straight away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public AddressBookPresenter(AddressBookView view) {
        super(view);
    }

    public void dispose2() {
        disposables.dispose();
    }

    public void deleteAddress(final Context context, CustomerAddress address) {
        getView().onLoaded();
        // Delete errors only go to Timber::e, so the view gets no error callback. On completion,
        // reload fetches the customer with "addresses" again.
        disposables.add(EvtelorFacadeHolder.Companion.facadeFor(context)
                .deleteCustomerAddress(AppPrefs.Companion.fromContext(context).getCustomerId(), address.getAddress_id())
                .subscribe(() -> reload(context), Timber::e));
    }

    private void reload(Context context) throws Exception {
        loadAddresses(context, false);
    }

    public void loadAddresses(final Context context, boolean silent) {
        // A silent load skips the onLoaded call but still reports the loaded customer or the error
        // to the view.
        if (!silent)
            getView().onLoaded();

        disposables.add(EvtelorFacadeHolder.Companion.facadeFor(context)
                .getCustomer(AppPrefs.Companion.fromContext(context).getCustomerId(), "addresses")
                .subscribe(this::onAddressesLoaded, this::onLoadFailed));
    }

    private void onAddressesLoaded(Customer customer) throws Exception {
        getView().onCustomerLoaded(customer);
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }
}

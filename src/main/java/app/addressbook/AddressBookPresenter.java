package app.addressbook;

import android.content.Context;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import c1.d.b0.a_2;

import app.core.AppPrefs;
import app.shop.main.api.ApiFacadeHolder;
import app.presenter.BasePresenter;

/**
 * Loads and deletes addresses for the address book view. The customer id is read from AppPrefs on
 * every call.
 */
public class AddressBookPresenter extends BasePresenter<AddressBookView> {
    public a_2 disposables = new a_2();

    public AddressBookPresenter(AddressBookView view) {
        super(view);
    }

    public void dispose2() {
        disposables.d();
    }

    public void deleteAddress(final Context context, CustomerAddress address) {
        getView().onLoaded();
        // reload is passed as the callback after the delete request, so a successful delete
        // triggers a non-silent reload.
        disposables.b(ApiFacadeHolder.Companion.getInstance(context)
                .deleteCustomerAddress(AppPrefs.Companion.getInstance(context).getCustomerId(), address.getAddress_id())
                .v(() -> reload(context), u1.a.a_2::f));
    }

    /**
     * silent is false here, so the view gets onLoaded again before the refreshed customer arrives.
     */
    private void reload(Context context) throws Exception {
        loadAddresses(context, false);
    }

    public void loadAddresses(final Context context, boolean silent) {
        // silent only skips the onLoaded call. Results and errors still reach the view either way.
        if (!silent)
            getView().onLoaded();

        disposables.b(ApiFacadeHolder.Companion.getInstance(context)
                .getCustomer(AppPrefs.Companion.getInstance(context).getCustomerId(), "addresses")
                .F(this::onAddressesLoaded, this::onLoadFailed));
    }

    private void onAddressesLoaded(Customer customer) throws Exception {
        getView().onCustomerLoaded(customer);
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }
}

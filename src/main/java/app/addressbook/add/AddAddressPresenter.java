/*
 * Sends a new or edited customer address to the remote facade, stores it in CustomerCache, and
 * reports the outcome to the add-address view. addAddress and updateAddress each log to Analytics
 * and pass their subscription to addDisposable. On error, each hands the view a retry action that
 * repeats the same call with the same arguments. Both chains go through createSaveSingle, whose
 * cache write runs on the io scheduler and whose completion arrives on the Android main thread.
 */
package app.addressbook.add;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.lanvetro.app.Analytics;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import java.util.List;

import app.cache.customer.CustomerCache;
import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.presenter.BasePresenter;

public class AddAddressPresenter extends BasePresenter<AddAddressView> {
    public AddAddressPresenter(AddAddressView view) {
        super(view);
    }

    public void addAddress(final Context context, final CustomerAddress address, List<CustomerAddress> addresses) {
        getView().onLoaded();
        final String customerId = AppPrefs.Companion.fromContext(context).getCustomerId();

        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Trying to add a new address to the address book");

        // Called on the address with the existing list before the request is made, so whatever it
        // sets on address is included in what is sent. A retry calls it again.
        address.generateAddressId(address, addresses);

        addDisposable(EvtelorFacadeHolder.Companion.facadeFor(context)
                .addCustomerAddress(customerId, address)
                .flatMapCompletable(this::createSaveSingle)
                .subscribe(() -> onAddSuccess(address, context), e -> onAddFailure(context, address, addresses, e)));
    }

    public void release() {
        dispose();
    }

    private void retryAdd(Context context, CustomerAddress address, List<CustomerAddress> addresses) {
        addAddress(context, address, addresses);
    }

    private void onAddFailure(Context context, CustomerAddress address, List<CustomerAddress> addresses, Throwable throwable) throws Exception {
        getView().onFailed();

        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Failed to add a new address to the address book");
        Analytics.Companion.createInstance(context.getApplicationContext()).logThrowable(throwable);

        // The Runnable reruns addAddress with the same context, address and list, so a retry
        // repeats the logging, the generateAddressId call and the cache write.
        getView().showRetryableError(throwable, () -> retryAdd(context, address, addresses));
    }

    private void onAddSuccess(CustomerAddress address, Context context) throws Exception {
        getView().onFailed();
        getView().showSavedAddress(address);
        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Added a new address to the address book");
    }

    public void updateAddress(final Context context, final CustomerAddress address) {
        getView().onLoaded();
        String customerId = AppPrefs.Companion.fromContext(context).getCustomerId();

        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Updating an address in the address book");

        addDisposable(EvtelorFacadeHolder.Companion.facadeFor(context)
                .updateCustomerAddress(customerId, address.getAddress_id(), address)
                .flatMap(this::persistAddress)
                .subscribe(
                        (address1) -> onUpdateSuccess(context, address1),
                        (e) -> onUpdateFailure(context, address, e)));

    }

    private void retryUpdate(Context context, CustomerAddress address) {
        updateAddress(context, address);
    }

    private void onUpdateFailure(Context context, CustomerAddress address, Throwable throwable) throws Exception {
        getView().onFailed();

        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Failed to updated address in the address book");
        Analytics.Companion.createInstance(context.getApplicationContext()).logThrowable(throwable);

        getView().showRetryableError(throwable, () -> retryUpdate(context, address));
    }

    private void onUpdateSuccess(Context context, CustomerAddress address) throws Exception {
        getView().onFailed();
        getView().showSavedAddress(address);

        Analytics.Companion.createInstance(context.getApplicationContext())
                .logMessage("Address updated in the address book");

    }

    private Single<CustomerAddress> persistAddress(CustomerAddress address) throws Exception {
        // toSingleDefault emits the given address once the cache save completes; a failed save
        // fails the Single instead.
        return createSaveSingle(address).toSingleDefault(address);
    }

    public final Completable createSaveSingle(CustomerAddress address) {
        // subscribeOn moves the cache write to the io scheduler, and observeOn delivers completion
        // on the main thread, where the view callbacks that follow run.
        return CustomerCache.getInstance().saveAddresses(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

/*
 * Runs session tasks against shared stores for the stored customer id: loading the basket,
 * checking login, logging out, saving a customer and loading wish lists. The basket load registers
 * its subscription with DisposableManager under a fixed tag and removes it once a result or an
 * error arrives. Logout clears caches, credentials and prefs, relaunches the splash screen as a
 * new task, and then clears customer data in the background. Wish list loading reuses the
 * customer's first list and creates one when none exist.
 */
package app.common;

import android.content.Context;

import com.lanvetro.app.Analytics;
import com.lanvetro.app.SecurePrefs;
import com.lanvetro.app.push.LanvetroNotificationManager;
import com.lanvetro.app.startup.splash.SplashActivity;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerProductList;
import com.lanvetro.mobile.service.retro.model.CustomerProductListResult;
import com.lanvetro.mobile.service.retro.model.basket.Basket;

import app.core.AppCache;
import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.aldabex.AldabexTracker;
import app.cart.temporal.TemporalIdStore;
import app.home.profile.inbox.InboxCache;
import app.home.tabs.ContentAssetCache;
import app.cache.customer.CustomerCache;
import app.error.DisposableManager;

/**
 * Manage interactions with user session.
 */
public class SessionManager {

    public final static String TAG = "f0";

    public static SessionManager INSTANCE;

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Synchronized, so threads calling at the same time share a single instance.
     */
    public static synchronized SessionManager getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new SessionManager();
        }

        return INSTANCE;
    }

    public void fetchBasket(Context context, final ResultCallback<Basket> callback) {

        // Every call uses this same tag, both to register the subscription and to remove it.
        final String tag = TAG + "fethchBasketHelper";

        io.reactivex.disposables.Disposable d = EvtelorFacadeHolder.Companion.facadeFor(context).getFirstBasketOrCreate(context, AppPrefs.Companion.fromContext(context).getCustomerId())
                .subscribe(basket -> onBasketLoaded(callback, tag, basket), throwable -> onBasketError(callback, tag, throwable));

        DisposableManager.Companion.getInstance().add(d, tag);
    }

    private void onBasketLoaded(ResultCallback<Basket> callback, String tag, Basket basket) throws Exception {

        callback.onResult(basket);
        removeDisposable(tag);
    }

    private void onBasketError(ResultCallback<Basket> callback, String tag, Throwable throwable) throws Exception {

        // Failures are passed on as a null basket, so callbacks must handle null; the error itself
        // is dropped.
        callback.onResult(null);
        removeDisposable(tag);
    }

    public boolean isLoggedIn(Context context) {

        String customerId = AppPrefs.Companion.fromContext(context).getCustomerId();

        // Only a stored, non-empty customer id counts as logged in.
        return customerId != null && !customerId.isEmpty();
    }

    public void logout(Context context) {

        AppCache.Companion.clearCountryCaches();
        AppCache.Companion.clearMenuCache();
        InboxCache.INSTANCE.clear();

        SpringPromo.Companion.writeCachedValue(null);
        AppCache.Companion.cacheHeaders(null);

        ContentAssetCache.INSTANCE.clearCache();

        // Stored credentials are overwritten with empty strings.
        SecurePrefs.getOrCreate(context).saveEmail("");
        SecurePrefs.getOrCreate(context).savePassword("");

        AppPrefs.Companion.fromContext(context).setStepChallengeUid("");
        AppPrefs.Companion.fromContext(context).setStepChallengeProfile(false);
        AppPrefs.Companion.fromContext(context).setProfileStepNav(null);
        AppPrefs.Companion.fromContext(context).setProfileStepDate(null);
        AppPrefs.Companion.fromContext(context).setAnalyticsLastStepCount(0);

        TemporalIdStore.clearProductList();
        new LanvetroNotificationManager(context).resetEndpoint();
        AppPrefs.Companion.fromContext(context).clearCustomer();

        Analytics.Companion.createInstance(context.getApplicationContext()).setUserIdentity();

        AldabexTracker.Companion.clearAccountUid();

        SplashActivity.Companion.startNewTaskLaunch(context);

        EvtelorFacadeHolder.Companion.clear();

        // Runs on the io scheduler and delivers on the main thread. Any error is turned into
        // completion and the subscription is not kept, so a failure here goes unreported.
        CustomerCache.getInstance().clearCustomers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorComplete()
                .subscribe();
    }

    public void saveCustomer(Context context, String email, String password, Customer customer, String token) {

        AppPrefs.Companion.fromContext(context).saveSession(email, password, customer, token);

        // The cached asset list is reset to null whenever a new session is saved.
        ContentAssetCache.INSTANCE.setAssetList(null);
    }

    public io.reactivex.Single<CustomerProductList> fetchCustomerProductList(Context context) {
        return EvtelorFacadeHolder.Companion.facadeFor(context).createWishList(AppPrefs.Companion.fromContext(context).getCustomerId());
    }

    public io.reactivex.Single<CustomerProductList> fetchProductListForCustomer(Context context) {

        final String customerId = AppPrefs.Companion.fromContext(context).getCustomerId();

        // Loads every wish list for the stored customer id and then switches to the single that
        // fetchFirstProductList picks.
        return EvtelorFacadeHolder.Companion.facadeFor(context).getAllWishLists(customerId).flatMap(customerProductListResult ->
                fetchFirstProductList(context, customerId, customerProductListResult)
        );
    }

    private io.reactivex.SingleSource<CustomerProductList> fetchFirstProductList(Context context, String customerId, CustomerProductListResult customerProductListResult) throws Exception {

        // If the result has at least one list, the first one is fetched by id. Null or empty data
        // falls through to creating a new wish list.
        if(customerProductListResult.getData() != null && customerProductListResult.getData().size() > 0) {
            return EvtelorFacadeHolder.Companion.facadeFor(context).getWishList(customerId, customerProductListResult.getData().get(0).getId());
        }

        return fetchCustomerProductList(context);
    }

    public void removeDisposable(String tag) {
        DisposableManager.Companion.getInstance().remove(tag);
    }
}

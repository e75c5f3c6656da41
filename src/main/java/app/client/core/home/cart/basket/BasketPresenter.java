/*
 * Runs the add-to-basket, customer refresh and product fetch flows for a BasketView. Each entry
 * point first renders a refreshing model, then either starts an RxJava request or, when the
 * session is not logged in, stores a pending retry action on the activity and renders
 * loginRequired. Success callbacks keep the loaded basket or customer in fields and render a
 * BasketRenderModel built from them. Failures render a model carrying a lambda that re-enters the
 * same entry point, except for the exception types that handleBasketError routes to dedicated view
 * calls.
 */
package app.client.core.home.cart.basket;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Single;

import com.lanvetro.app.home.cart.basket.BasketRenderModel;
import com.lanvetro.app.utils.LanvetroClientException;
import com.lanvetro.app.utils.LanvetroException;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.VariationAttrValue;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.common.SessionManager;
import app.startup.CallbackHolder;
import app.cache.customer.CustomerCache;
import app.error.DisposableManager;

public class BasketPresenter {
    public static final String TAG = "l";

    /**
     * Null until an addToBasket request succeeds; onBasketLoaded then stores the returned basket.
     */
    public Basket basket = null;
    /**
     * product, variant, sizeVariant and quantity are written only by setProductSelection and read
     * when addToBasket builds its item.
     */
    public PDPProduct product;
    public Context context;
    public int quantity;
    public BasketView view;
    public Customer customer;
    public VariationAttrValue variant;
    public VariationAttrValue sizeVariant;

    public BasketPresenter(Context context, BasketView view) {
        this.context = context;
        this.view = view;
    }

    public void cancelRequests() {
        // Passes TAG to the manager, the same key under which addToBasket and fetchProduct
        // register their subscriptions.
        DisposableManager.Companion.getInstance().remove(TAG);
    }

    public void addToBasket(final Activity activity) {
        // Rendered before the login check, so a logged-out call shows refreshing and then at once
        // loginRequired.
        view.render(new BasketRenderModel(BasketRenderModel.State.refreshing));
        if (SessionManager.getInstance().isLoggedIn(activity)) {
            final List<ProductItem> items = new ArrayList<>();
            ProductItem item = new ProductItem();
            // The size variant is passed before the other variant.
            item.setProduct_id(product.buildId(sizeVariant, variant));
            item.setQuantity(quantity);
            item.setRelatedProduct(product);
            items.add(item);
            // The facade gets a copy of the list while the closure keeps items itself for
            // onBasketLoaded; success and failure both come back through the subscribe callbacks.
            DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion
                    .facadeFor(activity)
                    .addItemsToBasket(activity, AppPrefs.Companion.fromContext(activity).getCustomerId(), new ArrayList<>(items))
                    .subscribe(basket -> onBasketLoaded(items, basket),
                            throwable -> handleBasketError(activity, throwable)), TAG);
        } else {
            // Only activities implementing CallbackHolder get a pending action; when it runs it
            // calls addToBasket again, which checks the login again and rereads the current
            // selection fields.
            if (activity instanceof CallbackHolder) {
                ((CallbackHolder) activity).setPendingCallback(new RetryAddToBasketAction(this, activity));
            }
            view.render(new BasketRenderModel(BasketRenderModel.State.loginRequired));
        }
    }

    public void refreshCustomer(final Activity activity) {
        view.render(new BasketRenderModel(BasketRenderModel.State.refreshing));
        if (SessionManager.getInstance().isLoggedIn(activity)) {
            // Failures render a model whose retry calls refreshCustomer with the same activity;
            // the customer is loaded through the context field, not through activity.
            fetchCustomer(context).subscribe(customer -> onCustomerLoaded(customer),
                    throwable -> view.render(new BasketRenderModel(throwable, () -> refreshCustomer(activity))));
        } else {
            if (activity instanceof CallbackHolder) {
                ((CallbackHolder) activity).setPendingCallback(new RetryRefreshAction(this, activity));
            }
            view.render(new BasketRenderModel(BasketRenderModel.State.loginRequired));
        }
    }

    /**
     * Must be called before addToBasket, whose item is built from these values; a null product
     * makes addToBasket throw when it calls buildId.
     */
    public void setProductSelection(PDPProduct product, VariationAttrValue variant, VariationAttrValue sizeVariant, int quantity) {
        this.product = product;
        this.variant = variant;
        this.sizeVariant = sizeVariant;
        this.quantity = quantity;
    }

    public void fetchProduct(String productId) {
        view.render(new BasketRenderModel(BasketRenderModel.State.refreshing));
        // A failure renders a model whose retry fetches the same productId again.
        DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion
                .facadeFor(context)
                .getProduct(context, productId)
                .subscribe(product -> onProductFetched(product),
                        throwable -> handleProductError(productId, throwable)), TAG);
    }

    /**
     * Reads the customer id at call time, runs the cache load on the io scheduler and delivers the
     * result on the main thread, so subscribers can touch the view.
     */
    public final Single<Customer> fetchCustomer(Context context) {
        return CustomerCache.getInstance()
                .loadCustomer(AppPrefs.Companion.fromContext(context).getCustomerId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void onProductFetched(PDPProduct product) throws Exception {
        view.render(new BasketRenderModel(product));
    }

    private void onBasketLoaded(List<ProductItem> productItemContainers, Basket basket) throws Exception {
        this.basket = basket;
        view.render(new BasketRenderModel(productItemContainers, basket));
        // Updating basket timestamp
        AppPrefs appPrefs = AppPrefs.Companion.fromContext(context);
        // Stored as milliseconds since the epoch, and only after a successful load has been
        // rendered.
        appPrefs.setBasketTimestamp(new Date().getTime());
    }

    /**
     * The checks run in this order, so a throwable matching both exception types takes the generic
     * branch; only the last branch offers a retry.
     */
    private void handleBasketError(final Activity activity, Throwable throwable) throws Exception {
        // Generic basket error
        if (throwable instanceof LanvetroException) {
            view.showGenericError();// Shows generic error
            return;
        }
        // Client error
        if (throwable instanceof LanvetroClientException) {
            view.showClientError((LanvetroClientException) throwable);// Show client error
            return;
        }
        // Any other error
        view.render(new BasketRenderModel(throwable, () -> retryAddToBasket(activity)));
    }

    private void onCustomerLoaded(Customer customer) throws Exception {
        this.customer = customer;
        view.render(new BasketRenderModel(product, customer));
    }

    private void handleProductError(final String productId, Throwable throwable) throws Exception {
        view.render(new BasketRenderModel(throwable, () -> retryFetchProduct(productId)));
    }

    private void retryAddToBasket(Activity activity) {
        addToBasket(activity);
    }

    /**
     * Entry point for RetryAddToBasketAction.invoke; it returns null as its Unit result and leads
     * to addToBasket.
     */
    public kotlin.Unit resumeAddToBasketAction(Activity activity) {
        resumeAddToBasket(activity);
        return null;
    }

    private kotlin.Unit resumeAddToBasket(Activity activity) {
        addToBasket(activity);
        return null;
    }

    private void retryFetchProduct(String productId) {
        fetchProduct(productId);
    }

    /**
     * Entry point for RetryRefreshAction.invoke; like the add-to-basket variant it returns null
     * and leads to refreshCustomer.
     */
    public kotlin.Unit resumeRefreshCustomerAction(Activity activity) {
        resumeRefreshCustomer(activity);
        return null;
    }

    private kotlin.Unit resumeRefreshCustomer(Activity activity) {
        refreshCustomer(activity);
        return null;
    }
}

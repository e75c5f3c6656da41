/*
 * Drives the checkout delivery screen as a Mosby presenter: loading the customer, setting the
 * basket's shipping and billing address, saving new customer addresses, applying and removing
 * coupons, and choosing a shipping method. Each operation usually renders a refreshing state, then
 * builds an RxJava chain on the facade from EvtelorFacadeHolder. Results are written into the
 * AppSessionStore singleton, and the subscription is registered with DisposableManager under TAG.
 * Success and error handlers render DeliveryRenderModel instances, and error models carry a lambda
 * that reruns the same operation with the same arguments. A successful home-delivery address
 * update continues into loadShippingMethods, then onShippingMethodsLoaded, then
 * selectShippingMethod, and finally refreshBasketView.
 */
package app.checkout.delivery;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;


import com.lanvetro.app.Analytics;
import com.lanvetro.app.checkout.delivery.DeliveryRenderModel;
import com.lanvetro.app.checkout.delivery.DeliveryRenderModel.State;
import com.lanvetro.app.utils.LanvetroClientException;
import com.lanvetro.app.utils.LanvetroException;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.EvtelorFacade;
import com.lanvetro.mobile.service.retro.model.CouponItem;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;
import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.Shipment;
import com.lanvetro.mobile.service.retro.model.ShippingMethod;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;

import java.util.HashMap;
import java.util.List;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.checkout.payment.AppSessionStore;
import app.checkout.clickcollect.ClickCollectUtils;
import app.common.BasketCoupons;
import app.basket.sync.BasketRepository;
import app.cache.customer.CustomerCache;
import app.error.DisposableManager;
import app.error.ErrorDisplay;

public class DeliveryPresenter extends MvpBasePresenter<DeliveryView> {

    /**
     * Key under which every subscription this presenter creates is added to DisposableManager, so
     * onActiveChanged can drop them as a group.
     */
    public static final String TAG = DeliveryPresenter.class.getSimpleName();
    /**
     * Coordinates copied from the last address sent through updateBasketAddress; both stay null
     * until then, and applyCoordinates writes them back only when both are set.
     */
    public String latitude;
    public String longitude;

    /**
     * For either value of isActive, asks DisposableManager to remove what was added under TAG.
     */
    public void onActiveChanged(boolean isActive) {
        DisposableManager.Companion.getInstance().remove(TAG);
    }

    /**
     * Fetches the customer for the stored customer id with the "addresses,paymentinstruments"
     * argument. On success it is saved to the session and gotCustomer is rendered; on failure the
     * error model's retry calls this method again.
     */
    public void loadCustomer(final Context context) {
        render(new DeliveryRenderModel(State.refreshing));

        DisposableManager.Companion.getInstance().add(
                EvtelorFacadeHolder.Companion.facadeFor(context).getCustomerInfo(AppPrefs.Companion.fromContext(context).getCustomerId(),
                        "addresses,paymentinstruments")
                        .subscribe(customer -> onCustomerLoaded(context, customer),
                                error -> onCustomerError(context, error)),
                TAG);
    }

    private void retryLoadCustomer(Context context) {
        loadCustomer(context);
    }

    /**
     * The customer is saved to the session only while a view is attached; a result arriving after
     * detach is dropped entirely.
     */
    private void onCustomerLoaded(Context context, Customer customer) throws Exception {
        if (isViewAttached()) {
            AppSessionStore.getInstance().saveCustomer(context, customer);
            render(new DeliveryRenderModel(State.gotCustomer));
        }
    }

    private void onCustomerError(Context context, Throwable error) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(error, () -> retryLoadCustomer(context)));
        }
    }

    /**
     * Reads the basket id from the session's current basket and passes the order address through
     * unchanged.
     */
    public void selectOrderAddress(Context context, Customer customer, OrderAddress selectedAddress,
                                   ClickCollectLocation location, boolean useBillingAddress,
                                   String community, boolean notify) {

        Basket currentBasket = AppSessionStore.getInstance().getBasket(context);
        String basketId = currentBasket.basket_id;

        updateBasketAddress(
                context,
                basketId,
                customer,
                selectedAddress,
                location,
                useBillingAddress,
                community,
                notify
        );
    }

    /**
     * Converts the customer address into an order address; a null address stays null so
     * updateBasketAddress can build one from the click-and-collect location instead.
     */
    public void selectAddress(Context context, Customer customer, CustomerAddress selectedAddress,
                              ClickCollectLocation location, boolean useBillingAddress,
                              String community, boolean notify) {

        OrderAddress orderAddress = null;
        if (selectedAddress != null) {
            orderAddress = new OrderAddress().fromCustomerAddress(selectedAddress);
        }

        Basket currentBasket = AppSessionStore.getInstance().getBasket(context);
        String basketId = currentBasket.basket_id;

        updateBasketAddress(
                context,
                basketId,
                customer,
                orderAddress,
                location,
                useBillingAddress,
                community,
                notify
        );
    }

    /**
     * Sets the basket's shipment "me" to the address, optionally sets the billing address too,
     * then reloads related products and coupons. The resulting basket is saved to the session
     * before the success handler runs. Errors are logged and then handed to a
     * DeliveryErrorConsumer, whose retry reruns this method with the resolved address.
     */
    public final void updateBasketAddress(
            Context context,
            String basketId,
            Customer customer,
            OrderAddress selectedAddress,
            ClickCollectLocation location,
            boolean useBillingAddress,
            String community,
            boolean notify
    ) {
        render(new DeliveryRenderModel(State.refreshing));

        // A missing address with a location means click-and-collect: the order address is built
        // from the customer, location and community.
        if (selectedAddress == null && location != null) {
            selectedAddress = new OrderAddress().fromClickAndCollectLocation(customer, location, community);
        }

        // Dereferences selectedAddress, so a caller must supply either an address or a location.
        latitude = selectedAddress.getC_lat();
        longitude = selectedAddress.getC_lng();

        // A final copy is needed because selectedAddress was reassigned above and the lambdas
        // below can only capture effectively final variables.
        final OrderAddress resolvedAddress = selectedAddress;
        DisposableManager.Companion.getInstance().add(
                EvtelorFacadeHolder.Companion.facadeFor(context)
                        .updateShipmentWithAddress(context, basketId, "me", selectedAddress)
                        .flatMap(basket -> resolveBillingAddress(useBillingAddress, location, context, resolvedAddress, basket))
                        .flatMap(BasketRepository.Companion.relatedProductsLoader(context))
                        .flatMap(BasketRepository.Companion.couponFetcher(context))
                        .doOnError(error -> {
                            // doOnError only logs; the error still reaches the subscriber's error
                            // consumer.
                            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Error updating basket shipping address");
                            Analytics.Companion.createInstance(context.getApplicationContext()).logThrowable(error);
                        })
                        .doOnSuccess(basket -> AppSessionStore.getInstance().saveBasket(context, basket))
                        .subscribe(basket -> onBasketAddressUpdated(location, resolvedAddress, notify, context, basket),
                                new DeliveryErrorConsumer(this, context, basketId, customer, selectedAddress, location, useBillingAddress, community, notify)),
                TAG);
    }

    /**
     * Sets the billing address from the shipping address only when billing use was requested, the
     * returned basket has no billing address and no click-and-collect location is set.
     * updateBillingAddress reads the session basket, which this chain has not saved yet, so its
     * shipping-address check sees the basket from before this update.
     */
    private Single<Basket> resolveBillingAddress(boolean useBillingAddress, ClickCollectLocation location, Context context, OrderAddress selectedAddress, Basket basket) throws Exception {
        Single<Basket> func;
        if (useBillingAddress && (basket.getBillingAddress() == null && location == null)) {
            // use the shipping address as billing address while the basket has none
            func = updateBillingAddress(context, selectedAddress);
        } else {
            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Error updating basket billing address");
            // Otherwise the basket from the shipment update flows on unchanged.
            func = Single.just(basket);
        }
        return func;
    }

    /**
     * The retry lambda captures all arguments, so a retry repeats the exact same update. The
     * attachment check is left to render.
     */
    private void handleAddressUpdateError(Context context, String basketId, Customer customer, OrderAddress selectedAddress,
                                          ClickCollectLocation location, boolean useBillingAddress, String community, boolean notify,
                                          Throwable error) throws Exception {

        render(new DeliveryRenderModel(error, () -> {
            updateBasketAddress(
                    context,
                    basketId,
                    customer,
                    selectedAddress,
                    location,
                    useBillingAddress,
                    community,
                    notify
            );
        }));
    }

    /**
     * Public entry point for DeliveryErrorConsumer. It wraps the handler, which declares throws
     * Exception, so this method declares nothing while any thrown error still propagates
     * unchanged.
     */
    public void dispatchAddressUpdateError(Context context, String basketId, Customer customer, OrderAddress selectedAddress,
                                           ClickCollectLocation location, boolean useBillingAddress, String community, boolean notify,
                                           Throwable error) {
        try {
            handleAddressUpdateError(context, basketId, customer, selectedAddress, location, useBillingAddress, community, notify, error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and T is erased, so the original throwable, checked or not, is
        // thrown as itself. The RuntimeException return type exists only so callers can write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Click-and-collect renders the location and stops. Home delivery renders the address with the
     * notify flag and loads shipping methods with a null location, which keeps the "standard"
     * shipping code.
     */
    private void onBasketAddressUpdated(ClickCollectLocation location, OrderAddress selectedAddress, boolean notify, Context context, Basket basket) throws Exception {
        if (isViewAttached()) {
            if (location != null) {
                render(new DeliveryRenderModel(location));
            } else {
                render(new DeliveryRenderModel(selectedAddress, notify));
                loadShippingMethods(context, basket, selectedAddress, null);
            }
        }
    }

    /**
     * Mutates the given address in place; if either stored coordinate is null, the address keeps
     * its own values.
     */
    public void applyCoordinates(OrderAddress address) {
        if (latitude != null && longitude != null) {
            address.setC_lat(latitude);
            address.setC_lng(longitude);
        }
    }

    /**
     * Runs an optional billing update first, then sets the shipment address, adds an optional
     * delivery date, reloads the customer and persists the address via saveAddressToBasket. After
     * that it reloads related products and coupons, saves the basket to the session and renders
     * completion. A retry reruns every step, including the billing and shipment calls.
     */
    public void saveCustomerAddress(Context context,
                                    CustomerAddress customerAddress,
                                    boolean moveToBilling,
                                    OrderAddress billingOrderAddress,
                                    String deliveryDate,
                                    boolean sendRequest) {

        render(new DeliveryRenderModel(State.refreshing));

        //if there are no addresses default the first entry
        if (AppSessionStore.getInstance().getCustomer(context).getAddresses() == null
                || AppSessionStore.getInstance().getCustomer(context).getAddresses().isEmpty()) {
            customerAddress.setPreferred(true);
        }

        Single<Basket> updateAddress;

        // update the billing address first when requested
        if (moveToBilling) {
            // The basket returned by the billing update is discarded; the shipment update uses the
            // session basket's id.
            updateAddress = updateBillingAddress(context, billingOrderAddress)
                    .flatMap(payment -> EvtelorFacadeHolder.Companion.facadeFor(context)
                            .updateShipmentWithAddress(context, AppSessionStore.getInstance().getBasket(context).basket_id,
                                    "me", new OrderAddress().fromCustomerAddress(customerAddress)));
        } else {
            updateAddress = EvtelorFacadeHolder.Companion.facadeFor(context)
                    .updateShipmentWithAddress(context, AppSessionStore.getInstance().getBasket(context).basket_id,
                            "me", new OrderAddress().fromCustomerAddress(customerAddress));
        }

        Single<Basket> updatedBasket = updateAddress
                .flatMap(basket -> {
                    Single<Basket> selectDate;

                    // A delivery date is attached only when one is given and the basket has a
                    // shipment; the update targets the id of the first shipment.
                    if (deliveryDate != null && basket.getShipment() != null) {
                        basket.addDPDDeliveryDate(deliveryDate);
                        selectDate = EvtelorFacadeHolder.Companion.facadeFor(context).updateShipmentInBasket(context, basket.basket_id, basket.shipments.get(0).shipment_id, basket.getShipment());
                    } else {
                        selectDate = Single.just(basket);
                    }

                    // Refreshes the session customer, then re-emits the dated basket rather than
                    // the customer, so the chain keeps carrying the basket.
                    return selectDate.flatMap(datedBasket -> EvtelorFacadeHolder.Companion.facadeFor(context).getCustomerInfo(AppPrefs.Companion.fromContext(context).getCustomerId(), "addresses,paymentinstruments")
                            .doOnSuccess(customer -> AppSessionStore.getInstance().saveCustomer(context, customer))
                            .flatMap(customer -> Single.just(datedBasket)));
                })
                .flatMap(updated -> saveAddressToBasket(context, customerAddress, sendRequest, updated));

        DisposableManager.Companion.getInstance().add(updatedBasket
                        .flatMap(BasketRepository.Companion.relatedProductsLoader(context))
                        .flatMap(BasketRepository.Companion.couponFetcher(context))
                        .doOnSuccess(basket -> AppSessionStore.getInstance().saveBasket(context, basket))
                        .subscribe(basket -> onAddressSaved(basket),
                                err -> onSaveBasketAddressError(context, customerAddress, moveToBilling, billingOrderAddress, deliveryDate, sendRequest, err)),
                TAG);
    }

    /**
     * Adds the address to the customer's account only when sendRequest is false and the session
     * customer does not already hold it. It then reloads the customer into the session, sets the
     * basket shipment to the address again and caches it through validateAddress. In any other
     * case, for example sendRequest true, it completes at once without a request.
     */
    public Completable saveAddress(Context context, CustomerAddress address, boolean sendRequest) {
        if (!sendRequest && !AppSessionStore.getInstance().getCustomer(context).doesReallyHaveAddress(address)) {

            // The id is generated against the unfiltered address list, so it is checked against
            // every stored address, not just the visible ones.
            address.generateAddressId(address, AppSessionStore.getInstance().getCustomer(context).getUnfilteredAddresses());

            String customerId = AppPrefs.Companion.fromContext(context).getCustomerId();
            EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

            return evtelorFacade.addCustomerAddress(customerId, address)
                    .flatMap(address1 -> evtelorFacade.getCustomerInfo(customerId, "addresses,paymentinstruments")
                            .doOnSuccess(customer -> AppSessionStore.getInstance().saveCustomer(context, customer))
                            .flatMap(customer -> Single.just(address)))
                    .flatMap(updated -> EvtelorFacadeHolder.Companion.facadeFor(context).updateShipmentWithAddress(context, AppSessionStore.getInstance().getBasket(context).basket_id,
                            "me", new OrderAddress().fromCustomerAddress(updated)).flatMap(basket -> Single.just(updated)))
                    .flatMapCompletable(this::validateAddress);
        }
        return Completable.complete();
    }

    public final Completable validateAddress(CustomerAddress address) {
        // The cache write runs on the io scheduler, and completion is delivered on the Android
        // main thread.
        return CustomerCache.getInstance().saveAddresses(address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the address as the billing address of the session basket. When that basket has no
     * shipping address, the same address is first set on shipment "me"; that call's basket is
     * ignored, and the billing call's basket is returned.
     */
    public final Single<Basket> updateBillingAddress(Context context, OrderAddress address) {
        Basket basket = AppSessionStore.getInstance().getBasket(context);
        Single<Basket> updatedBasket = EvtelorFacadeHolder.Companion.facadeFor(context).addBillingAddressToBasket(context, basket.basket_id, false, address);
        if (basket.getShippingAddress() == null) {
            return EvtelorFacadeHolder.Companion.facadeFor(context).updateShipmentWithAddress(context, basket.basket_id, "me", address)
                    .flatMap(ignoredBasket -> updatedBasket);
        } else {
            return updatedBasket;
        }
    }

    public static SingleSource unwrapBasket(Single<Basket> basketSingle, Basket basket) throws Exception {
        // Returns basketSingle as is; the basket argument is not read.
        return basketSingle;
    }

    private void retrySaveBasketAddress(Context context, CustomerAddress customerAddress, boolean moveToBilling, OrderAddress billingOrderAddress, String deliveryDate, boolean sendRequest) {
        saveCustomerAddress(context, customerAddress, moveToBilling, billingOrderAddress, deliveryDate, sendRequest);
    }

    private Single<Basket> saveAddressToBasket(Context context, CustomerAddress customerAddress, boolean sendRequest, Basket basket) throws Exception {
        // Turns the address save into a Single that emits the given basket once saving completes,
        // so the basket passing down the chain is unchanged.
        return saveAddress(context, customerAddress, sendRequest).toSingleDefault(basket);
    }

    /**
     * Both the retry model and the analytics logging happen only while a view is attached.
     */
    private void onSaveBasketAddressError(Context context, CustomerAddress customerAddress, boolean moveToBilling, OrderAddress billingOrderAddress, String deliveryDate, boolean sendRequest, Throwable err) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(err, () -> {
                retrySaveBasketAddress(context, customerAddress, moveToBilling, billingOrderAddress, deliveryDate, sendRequest);
            }));
            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Error updating basket address");
            Analytics.Companion.createInstance(context.getApplicationContext()).logThrowable(err);
        }
    }

    /**
     * The basket argument is not read; the session basket was already saved in doOnSuccess
     * upstream.
     */
    private void onAddressSaved(Basket basket) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(State.refreshingDone));
            AppSessionStore.getInstance().publishInfo("Payment");
        }
    }

    /**
     * Adds the coupon to the session basket and reloads related products and coupons. Unlike the
     * address chains, the new basket is saved only in onCouponApplied, and only while a view is
     * attached.
     */
    public void applyCoupon(final Context context, final String coupon) {
        render(new DeliveryRenderModel(State.refreshing));
        final Basket currentBasket = AppSessionStore.getInstance().getBasket(context);
        final CouponItem item = new CouponItem(coupon);
        DisposableManager.Companion.getInstance().add(

                EvtelorFacadeHolder.Companion.facadeFor(context).addCouponToBasket(context, currentBasket.basket_id, item)
                        .flatMap(BasketRepository.Companion.relatedProductsLoader(context))
                        .flatMap(BasketRepository.Companion.couponFetcher(context))
                        .subscribe(basket -> onCouponApplied(context, coupon, basket),
                                error -> onCouponError(context, coupon, error)),

                TAG);
    }

    private void retryApplyCoupon(Context context, String coupon) {
        applyCoupon(context, coupon);
    }

    private void onCouponApplied(Context context, String coupon, Basket basket) throws Exception {
        if (isViewAttached()) {
            AppSessionStore.getInstance().saveBasket(context, basket);
            render(new DeliveryRenderModel(State.refreshingDone));

            String couponAppliedMessage = BasketCoupons.Companion.getCouponAppliedMessage(context, basket, coupon);
            getView().showCouponApplied(coupon, couponAppliedMessage);
        }
    }

    private void onCouponError(Context context, String coupon, Throwable error) throws Exception {
        if (isViewAttached()) {
            // An invalid coupon reported as a LanvetroException shows the localized unknown-code
            // text. One reported as a LanvetroClientException shows that exception's own message.
            // Any other error becomes a general error model with a retry.
            if (error instanceof LanvetroException && ((LanvetroException) error).getType() == LanvetroException.ErrorType.COUPON_NOT_VALID) {
                getView().showCouponError(context.getString(R.string.coupon_code_unknown));
            } else if (error instanceof LanvetroClientException && ((LanvetroClientException) error).getErrorType() == LanvetroClientException.ClientErrorType.COUPON_NOT_VALID) {
                getView().showCouponError(error.getMessage());
            } else {
                render(new DeliveryRenderModel(error, () -> retryApplyCoupon(context, coupon)));
            }
        }
    }

    /**
     * Removes the coupon by its coupon item id from the session basket, and reloads related
     * products and coupons.
     */
    public void removeCoupon(final Context context, final CouponItem item) {
        render(new DeliveryRenderModel(State.refreshing));
        final Basket currentBasket = AppSessionStore.getInstance().getBasket(context);

        DisposableManager.Companion.getInstance().add(
                EvtelorFacadeHolder.Companion.facadeFor(context).removeCouponFromBasket(context, currentBasket.basket_id, item.getCouponItemId())
                        .flatMap(BasketRepository.Companion.relatedProductsLoader(context))
                        .flatMap(BasketRepository.Companion.couponFetcher(context))
                        .subscribe(basket -> onCouponRemoved(context, basket),
                                error -> onRemoveCouponError(context, item, error)),
                TAG);
    }

    private void onRemoveCouponError(Context context, CouponItem item, Throwable error) throws Exception {
        // Renders without its own attachment check; render itself drops the model when no view is
        // attached.
        render(new DeliveryRenderModel(error, () -> retryRemoveCoupon(context, item)));
    }

    private void retryRemoveCoupon(Context context, CouponItem item) {
        removeCoupon(context, item);
    }

    private void onCouponRemoved(Context context, Basket basket) throws Exception {
        if (isViewAttached()) {
            AppSessionStore.getInstance().saveBasket(context, basket);
            render(new DeliveryRenderModel(State.refreshingDone));
            getView().showCouponRemoved();
        }
    }

    /**
     * A basket without shipments just refreshes the view with the given basket and sends nothing.
     * Otherwise the first shipment is updated with the method, then related products and coupons
     * are reloaded, disabled coupons removed and the basket saved to the session. Errors are
     * logged and shown through ErrorDisplay, with no retry model.
     */
    public void selectShippingMethod(Context context, Basket basket, ShippingMethod shipping_method) {

        Consumer<Basket> next = updatedBasket -> refreshBasketView(updatedBasket);

        if (basket.shipments == null || basket.shipments.isEmpty()) {
            try {
                // Consumer.accept declares throws Exception, hence the try block.
                next.accept(basket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Shipment shipment = new Shipment();
            shipment.setShipping_method(shipping_method);
            // The request path uses the basket's first shipment id, while the body carries the id
            // "me".
            shipment.shipment_id = "me";
            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Setting Shipping Method: " + shipping_method);

            DisposableManager.Companion.getInstance().add(
                    EvtelorFacadeHolder.Companion.facadeFor(context).updateShipmentInBasket(context,
                            basket.basket_id, basket.shipments.get(0).shipment_id, shipment)
                            .flatMap(BasketRepository.Companion.relatedProductsLoader(context))
                            .flatMap(BasketRepository.Companion.couponFetcher(context))
                            .flatMap(updatedBasket -> EvtelorFacadeHolder.Companion.facadeFor(context).removeDisabledCoupons(context, updatedBasket))
                            .doOnSuccess(updatedBasket -> AppSessionStore.getInstance().saveBasket(context, updatedBasket))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(error -> Analytics.Companion.createInstance(context.getApplicationContext()).logThrowable(error))
                            .subscribe(next,
                                    error -> ErrorDisplay.Companion.showError(context, error)),
                    TAG
            );

        }
    }

    /**
     * Clears earlier errors before showing the basket and its selected shipping method; nothing
     * happens while detached.
     */
    private void refreshBasketView(Basket basket) throws Exception {
        if (isViewAttached()) {
            getView().clearErrors();
            getView().showBasket(basket);
            getView().showSelectedShipping(basket);
        }
    }

    /**
     * Assigns the same dates list to every precise method, mutating the result in place;
     * non-precise methods keep their own value.
     */
    public static ShippingMethodResult applyPreciseDeliveryDates(ShippingMethodResult result, List datesForPreciseDelivery) throws Exception {
        for (ShippingMethod method : result.getApplicableShippingMethods()) {
            if (method.isPrecise()) {
                method.datesForPreciseDelivery = datesForPreciseDelivery;
            }
        }
        return result;
    }

    /**
     * Overwrites the description only for methods whose id is a key in the map. For example, a map
     * holding only "express" changes that one method and leaves the rest as they were.
     */
    public static ShippingMethodResult applyShippingDescriptions(ShippingMethodResult result, HashMap descriptions) throws Exception {
        for (ShippingMethod method : result.getApplicableShippingMethods()) {
            if (descriptions.containsKey(method.getId())) {
                method.setDescription((String) descriptions.get(method.getId()));
            }
        }
        return result;
    }

    /**
     * Picks the shipping code "standard", or for a location with a supplier, that supplier
     * lowercased with spaces removed: "Pick Up" becomes "pickup". Returns without a request or
     * render when the basket has no shipping address. Delivery dates are fetched only if the
     * result has a precise method, and descriptions are always fetched before the result is
     * delivered.
     */
    public void loadShippingMethods(Context context, Basket basket, OrderAddress address, ClickCollectLocation location) {
        String shippingCode = "standard";

        if (location != null && !location.getSupplier().isEmpty()) {
            shippingCode = location.getSupplier().toLowerCase().replaceAll(" ", "");
        }

        if (basket.getShippingAddress() == null) {
            return;
        }
        final EvtelorFacade facade = EvtelorFacadeHolder.Companion.facadeFor(context);

        DisposableManager.Companion.getInstance().add(

                facade.getShippingMethods(basket.basket_id, shippingCode)
                        .flatMap(result -> {
                            if (result.hasPrecise()) {
                                return facade.getDPDDeliveryDates().map(new ShippingMethodListFunction(result));
                            } else {
                                return Single.just(result);
                            }
                        })
                        .flatMap(result -> facade.getDeliveryDescriptions().map(new ShippingMethodHashMapFunction(result)))
                        .subscribe(result -> onShippingMethodsLoaded(address, location, basket, context, result),
                                error -> onShippingMethodsError(context, basket, address, location, error)),
                TAG);
    }

    private void retryLoadShippingMethods(Context context, Basket basket, OrderAddress address, ClickCollectLocation location) {
        loadShippingMethods(context, basket, address, location);
    }

    /**
     * Renders the result, then auto-selects. If the basket has no method yet, the default id is
     * chosen when it is among the filtered methods. If no default was chosen and the basket's
     * current method, possibly null, is not among the filtered methods, the first filtered one is
     * selected. For click-and-collect with nothing left, the view shows that no suppliers exist.
     */
    private void onShippingMethodsLoaded(OrderAddress address, ClickCollectLocation location, Basket basket, Context context, ShippingMethodResult result) throws Exception {
        if (isViewAttached()) {
            render(new DeliveryRenderModel(result));

            boolean hasDefault = false;

            String defaultShipMethId = result.getDefaultShippingMethodId();

            // Filters the applicable methods for this address and location; the same call is
            // repeated below for the fallback.
            List<ShippingMethod> final_applicableShippingMethods = ClickCollectUtils.Companion.filterShippingMethods(result.getApplicableShippingMethods(), address, location);

            if (basket.getShippingMethod() == null) {
                for (ShippingMethod shippingMethod : final_applicableShippingMethods) {
                    if (shippingMethod.getId().equals(defaultShipMethId)) {
                        hasDefault = true;
                        // Uses the basket passed into this load, not a newer session basket.
                        selectShippingMethod(context, basket, shippingMethod);
                        Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Auto select default shipping method");
                    }
                }
            }

            if (!hasDefault) {
                List<ShippingMethod> filteredShippingMethods = ClickCollectUtils.Companion.filterShippingMethods(result.getApplicableShippingMethods(), address, location);
                if (!filteredShippingMethods.contains(basket.getShippingMethod())) {
                    if (location != null) {
                        if (!filteredShippingMethods.isEmpty()) {
                            selectShippingMethod(context, basket, filteredShippingMethods.get(0));
                            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Sets the first option for Click and Collect List");
                        } else {
                            getView().showNoCollectSuppliers();
                            Analytics.Companion.createInstance(context.getApplicationContext()).logMessage("Error Getting Click and Collect Supplier List");
                        }
                    } else {
                        if (!filteredShippingMethods.isEmpty()) {
                            selectShippingMethod(context, basket, filteredShippingMethods.get(0));
                        }
                    }
                }
            }
        }
    }

    private void onShippingMethodsError(Context context, Basket basket, OrderAddress address, ClickCollectLocation location, Throwable e) throws Exception {
        // The retry reloads shipping methods with the same basket, address and location.
        render(new DeliveryRenderModel(e, () -> {
            retryLoadShippingMethods(context, basket, address, location);
        }));
    }

    /**
     * Models sent while no view is attached are dropped, not queued, so handlers that need the
     * view do their own attachment checks.
     */
    public final void render(DeliveryRenderModel model) {
        if (isViewAttached() && getView() != null) {
            getView().renderModel(model);
        }
    }
}

/*
 * Drives checkout completion for each payment method against the service facade and reports
 * progress through render, which reaches the CheckoutView only while it is attached. The
 * payment-completion flows take the basket from AppSessionStore, render a refreshing state and
 * chain facade calls; every subscription except the one in recoverBasket is handed to
 * trackDisposable. On success they walk the basket's gift cards one completeOrder call at a time.
 * They then clear the stored basket, zero the home basket counter and publish a confirmation title
 * through AppSessionStore.publishInfo. On error they either render a failure model or show a
 * CheckoutActivity dialog whose retry re-enters the same public method with the same arguments.
 */
package app.checkout.payment;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;

import com.lanvetro.app.SecurePrefs;
import com.lanvetro.app.checkout.CheckoutActivity;
import com.lanvetro.app.checkout.CheckoutRenderModel;
import com.lanvetro.app.home.HomeNav;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.EvtelorFacade;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payload.PaypalCompleteOrderPayload;
import com.lanvetro.mobile.service.retro.model.payments.AfterPayOrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.KlarnaAuthResponse;
import com.lanvetro.mobile.service.retro.model.payments.LaybuyOrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse;
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument;
import com.google.gson.Gson;

import app.core.AppPrefs;
import app.evtelor.EvtelorFacadeHolder;
import app.home.nav.HomeNavBus;
import app.common.ActivityUtils;
import app.common.TrackedFragment;
import app.basket.sync.BasketRepository;
import app.error.ErrorDisplay;

public class CheckoutPresenter
        extends TrackedFragment<CheckoutView> {

    /**
     * onDone runs on success, and also when the user dismisses an error. Retry calls
     * finalizeOrder again with the same arguments.
     */
    public void finalizeOrder(CheckoutActivity context, String orderNo, final Runnable onDone) {
        EvtelorFacade service = EvtelorFacadeHolder.Companion.facadeFor(context);

        // The only facade call is recoverBasketFromOrder(orderNo); its success value is discarded
        // and onDone runs with no argument.
        trackDisposable(service.recoverBasketFromOrder(orderNo)
                .subscribe(onDone::run, error -> {
                    onOrderSubmitError(context, orderNo, onDone, error);
                }));
    }

    private void onOrderSubmitError(CheckoutActivity context, String orderNo,
            final Runnable onDone, Throwable error) throws Exception {
        // Each retry starts a new finalizeOrder subscription, so repeated failures can come back
        // to this dialog any number of times.
        context.showError(error,
                () -> retryOrderSubmit(context, orderNo, onDone),
                onDone
        );
    }

    private void retryOrderSubmit(CheckoutActivity context, String orderNo, Runnable onDone) {
        finalizeOrder(context, orderNo, onDone);
    }

    /**
     * Models rendered while no view is attached are dropped, not queued, so a screen that
     * reattaches sees only later states.
     */
    public final void render(CheckoutRenderModel renderModel) {
        if (isViewAttached()) {
            getView().showRenderModel(renderModel);
        }
    }

    public void recoverBasket(CheckoutActivity checkoutActivity) {

        // When the stored ref is -1, nothing is voided and the method does nothing.
        int basketId = SecurePrefs.getOrCreate(checkoutActivity).getJigsawRedeemRef();
        if (basketId != -1) {
            String customerTransactionRef = SecurePrefs.getOrCreate(checkoutActivity).getJigsawCusTransRef();

            EvtelorFacade service = EvtelorFacadeHolder.Companion.facadeFor(checkoutActivity);

            // This subscription is not passed to trackDisposable. On success only the SecurePrefs
            // basket is set to null; the session basketSubject keeps its last value.
            service.voidRedeemJigsaw(customerTransactionRef, basketId)
                    .subscribe(object ->
                            SecurePrefs.getOrCreate(checkoutActivity).saveBasket(null),
                            error -> {

                                onRecoverBasketError(checkoutActivity, error);

                    }
                    );
        }
    }

    private void onRecoverBasketError(CheckoutActivity context,
            Throwable error) throws Exception {
        // Retry calls recoverBasket again; dismissing leaves the stored basket as it is.
        context.showError(error, () -> recoverBasketRetry(context), () -> { });
    }

    private void recoverBasketRetry(CheckoutActivity checkoutActivity) {
        recoverBasket(checkoutActivity);
    }

    public void startKlarnaAuth(CheckoutActivity context, String orderNumber) {
        EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

        trackDisposable(evtelorFacade.authorizeKlarnaPayment(orderNumber)
                .subscribe(authResponse ->
                        onKlarnaAuthorized(context, authResponse),
                        error ->
                                onKlarnaError(error)));
    }

    private void onKlarnaError(Throwable error) throws Exception {
        // The localized message goes into the String constructor of CheckoutRenderModel, the same
        // constructor the other paths use for error text.
        render(new CheckoutRenderModel(error.getLocalizedMessage()));
    }

    private void onKlarnaAuthorized(CheckoutActivity activity, KlarnaAuthResponse authResponse) throws Exception {
        // Only a non-empty apToken continues to completeKlarna; an empty token ends the flow with
        // nothing rendered.
        if (!authResponse.getApToken().isEmpty()) {
            completeKlarna(activity);
        }
    }

    public void completeAfterPay(Context context,
            String orderNumber,
            String status,
            final String token) {
        // The comparison ignores case, so "SUCCESS" or "Success" proceed; any other status renders
        // the failure model without calling the service.
        if ("success".equals(status.toLowerCase())) {
            render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));
            AppSessionStore store = AppSessionStore.getInstance();
            // The basket reference is taken now and carried through the callbacks, so the
            // gift-card pass works on this object rather than on a later session read.
            final Basket basketForOrder = store.getBasket(context);
            EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);
            trackDisposable(evtelorFacade.authorizeAfterPayPayment(orderNumber, status, token)
                    .subscribe(response ->
                            onAfterPayResponse(context, basketForOrder, orderNumber, response),
                            error ->
                                    onRequestError(orderNumber, error)));
        } else {
            render(new CheckoutRenderModel(false, orderNumber));
        }
    }

    private void onAfterPayResponse(Context context,
            Basket basketForOrder, String orderNumber, AfterPayOrderResponse afterPayResponse) throws Exception {
        if (afterPayResponse.getAuthorized()) {

            // The gift-card pass reads order_no and instrument ids from the activity's stored
            // order response; the authorization response is only checked for getAuthorized().
            CheckoutActivity activity = (CheckoutActivity) ActivityUtils.Companion.getActivity(context);
            completeGiftCards(context, activity.getOrderResponse(), basketForOrder, 0);

        } else {
            render(new CheckoutRenderModel(false, orderNumber));
        }
    }

    /**
     * The error itself is discarded; only the order number reaches the failure model.
     */
    private void onRequestError(String orderNumber,
            Throwable error) throws Exception {
        render(new CheckoutRenderModel(false, orderNumber));
    }

    public final void completeKlarna(Context context) {
        AppSessionStore store = AppSessionStore.getInstance();
        Basket basketForOrder = store.getBasket(context);

        render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

        // commitBasket and completeOrder run in sequence through flatMap; an error in either
        // reaches onPaymentError and shows only the generic error string.
        trackDisposable(evtelorFacade.commitBasket(basketForOrder.basket_id)
                .flatMap(object -> {
                    // The commit result is turned into an OrderResponse by passing its toString()
                    // through Gson. The instrument matching getKlarnaPaymentMethodIdForLocale
                    // supplies both the payload amount and the payment_instrument_id. order_no
                    // comes from a separate parse of the same text.
                    KlarnaCompleteOrderPayload klarnaCompleteOrderPayload = KlarnaCompleteOrderPayload.Companion.withAmount(context,
                            new Gson().fromJson(object.toString(), OrderResponse.class)
                                    .getPaymentInstrument(KlarnaCompleteOrderPayload.Companion.getKlarnaPaymentMethodIdForLocale(context))
                                    .amount);
                    return EvtelorFacadeHolder.Companion.facadeFor(context).completeOrder(klarnaCompleteOrderPayload,
                            new Gson().fromJson(object.toString(), OrderResponse.class).order_no,
                            new Gson().fromJson(object.toString(), OrderResponse.class)
                                    .getPaymentInstrument(KlarnaCompleteOrderPayload.Companion.getKlarnaPaymentMethodIdForLocale(context)).payment_instrument_id);
                }).subscribe(response -> onPaidOrderResponse(context, basketForOrder, response),
                        throwable -> onPaymentError(context, throwable)));
    }

    private void onPaymentError(Context context, Throwable error) throws Exception {
        render(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    private void onPaidOrderResponse(Context context, Basket basketForOrder, OrderResponse orderResponse) throws Exception {
        // Unlike the completeAfterPay, completeLaybuy and completePaypal paths, this uses
        // completeAllGiftCards, which iterates getAllGiftCards() and moves each step's response
        // forward.
        if (orderResponse.isPaid()) {
            completeAllGiftCards(context, orderResponse, basketForOrder, 0);
        } else {
            render(new CheckoutRenderModel(context.getString(R.string.error_general)));
        }
    }

    public void completeLaybuy(Context context,
            String orderNumber, String status, String paymentUrl) {
        // Same case-insensitive "success" check as completeAfterPay; other statuses render failure
        // without any service call.
        if ("success".equals(status.toLowerCase())) {
            render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));
            AppSessionStore store = AppSessionStore.getInstance();
            final Basket basketForOrder = store.getBasket(context);
            EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);
            trackDisposable(evtelorFacade.authorizeLaybuyPayment(orderNumber, status, paymentUrl)
                    .subscribe(response ->
                            onLaybuyResponse(context, basketForOrder, orderNumber, response),
                            error ->
                                    onFailureMessage(orderNumber, error)));
        } else {
            render(new CheckoutRenderModel(false, orderNumber));
        }
    }

    private void onFailureMessage(String orderNumber, Throwable error) throws Exception {
        render(new CheckoutRenderModel(false, orderNumber));
    }

    private void onLaybuyResponse(Context context,
            Basket basketForOrder,
            String orderNumber, LaybuyOrderResponse laybuyOrderResponseReceived) throws Exception {

        if (laybuyOrderResponseReceived.getAuthorized()) {
            // The counter is zeroed and refreshingComplete rendered before the gift-card pass
            // starts; completeGiftCards repeats both when it reaches its end.
            HomeNavBus.Companion.getInstance().post(new HomeNav(HomeNav.Type.zeroBasketCounter));

            render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));

            CheckoutActivity activity = (CheckoutActivity) ActivityUtils.Companion.getActivity(context);
            completeGiftCards(context, activity.getOrderResponse(), basketForOrder, 0);

            // This title is published right after the gift-card pass is started, whatever its
            // outcome; the pass publishes its own title only when it completes every card.
            String fullTitle = CheckoutActivity.buildTitle("Confirmation", orderNumber);
            AppSessionStore.getInstance().publishInfo(fullTitle);

        } else {
            render(new CheckoutRenderModel(false, orderNumber));
        }
    }

    public void completePaypal(CheckoutActivity activity, String c_paypalPayerID, String c_paypalToken,
            String orderNumber, String status, Runnable whatToDoOnError) {
        AppSessionStore store = AppSessionStore.getInstance();
        Basket basketForOrder = store.getBasket(activity);

        render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        PaypalCompleteOrderPayload payload = new PaypalCompleteOrderPayload();
        // The amount excludes gift certificates, which completeGiftCards completes separately
        // after this call succeeds.
        payload.setAmount(basketForOrder.getOrderTotalMinusGiftCertificates());
        payload.setPayment_method_id("PayPal");
        payload.setC_paypalPayerID(c_paypalPayerID);
        payload.setC_paypalToken(c_paypalToken);

        EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(activity);

        // Here status is passed as the third argument of completeOrder, where the gift-card and
        // completeKlarna calls pass a payment_instrument_id.
        trackDisposable(evtelorFacade.completeOrder(payload, orderNumber, status)
                .subscribe(orderResponseReceived ->
                        onPaypalResponse(activity, basketForOrder, orderNumber, orderResponseReceived),
                        error ->
                                onPaypalError(activity, c_paypalPayerID, c_paypalToken,
                                        orderNumber, status, whatToDoOnError, error)));
    }

    private void onPaypalError(CheckoutActivity activity, String c_paypalPayerID, String c_paypalToken,
            String orderNumber, String status,
            Runnable whatToDoOnError,
            Throwable throwable) throws Exception {
        // whatToDoOnError runs only on dismiss. Retry resubmits the whole completion, including a
        // new basket read and another refreshing render.
        activity.showError(throwable,
                () -> retryPaypalCompletion(activity, c_paypalPayerID, c_paypalToken, orderNumber, status, whatToDoOnError),
                whatToDoOnError);
    }

    private void retryPaypalCompletion(CheckoutActivity activity,
            String c_paypalPayerID,
            String c_paypalToken,
            String orderNumber,
            String status,
            Runnable whatToDoOnError
    ) {
        completePaypal(activity, c_paypalPayerID, c_paypalToken, orderNumber, status, whatToDoOnError);
    }

    private void onPaypalResponse(CheckoutActivity activity,
            Basket basketForOrder, String orderNumber, OrderResponse orderResponseReceived) throws Exception {

        // refreshingComplete is rendered before payment_status is checked, so an unpaid result
        // shows it followed by the failure model. The match against "paid" is case-sensitive.
        render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));
        String status_paid = "paid";
        if (orderResponseReceived.payment_status.equals(status_paid)) {
            completeGiftCards(activity, orderResponseReceived, basketForOrder, 0);
        } else {
            render(new CheckoutRenderModel(false, orderNumber));
        }
    }

    /**
     * Runs the same end-of-checkout steps as the final branch of the gift-card passes, keyed by
     * orderId instead of a response's order_no, and makes no service calls.
     */
    public void finishOrder(Context context, final String orderId) {

        SecurePrefs.getOrCreate(context).saveBasket(null);

        HomeNavBus.Companion.getInstance().post(new HomeNav(HomeNav.Type.zeroBasketCounter));

        render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));

        String fullTitle = CheckoutActivity.buildTitle("Confirmation", orderId);

        AppSessionStore.getInstance().publishInfo(fullTitle);
    }

    public void updateBasket(CheckoutActivity context, Runnable doOnSuccess) {

        AppSessionStore store = AppSessionStore.getInstance();
        Basket basket = store.getBasket(context);
        // Shipping items and payment instruments are cleared on the object returned by getBasket,
        // which is the instance the session subject holds once one has been published. The basket
        // returned by createBasket then replaces it in SecurePrefs and the session.
        basket.shipping_items = null;
        basket.payment_instruments = null;
        EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

        trackDisposable(evtelorFacade.createBasket(context, basket)
                .doOnSuccess(basketSaved -> AppSessionStore.getInstance().saveBasket(context, basketSaved))
                .subscribe(basketRetrieved ->
                        doOnSuccess.run(),
                        error ->
                                onBasketUpdateError(context, doOnSuccess, error)));
    }

    private void onBasketUpdateError(CheckoutActivity context, Runnable doOnSuccess,
            Throwable error) throws Exception {
        // Dismissing the error also runs doOnSuccess, so the caller goes on even when the update
        // failed.
        context.showError(error, () -> retryUpdateBasket(context, doOnSuccess), doOnSuccess);
    }

    private void retryUpdateBasket(CheckoutActivity context,
            Runnable doOnSuccess) {
        updateBasket(context, doOnSuccess);
    }

    /**
     * Loads the customer and their basket, stores both in the session and then completes with the basket sync.
     *
     * @param context
     */
    public void loadCheckoutInfo(Context context) {
        render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshing));

        EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

        // Deferred so the basket is read from the session at subscription time, after the
        // saveBasket below has stored the customer's basket; Single.just without defer would
        // capture the basket from before loading. The sync runs syncCurrency, then syncPrefs, and
        // drops the result.
        Completable basketSync = Completable.defer(() -> Single.just(AppSessionStore.getInstance().getBasket(context))
                .flatMap(BasketRepository.Companion.syncCurrency(context)).flatMap(BasketRepository.Companion.syncPrefs(context)).ignoreElement());

        // Steps in order: cache payment cards, fetch the customer with addresses and payment
        // instruments, save them, get or create the first basket, save it, then run basketSync.
        // The first failure skips the remaining steps and renders error.getMessage().
        trackDisposable(evtelorFacade.cachePaymentCards()
                .flatMap(
                        object ->
                                evtelorFacade
                                        .getCustomerInfo(AppPrefs.Companion.fromContext(context).getCustomerId(), "addresses,paymentinstruments")
                )
                .doOnSuccess(customer ->
                        AppSessionStore.getInstance().saveCustomer(context, customer))
                .flatMap(customer ->
                        evtelorFacade.getFirstBasketOrCreate(context, AppPrefs.Companion.fromContext(context).getCustomerId(), true, true)
                )
                .doOnSuccess(basketForCustomer ->
                        AppSessionStore.getInstance().saveBasket(context, basketForCustomer))
                .flatMapCompletable(basketForCustomer -> asCompletable(basketSync, basketForCustomer))
                .subscribe(this::onCheckoutInfoReady, this::onRefreshError));
    }

    private void onCheckoutInfoReady() throws Exception {
        render(new CheckoutRenderModel(CheckoutRenderModel.State.gotInfoForCheckout));
    }

    private void onRefreshError(Throwable error) throws Exception {
        render(new CheckoutRenderModel(error.getMessage()));
    }

    public void logActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 7, result -1 and no intent, this builds "Request code: 7\nResult code:
        // -1\nData: \n\nnull"; the text is only logged as a Throwable, and nothing is rendered.
        String itemisedDetails = "Request code: " + requestCode + "\nResult code: " + resultCode
                + "\nData: \n\n" + (data == null ? "null" : data.toString());
        ErrorDisplay.Companion.logError(new Throwable(itemisedDetails));
    }

    /**
     * Recursive pass over getGiftCards(). Step i completes gift card i with the instrument id at
     * position i of orderResponseReceived.payment_instruments, and each success calls back with i
     * + 1. With two gift cards, i = 0 and i = 1 each make one completeOrder call and i = 2 takes
     * the end branch. An error at any step renders the generic error and stops, leaving the basket
     * stored.
     */
    public void completeGiftCards(Context context,
            final OrderResponse orderResponseReceived,
            Basket basketForOrder,
            int iPaymentInstrument) {

        // every gift card is done: clear the stored basket and show the confirmation
        if (basketForOrder.getGiftCards().isEmpty()
                || iPaymentInstrument >= basketForOrder.getGiftCards().size()) {
            // Only the SecurePrefs copy is cleared; the session basketSubject still holds the last
            // basket.
            SecurePrefs.getOrCreate(context).saveBasket(null);

            HomeNavBus.Companion.getInstance().post(new HomeNav(HomeNav.Type.zeroBasketCounter));

            render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));

            String fullTitle = CheckoutActivity.buildTitle("Confirmation", orderResponseReceived.order_no);

            AppSessionStore.getInstance().publishInfo(fullTitle);
        } else {
            final PaymentInstrument paymentInstrument = basketForOrder.getGiftCards().get(iPaymentInstrument);

            EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

            // Each payload carries that gift card's own amount and isJigsaw flag.
            trackDisposable(evtelorFacade.completeOrder(GiftCertCompleteOrderPayload.Companion.createPayLoad
                            (paymentInstrument.amount, context, paymentInstrument.isJigsaw()), orderResponseReceived.order_no,
                    orderResponseReceived.payment_instruments.get(iPaymentInstrument).payment_instrument_id)
            .subscribe(response -> onGiftCardCompleted(context, orderResponseReceived, basketForOrder, iPaymentInstrument, response),
                            error ->
                                    onGiftCardError(context, error)));
        }
    }

    private void onGiftCardCompleted(Context context,
            OrderResponse orderResponseReceived, Basket basketForOrder, int iPaymentInstrument,
            OrderResponse response) throws Exception {
        // The original order response is passed on unchanged, so every step's instrument id and
        // the final order_no come from it.
        completeGiftCards(context, orderResponseReceived, basketForOrder, iPaymentInstrument + 1);
    }

    private void onGiftCardError(Context context, Throwable error) throws Exception {
        render(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    /**
     * Same recursion as completeGiftCards, but over getAllGiftCards(). Each step passes that
     * card's completion response, not the original, to the next step, so the next instrument id
     * and the final order_no are read from the latest response.
     */
    public void completeAllGiftCards(Context context,
            final OrderResponse orderResponseReceived,
            Basket basketForOrder,
            int iPaymentInstrument) {

        // every gift card is done: clear the stored basket and show the confirmation
        if (basketForOrder.getAllGiftCards().isEmpty()
                || iPaymentInstrument >= basketForOrder.getAllGiftCards().size()) {
            SecurePrefs.getOrCreate(context).saveBasket(null);

            HomeNavBus.Companion.getInstance().post(new HomeNav(HomeNav.Type.zeroBasketCounter));

            render(new CheckoutRenderModel(CheckoutRenderModel.State.refreshingComplete));

            String fullTitle = CheckoutActivity.buildTitle("Confirmation", orderResponseReceived.order_no);

            AppSessionStore.getInstance().publishInfo(fullTitle);
        } else {
            final PaymentInstrument paymentInstrument = basketForOrder.getAllGiftCards().get(iPaymentInstrument);

            EvtelorFacade evtelorFacade = EvtelorFacadeHolder.Companion.facadeFor(context);

            trackDisposable(evtelorFacade.completeOrder(GiftCertCompleteOrderPayload.Companion.createPayLoad
                            (paymentInstrument.amount, context, paymentInstrument.isJigsaw()), orderResponseReceived.order_no,
                    orderResponseReceived.payment_instruments.get(iPaymentInstrument).payment_instrument_id)
                    .subscribe(response -> onAllGiftCardCompleted(context, basketForOrder, iPaymentInstrument, response),
                            error ->
                                    onAllGiftCardError(context, error)));
        }
    }

    private void onAllGiftCardCompleted(Context context, Basket basketForOrder, int iPaymentInstrument,
            OrderResponse response) throws Exception {
        completeAllGiftCards(context, response, basketForOrder, iPaymentInstrument + 1);
    }

    private void onAllGiftCardError(Context context, Throwable error) throws Exception {
        // As in onGiftCardError, the pass stops here and the basket stays stored.
        render(new CheckoutRenderModel(context.getString(R.string.error_general)));
    }

    // maps each saved basket to the pending basket sync
    public static CompletableSource asCompletable(Completable basketSync,
            Basket basketForCustomer) throws Exception {
        // basketForCustomer is ignored: the same deferred basketSync is returned for any basket
        // and reads the basket back from AppSessionStore when subscribed.
        return basketSync;
    }
}

/*
 * Drives a premier membership dialog. It checks the signed-in customer and adds the premier
 * product to the basket, and it checks a postcode's eligibility and loads delivery options to
 * show. loadCustomer leads a non-premier, logged-in customer to a basket fetch and then
 * addPremierToBasket, while a logged-out customer or a failed fetch opens LoginActivity.
 * checkPostcode feeds its eligibility result into loadDeliveryContent, which parses a JSON content
 * asset and, for ineligible postcodes, drops options that need eligibility.
 */
package app.premier.eligibility.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvetro.app.Analytics;
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel;
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryOptionsModel;
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliverySectionModel;
import com.lanvetro.app.startup.login.LoginActivity;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.ContentAssetResult;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.premier.PremierEligibilityResult;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import app.core.AppPrefs;
import app.core.BrandConfigKt;
import com.lanvetro.app.basket.BasketRepoKt;
import timber.log.Timber;
import app.evtelor.EvtelorFacadeHolder;
import app.common.SessionManager;
import app.presenter.BasePresenter;
import app.error.DisposableManager;

public class DeliveryPresenter extends BasePresenter<PostcodeEligibilityView> {

    /**
     * Key under which loadCustomer and loadDeliveryContent register their subscriptions with
     * DisposableManager; cancelRequests removes by the same key.
     */
    public static final String TAG = DeliveryPresenter.class.getSimpleName();

    public DeliveryPresenter(PostcodeEligibilityView view) {
        super(view);
    }


    /**
     * Clears the dialog loading flag first; the login, customer-error and already-in-bag paths set
     * it back to true.
     */
    public void loadCustomer(Activity activity) {
        getView().setDialogLoading(false);
        final AppPrefs appEntityStore = AppPrefs.Companion.fromContext(activity);
        final String customerId = appEntityStore.getCustomerId();
        // The customer is fetched on the io scheduler and handled on the main thread, since the
        // callbacks touch the view and start activities.
        DisposableManager.Companion.getInstance().add(
        EvtelorFacadeHolder.Companion.facadeFor(activity)
                .getCustomer(customerId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(customer -> onCustomerLoaded(activity, customerId, customer), e -> onCustomerError(activity, e)), TAG);
    }

    /**
     * Three outcomes: an already premier customer sees the already-applied message with the brand
     * name; a logged-in customer has the basket fetched and continues in addPremierToBasket;
     * otherwise the login screen opens.
     */
    private void onCustomerLoaded(Activity activity, String customerId, Customer customer) throws Exception {
        if(!customer.isCustomerPremier()) {
            if (SessionManager.getInstance().isLoggedIn(activity)) {
                SessionManager.getInstance().fetchBasket(activity,  basket -> addPremierToBasket(activity, customerId, basket));
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                getView().setDialogLoading(true);
            }
        } else {
            // already premier
            getView().showError(String.format(activity.getString(R.string.s_ALREADY_APPLIED), BrandConfigKt.getBrand()));
        }
    }

    /**
     * Any failure loading the customer is handled as needing a login: progress is hidden and
     * LoginActivity is started.
     */
    private void onCustomerError(Activity activity, Throwable e) throws Exception {
        getView().showProgress(false);
        getView().setDialogLoading(true);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }


    // Postcode retrieval

    public void checkPostcode(Context context, String postCode) {
        // The raw input is stored before formatting, so prefs keep what the user typed rather than
        // the spaced request form.
        AppPrefs.Companion.fromContext(context).setPremierPostcode(postCode);
        // Insert a space before the last three characters if the post code has none
        String reqPostCode =
                !postCode.contains(" ") && postCode.length() >= 3 ? String.format("%s %s",postCode.substring(0, postCode.length() - 3),postCode.substring(postCode.length() - 3)) : postCode;
        // For example "AB12CD" is requested as "AB1 2CD"; input that already has a space, or is
        // shorter than three characters, is sent unchanged. Unlike loadCustomer, no schedulers are
        // set on this request.
        addDisposable(
        EvtelorFacadeHolder.Companion.facadeFor(context)
                .checkPremierAvailability(reqPostCode)
                .subscribe(eligibilityResult -> onEligibilityLoaded(context, eligibilityResult), e -> onEligibilityError(context, e)));
    }

    /**
     * The same eligible flag drives both the stock button and the filtering of delivery options.
     * The asset id is fixed, so every postcode loads the same delivery content.
     */
    private void onEligibilityLoaded(Context context, PremierEligibilityResult result) throws Exception {
        getView().updateButtonForStock(result.getEligible());
        String deliveryAssetId = "mobile-app_product_ui_delivery";
        loadDeliveryContent(context, result.getEligible(), deliveryAssetId);
    }

    /**
     * On failure the button is set as not eligible and no delivery content is loaded.
     */
    private void onEligibilityError(Context context, Throwable e) throws Exception {
        getView().showProgress(false);
        getView().updateButtonForStock(false);
        getView().showError(context.getString(R.string.error_general));
    }


    // Delivery options retrieval

    public void loadDeliveryContent(Context context, boolean eligible, String id) {
        getView().showProgress(true);
        DisposableManager.Companion.getInstance().add(
        EvtelorFacadeHolder.Companion.facadeFor(context)
                .getContentAsset(id)
                .subscribe(contentAssetResult -> onDeliveryContentLoaded(eligible, contentAssetResult),
                        e -> onDeliveryContentError(e)), TAG);
    }

    private void onDeliveryContentLoaded(boolean eligible, ContentAssetResult contentAssetResult) throws Exception {
        getView().showProgress(false);

        // The asset carries its delivery sections as a JSON string, parsed into DeliveryModel with
        // Gson.
        DeliveryModel deliveryModel = new Gson().fromJson(contentAssetResult.getC_JSONData(), DeliveryModel.class);

        // Remove the flagged options if not eligible
        if (!eligible) {
            for (DeliverySectionModel deliverySectionModel : deliveryModel.getSections()) {
                // The iterator starts past the last option and walks backwards. Removal goes
                // through the iterator, so the list can shrink during the walk; options [A needing
                // eligibility, B, C needing eligibility] leave only [B].
                ListIterator<DeliveryOptionsModel> iter = deliverySectionModel.getDeliveryOptions().listIterator(deliverySectionModel.deliveryOptions.size());
                while (iter.hasPrevious()) {
                    DeliveryOptionsModel deliveryOptionsModel = iter.previous();
                    if (deliveryOptionsModel.requiresEligibility()) {
                        iter.remove();
                    }
                }
            }
        }

        getView().showDeliveryOptions(deliveryModel, eligible);
    }

    /**
     * Errors are logged and the exception's own message is shown to the user.
     */
    private void onDeliveryContentError(Throwable e) throws Exception {
        Timber.e(e);
        getView().showError(e.getMessage());
    }


    // Basket add

    private void addPremierToBasket(final Activity activity, String customerId, Basket basket) {
        // A null basket from fetchBasket shows the general error. A basket already holding the
        // premier product shows the already-in-bag message instead of adding a second one.
        if(basket != null) {
            if(BasketRepoKt.hasPremierInBasket(basket)) {
                getView().setDialogLoading(true);
                getView().showError(String.format(activity.getString(R.string.s_is_already_in_bag), BrandConfigKt.getBrand()));
            } else {
                final List<ProductItem> productItems = new ArrayList<>();
                ProductItem productItem = new ProductItem();
                // One unit, with the product id taken from BrandConfigKt.getBrand().
                productItem.setProduct_id(BrandConfigKt.getBrand());
                productItem.setQuantity(1);
                productItems.add(productItem);
                // A copy of the list goes to the basket call, while the original list is passed on
                // to onAddPremierSuccess for analytics.
                addDisposable(
                EvtelorFacadeHolder.Companion.facadeFor(activity)
                        .addItemsToBasket(activity, customerId, new ArrayList<>(productItems))
                        .subscribe(updatedBasket -> onAddPremierSuccess(productItems, activity, updatedBasket), e -> onAddPremierError(e)));
            }
        } else {
            getView().showError(activity.getString(R.string.error_general));
        }
    }

    /**
     * Notifies the view first, then reports the added items and the new order total to analytics,
     * then records the basket timestamp in milliseconds.
     */
    private void onAddPremierSuccess(List<ProductItem> productItems, Activity activity, Basket basket) throws Exception {
        getView().onEligible();

        Analytics.Companion.createInstance(getView().getContext().getApplicationContext()).sendAddToCartToAnalytics(productItems, basket.order_total);

        // Update the basket timestamp
        AppPrefs.Companion.fromContext(activity).setBasketTimestamp(new Date().getTime());
    }

    private void onAddPremierError(Throwable e) throws Exception {
        getView().showError(e.getMessage());
    }


    // Clean up

    public void cancelRequests() {
        // Removes only work registered under TAG, that is the customer and delivery content
        // requests started here.
        DisposableManager.Companion.getInstance().remove(TAG);
    }
}

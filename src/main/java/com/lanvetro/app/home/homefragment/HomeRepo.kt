/*
 * Handles the home screen's notify-me action. fetchCustomer loads the cached customer on an io
 * thread and delivers it on the main thread. notifyClicked then builds a category or product
 * scarcity subscription call through the facade. That call is subscribed directly only when the
 * notify-me preference is set and the customer is email-subscribed; otherwise it is handed to the
 * email modal. Outcomes reach the caller through the updateLiveData callback.
 */
package com.lanvetro.app.home.homefragment

import android.content.Context
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.lanvetro.app.NotifyMeHelper
import app.cache.customer.CustomerCache
import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.zalmelin.ScarcityNotifications
import app.home.nav.products.ThrowableLogger
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payload.ScarcityCategorySubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody

/**
 * Repo for the Home screen
 */
class HomeRepo(private val context: Context) {

    private val facade = EvtelorFacadeHolder.facadeFor(context)

    /**
     * Fetch the customer
     */
    fun fetchCustomer(context: Context): Single<Customer> {
        // The customer id is read from prefs on each call, using the passed context rather than
        // the field.
        return CustomerCache.getInstance().loadCustomer(AppPrefs.fromContext(context).customerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun notifyClicked(type: NotifyMeHelper.TYPE,
                      productId: String,
                      updateLiveData: (Boolean) -> Unit)
    {
        // A null customer or an error ends here without invoking updateLiveData.
        fetchCustomer(context).subscribe({ customer: Customer? ->
            if (customer != null) {
                // Every type other than ITEM is treated as a category subscription.
                val notifyMeApiCall: Single<BasicResponse> = if (type != NotifyMeHelper.TYPE.ITEM) {
                    facade.setScarcityCategorySubscriptions(customer.customer_id!!, ScarcityCategorySubscriptionsBody(productId))
                } else {
                    facade.setScarcityProductSubscriptions(customer.customer_id!!, ScarcityProductSubscriptionsBody(productId))
                }
                // Both flags must hold to subscribe immediately; otherwise the built call is
                // handed over unsubscribed.
                if (AppPrefs.fromContext(context).pressedNotifyMe && customer.c_isEmailSubscribed) {
                    notifyMeApiCall.subscribe({
                        val success = it.success
                        if (success) {
                            if (type != NotifyMeHelper.TYPE.ITEM) ScarcityNotifications.addCategory(productId) else ScarcityNotifications.addSku(productId)
                            NotifyConfirmationBottomSheet.showConfirmationModal(context, type != NotifyMeHelper.TYPE.ITEM)
                        }
                        // An unsuccessful response still reports false to the caller.
                        updateLiveData(success)
                    }, ThrowableLogger.instance)
                } else {
                    // The second lambda reports true whenever the modal invokes it, independent of
                    // any response.
                    NotifyConfirmationBottomSheet.showEmailModal(
                        productId,
                        context,
                        customer,
                        type,
                        { notifyMeApiCall },
                        { updateLiveData(true) }
                    )
                }
            }
        }, ThrowableLogger.instance)
    }
}

package com.lanvetro.app.home.homefragment

import android.content.Context
import c1.d.v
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

    private val facade = EvtelorFacadeHolder.getFacade(context)

    /**
     * Fetch the customer
     */
    fun fetchCustomer(context: Context): v<Customer> {
        return CustomerCache.getInstance().loadCustomer(AppPrefs.getInstance(context).customerId)
            .H(c1.d.j0.a_2.b())
            .w(c1.d.a0.c.a_2.a())
    }

    fun notifyClicked(type: NotifyMeHelper.TYPE,
                      productId: String,
                      updateLiveData: (Boolean) -> Unit)
    {
        fetchCustomer(context).E { customer ->
            if (customer != null) {
                // Any type other than ITEM is sent as a category subscription, reusing productId
                // as the category id.
                val notifyMeApiCall: v<BasicResponse> = if (type != NotifyMeHelper.TYPE.ITEM) {
                    facade.addScarcityCategorySubscription(customer.customer_id, ScarcityCategorySubscriptionsBody(productId))
                } else {
                    facade.addScarcityProductSubscription(customer.customer_id, ScarcityProductSubscriptionsBody(productId))
                }
                // The call is made at once only when notify-me was pressed before and the customer
                // is subscribed to email. Otherwise the bottom sheet receives the call and a
                // callback that always reports true.
                if (AppPrefs.getInstance(context).isPressedNotifyMe && customer.c_isEmailSubscribed) {
                    notifyMeApiCall.F({
                        val success = it.component1()
                        if (success) {
                            if (type != NotifyMeHelper.TYPE.ITEM) ScarcityNotifications.addCategory(productId) else ScarcityNotifications.addSku(productId)
                            NotifyConfirmationBottomSheet.updateConfirmation(context, type != NotifyMeHelper.TYPE.ITEM)
                        }
                        // The live data gets the result either way, but the local scarcity list is
                        // updated only on success.
                        updateLiveData(success)
                    }, ThrowableLogger.instance)
                } else {
                    NotifyConfirmationBottomSheet.show(
                        productId,
                        context,
                        customer,
                        type,
                        { notifyMeApiCall },
                        { updateLiveData(true) }
                    )
                }
            }
        }
    }
}

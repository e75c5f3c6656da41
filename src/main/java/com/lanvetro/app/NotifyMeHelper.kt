/*
 * Loads the current customer, sets the customer's email subscription flag and sends the change to
 * the server. setEmailSubscription loads the customer from CustomerCache by the customerId in
 * AppPrefs on an io thread. It hands the result, on the main thread, to EmailSubscriptionUpdater,
 * which sets the flag and calls syncCustomer. syncCustomer posts the customer through
 * updateCustomerInfo and writes a successful response into AppPrefs via CustomerResponseSaver. It
 * then maps the response with ApiResultMapper and saves the resulting Customer back into
 * CustomerCache through pushCustomer. Both chained subscriptions are registered with
 * DisposableManager under the tag NotifyMeHelper.
 */
package com.lanvetro.app

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.cache.customer.CustomerCache
import app.core.AppPrefs
import app.error.DisposableManager
import app.retry.ApiResultMapper
import com.lanvetro.mobile.service.retro.model.Customer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class NotifyMeHelper {
    enum class TYPE {
        ITEM,
        COLLECTION,
        DROP
    }

    companion object {

        /**
         * isSubscribed must be non-null by the time the customer loads, because
         * EmailSubscriptionUpdater applies !! to it and throws NullPointerException on null.
         */
        fun setEmailSubscription(context: Context, isSubscribed: Boolean?) {
            DisposableManager.getInstance().add(
                getCustomerInfo(context)
                    .subscribe(EmailSubscriptionUpdater(isSubscribed, context)), "NotifyMeHelper"
            )
        }

        /**
         * Because of observeOn(mainThread), consumers of this Single, such as
         * EmailSubscriptionUpdater, run on the main thread.
         */
        fun getCustomerInfo(context: Context): Single<Customer> =
            CustomerCache.getInstance().loadCustomer(AppPrefs.fromContext(context).customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        /**
         * CustomerUpdateConsumer discards the returned Disposable, so this save is not tracked by
         * DisposableManager.
         */
        fun pushCustomer(customer: Customer): Disposable {
            return CustomerCache.getInstance().saveCustomers(customer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable<Unit>()
                .subscribe()
        }

        private fun syncCustomer(context: Context, customer: Customer) {
            // doOnSuccess stores the raw response before the mapper runs, so prefs are updated even
            // if the mapping step fails.
            DisposableManager.getInstance().add(
                EvtelorFacadeHolder.facadeFor(context).updateCustomerInfo(customer)
                    .doOnSuccess(
                        CustomerResponseSaver(
                            context
                        )
                    )
                    .flatMap(
                        ApiResultMapper()
                    )
                    .subscribe(
                        CustomerUpdateConsumer,
                        ErrorLogger
                    ),
                "NotifyMeHelper"
            )
        }

        class EmailSubscriptionUpdater(val isSubscribed: Boolean?, val context: Context) :
            Consumer<Customer> {
            override fun accept(customer: Customer) {
                customer.c_isEmailSubscribed = isSubscribed!!
                syncCustomer(
                    context,
                    customer
                )
            }
        }

        class CustomerResponseSaver(val context: Context) :
            Consumer<Response<Customer>> {
            /**
             * Only 2xx responses are written to AppPrefs. body() can still be null, and the header
             * lookup returns null when the header is absent; setCustomer receives both values as
             * they are.
             */
            override fun accept(response: Response<Customer>) {
                if (response.isSuccessful) {
                    val newCustomer = response.body()
                    AppPrefs.fromContext(context).setCustomer(
                        newCustomer,
                        response.headers().get("x-amzn-remapped-authorization")
                    )
                }
            }
        }
        /**
         * The consumer holds no state, so one shared object serves every syncCustomer call.
         */
        object CustomerUpdateConsumer :
            Consumer<Customer> {
                override fun accept(newCustomer: Customer) {
                    pushCustomer(
                        newCustomer
                    )
                }
            }
        /**
         * Errors are logged at debug level, so LanvetroApp's CrashReportingTree, which handles
         * only ERROR, does not forward failed updates to crash reporting.
         */
        object ErrorLogger : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    Timber.d(t)
                }
            }
    }
}

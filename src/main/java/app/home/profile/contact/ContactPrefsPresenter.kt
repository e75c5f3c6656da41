/*
 * Drives the contact preferences screen: it loads the customer from the local cache, writes the
 * chosen subscription flags onto it and sends it to the backend. Every state reaches the view as a
 * ContactPrefsRenderModel: loading, loaded, saved, or an error carrying a retry Runnable.
 * refreshCustomer must have delivered a customer before initPrefs is called. The save path stores
 * the response in AppPrefs, maps it through ApiResultMapper, caches the mapped customer and then
 * renders.
 */
package app.home.profile.contact

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.cache.customer.CustomerCache
import app.core.AppPrefs
import app.retry.ApiResultMapper
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.contact.ContactPrefsRenderModel
import com.lanvetro.mobile.service.retro.model.Customer
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.Locale

class ContactPrefsPresenter : MvpBasePresenter<ContactPrefsView>() {

    /**
     * Set only in refreshCustomer's success branch; initPrefs reads it, so calling initPrefs
     * before a load succeeds throws UninitializedPropertyAccessException.
     */
    private lateinit var customer: Customer

    fun saveCustomer(context: Context, customer: Customer) {
        EvtelorFacadeHolder.facadeFor(context).updateCustomerInfo(customer)
            .doOnSuccess(CustomerResponseHandler(context))
            .flatMap(ApiResultMapper())
            .subscribe({
                setLoading(false)
                // The mapped result is what gets cached, but the next render uses the `customer`
                // parameter that was sent, not the server's copy.
                createSaveRequest(it)
                if (isViewAttached) {
                    view?.renderPrefs(ContactPrefsRenderModel(customer))
                }
            }, ContactErrorHandler(this, context, customer))
    }

    class CustomerResponseHandler(private val context: Context) : Consumer<Response<Customer>> {

        override fun accept(customerResponse: Response<Customer>) {
            if (customerResponse.isSuccessful) {
                // If a successful response has no body, the !! throws inside doOnSuccess and the
                // error goes to ContactErrorHandler instead.
                val customer = customerResponse.body()!!
                // The header value is null when the response lacks that header.
                AppPrefs.fromContext(context).setCustomer(customer, customerResponse.headers().get("x-amzn-remapped-authorization"))
            }
        }
    }

    class ContactErrorHandler(
        private val presenter: ContactPrefsPresenter,
        private val context: Context,
        private val customer: Customer) : Consumer<Throwable> {

        class RetryAction(private val handler: ContactErrorHandler) : Runnable {

            override fun run() {
                // Resends the same Customer instance, so any flags set on it before the failure
                // are sent again.
                handler.presenter.saveCustomer(handler.context, handler.customer)
            }
        }

        override fun accept(error: Throwable) {
            presenter.setLoading(false)
            if (presenter.isViewAttached) {
                presenter.view?.renderPrefs(ContactPrefsRenderModel(error, RetryAction(this)))
            }
        }
    }

    fun loadCustomer(context: Context): Single<Customer> {
        var appPrefs = AppPrefs.fromContext(context)
        var customerId = appPrefs.customerId
        // Loads on the io scheduler and delivers on the main thread, so refreshCustomer's
        // callbacks run on the UI thread.
        return CustomerCache.getInstance().loadCustomer(customerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun refreshCustomer(context: Context) {
        loadCustomer(context).subscribe(Consumer {
            customer = it
            if (isViewAttached) {
                view?.renderPrefs(ContactPrefsRenderModel(customer, true))
            }
        }, LoadErrorHandler(this, context))
    }

    /**
     * Save customer update in local cache.
     *
     * @param customer Updated customer model to be saved in local cache
     * @return Disposable object
     */
    fun createSaveRequest(customer: Customer): Disposable {
        // onErrorComplete turns a failed cache write into completion, so it never reaches the
        // view; the caller at saveCustomer discards the returned Disposable.
        return CustomerCache.getInstance()
            .saveCustomers(customer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe()
    }

    class LoadErrorHandler(
        private val presenter: ContactPrefsPresenter,
        private val context: Context) : Consumer<Throwable> {

        class LoadRetryAction(private val handler: LoadErrorHandler) : Runnable {

            override fun run() {
                handler.presenter.refreshCustomer(handler.context)
            }
        }

        override fun accept(error: Throwable) {
            // Unlike ContactErrorHandler, this neither clears loading nor checks isViewAttached;
            // only the safe call on view guards it.
            presenter.view?.renderPrefs(ContactPrefsRenderModel(error, LoadRetryAction(this)))
        }
    }

    fun initPrefs(context: Context, isEmailSubscribed: Boolean, isSMSSubscribed: Boolean, isPostalSubscribed: Boolean, is3rdPartySubscribed: Boolean) {
        setLoading(true)

        val locale: Locale? = SettingsRepo(context).getLocale()
        var isPostalSubscription = isPostalSubscribed
        if (locale != null) {
            // Example: with locale en_US, email true and postal false, postal becomes true. With a
            // null locale or any other locale, the passed postal value is kept.
            isPostalSubscription =
                if (locale == Locale.US || locale == Locale("en", "AU")) isEmailSubscribed else isPostalSubscribed
        }

        setSubscriptions(isEmailSubscribed, isSMSSubscribed, isPostalSubscription, is3rdPartySubscribed)
        saveCustomer(context, customer)
    }

    private fun setLoading(loading: Boolean) {
        if (isViewAttached) {
            view?.renderPrefs(ContactPrefsRenderModel(loading))
        }
    }

    private fun setSubscriptions(
        isEmailSubscribed: Boolean,
        isSMSSubscribed: Boolean,
        isPostalSubscribed: Boolean,
        is3rdPartySubscribed: Boolean) {

        // Mutates the shared field in place, so a failed save still leaves these flags on it.
        customer.c_is3rdPartySubscribed = is3rdPartySubscribed
        customer.c_isEmailSubscribed = isEmailSubscribed
        customer.c_isSMSSubscribed = isSMSSubscribed
        customer.c_isPostalSubscribed = isPostalSubscribed
    }

}

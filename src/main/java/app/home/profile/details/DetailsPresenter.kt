package app.home.profile.details

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.cache.customer.CustomerCache
import app.core.AppPrefs
import app.error.DisposableManager
import app.presenter.BasePresenter
import app.retry.ApiResultMapper
import com.lanvetro.app.home.profile.details.DetailsRenderModel
import com.lanvetro.mobile.service.retro.model.Customer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class DetailsPresenter(view: DetailsView) : BasePresenter<DetailsView>(view) {

    private var customer: Customer? = null

    /**
     * Perform load for customer details from back end.
     *
     * @param context Contains environment data
     */
    fun loadDetails(context: Context) {
        view.showDetails(DetailsRenderModel(true))

        // Throws NullPointerException when no customer id is stored.
        val customerId = AppPrefs.fromContext(context).customerId!!
        val customerRequest = EvtelorFacadeHolder.facadeFor(context)
            .getCustomer(customerId)
            .subscribe(Consumer<Customer> {
                customer = it

                // Fire-and-forget cache write. Its Disposable is not tracked, and errors complete
                // silently.
                CustomerCache.getInstance().saveCustomers(it)
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpAction())

                if (view.isViewReady()) {
                    // Data is rendered first, then loading is cleared with a separate model.
                    view.showDetails(DetailsRenderModel(it))
                    view.showDetails(DetailsRenderModel(false))
                }
            }, Consumer<Throwable> {
                if (view.isViewReady()) {
                    view.showDetails(DetailsRenderModel(it.localizedMessage))
                    view.showDetails(DetailsRenderModel(false))
                }
            })

        addDisposable(customerRequest)
    }

    /**
     * Completion callback for the cache write. Errors never reach it because of onErrorComplete.
     */
    private class NoOpAction : Action {

        override fun run() {
            // No operation
        }
    }

    /**
     * Perform refresh for customer details. This request will load cached data first.
     *
     * @param context Provides device and environment related data
     */
    fun refreshDetails(context: Context) {
        // Cache-first load. A failed cache read falls back to the network load.
        val customerId = AppPrefs.fromContext(context).customerId
        var disposable = CustomerCache.getInstance().loadCustomer(customerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Customer> {
                if (it != null) {
                    customer = it

                    if (view.isViewReady()) {
                        view.showDetails(DetailsRenderModel(it))
                        view.showDetails(DetailsRenderModel(false))
                    }
                } else {
                    // Cache miss falls through to a full network load, which shows its own loading
                    // state.
                    loadDetails(context)
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                loadDetails(context)
            })

        // Tracked under TAG rather than through addDisposable, so it is released by logTag, not
        // with the presenter's other requests.
        DisposableManager.getInstance().add(disposable, TAG)
    }

    /**
     * Save customer details through the back end API.
     *
     * @param context Context that contains environment data
     * @param firstName Customer's new first name
     * @param lastName Customer's new last name
     * @param birthday Customer's new birth date
     * @param gender Customer's new gender
     */
    fun saveDetails(context: Context, firstName: String, lastName: String, birthday: String?, gender: Int?) {
        // Does nothing until a customer has been loaded. The fields are changed in place before
        // the request, so a failed save leaves the edited values on the held customer.
        customer?.let {
            it.first_name = firstName
            it.last_name = lastName
            it.birthday = birthday
            // A null gender is sent as 0.
            it.gender = gender ?: 0

            if (view.isViewReady()) {
                view.showDetails(DetailsRenderModel(true))
            }

            val disposable = EvtelorFacadeHolder.facadeFor(context).updateCustomerInfo(it)
                .doOnSuccess(DetailsSaveConsumer(it, this, firstName, lastName, birthday, gender, context))
                .flatMap(ApiResultMapper())
                .subscribe(Consumer<Customer> {
                    if (view.isViewReady()) {
                        view.showDetails(DetailsRenderModel(it, true))
                        view.showDetails(DetailsRenderModel(false))
                    }
                }, Consumer<Throwable> {
                    if (view.isViewReady()) {
                        // A null customer with false marks the save as failed.
                        view.showDetails(DetailsRenderModel(null, false))
                        view.showDetails(DetailsRenderModel(false))
                    }
                })

            addDisposable(disposable)
        }
    }

    /**
     * Save customer response handler.
     *
     * @property customer Customer object being saved
     * @property presenter Details presenter object
     * @property firstName Customer's new first name
     * @property lastName Customer's new last name
     * @property birthday Customer's new birth date
     * @property gender Customer's new gender
     * @property context Context that contains environment data.
     */
    class DetailsSaveConsumer(
        private val customer: Customer,
        private val presenter: DetailsPresenter,
        private val firstName: String, private val lastName: String,
        private val birthday: String?, private val gender: Int?,
        private val context: Context) : Consumer<Response<Customer>> {

        /**
         * Prefs get the locally edited customer, while the cache gets the server's response body.
         * body()!! throws if a successful response has no body.
         */
        override fun accept(customerResponse: Response<Customer>) {
            if (customerResponse.isSuccessful) {
                presenter.createUpdateRequest(customerResponse.body()!!)
                AppPrefs.fromContext(context).setCustomer(customer, customerResponse.headers().get("x-amzn-remapped-authorization"))
            }
        }
    }

    /**
     * Save customer update in local cache.
     *
     * @param customer Updated customer model to be saved in local cache
     * @return Disposable object
     */
    private fun createUpdateRequest(customer: Customer) = CustomerCache.getInstance()
        .saveCustomers(customer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorComplete()
        .subscribe()

    private companion object {

        // Key under which refreshDetails registers its disposable with DisposableManager.
        val TAG: String = DetailsPresenter::class.java.simpleName
    }

    /**
     * Remove disposable items registered under this presenter's tag.
     */
    fun logTag(): Unit = DisposableManager.getInstance().remove(TAG)

}

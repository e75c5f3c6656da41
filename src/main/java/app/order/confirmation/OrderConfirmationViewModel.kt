/*
 * Holds the state of the order confirmation screen for one order number. The stored token and
 * basket are read from PaymentOrderRepository at construction, and the completed flag is exposed
 * as LiveData. confirmOrder fetches a checkout token and records the order as placed whether or
 * not the fetch succeeds. The stored token and checkout state are cleared only on success.
 */
package app.order.confirmation

import app.core.retryDelays
import app.retry.DisposingViewModel
import app.checkout.payment.PaymentOrderRepository
import com.lanvetro.mobile.service.retro.model.basket.Basket
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

public class OrderConfirmationViewModel(
    private val repo: PaymentOrderRepository,
    private val orderNumber: String,
) : DisposingViewModel() {

    private val storedToken: String = repo.storedToken.orEmpty()

    private var basket: Basket? = repo.currentBasket

    private val completed = MutableLiveData<Boolean>()

    fun getStoreId() = storedToken

    fun getBasket() = basket

    fun getCompleted() = completed

    fun getOrderNumber() = orderNumber

    fun isDeliveryAvailable(): Boolean {
        val paymentAttempt = repo.nextPaymentAttempt
        // Delivery counts as available only when the repository's next payment attempt value is
        // one of the retryDelays entries.
        return retryDelays.contains(paymentAttempt)
    }

    fun setBasket(basket: Basket?) {
        this.basket = basket
    }


    fun refreshBasket() {
        basket = repo.currentBasket
    }

    fun markCompleted() {
        // postValue lets this be called from any thread; observers receive the value on the main
        // thread.
        completed.postValue(true)
    }

    fun confirmOrder() {
        disposables.add(repo.fetchCheckoutToken().subscribe({
            repo.trackOrderPlaced(orderNumber)
            repo.clearStoredToken()
            repo.clearCheckoutState()
        }, {
            repo.trackOrderPlaced(orderNumber)
            Timber.e(it)
        }))
    }
}

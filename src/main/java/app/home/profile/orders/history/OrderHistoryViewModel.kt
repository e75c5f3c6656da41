/*
 * Backs the order-history screen with three LiveData streams: screen state, a one-shot order
 * number to open, and the loaded orders. Construction either opens the order named in the
 * navigation arguments or loads the list. Taps on orders that are still updating are ignored.
 */
package app.home.profile.orders.history

import app.common.OneShot
import app.orders.OrderRepo
import app.retry.DisposingViewModel
import com.lanvetro.app.home.profile.orders.history.State
import com.lanvetro.mobile.service.retro.model.OrderListItem
import io.reactivex.functions.Consumer
import androidx.lifecycle.MutableLiveData

internal class OrderHistoryViewModel(private val repo: OrderRepo,
                            private val args: OrderHistoryFragmentArgs) : DisposingViewModel() {

    val state: MutableLiveData<State> = MutableLiveData()
    val orderToOpen: MutableLiveData<OneShot<String>> = MutableLiveData()
    val orders: MutableLiveData<Array<OrderListItem>> = MutableLiveData()

    /**
     * Non-empty navigation arguments are surfaced as a one-shot order to open, and orders are not loaded
     * in that case.
     */
    init {
        if (args.arguments.isNullOrEmpty()) {
            loadOrders()
        } else {
            orderToOpen.postValue(OneShot(args.arguments))
        }
    }

    fun goShopping() {
        state.postValue(State.GO_SHOPPING)
    }

    fun onOrderClicked(order: OrderListItem) {
        if (!order.isOrderUpdating()) {
            // orderNumber!! throws if a clicked order has no number.
            orderToOpen.postValue(OneShot(order.orderNumber!!))
        }
    }

    fun loadOrders() {
        state.postValue(State.IS_LOADING)
        // These callbacks use setValue, which LiveData allows only on the main thread, unlike the
        // postValue calls elsewhere.
        disposables.add(repo.getOrders().subscribe(
                Consumer { loadedOrders ->
                    if (loadedOrders.isEmpty()) {
                        // An empty result sets the empty state and leaves orders untouched; a
                        // non-empty one sets orders without changing state.
                        state.value = (State.ODER_HISTORY_IS_EMPTY)
                        return@Consumer
                    }
                    orders.value = (loadedOrders)
                },
                Consumer { throwable ->
                    state.value = (State.ERROR)
                    throwable.printStackTrace()
                }
        ))
    }
}

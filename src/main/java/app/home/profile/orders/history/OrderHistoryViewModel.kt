package app.home.profile.orders.history

import app.common.OneShot
import app.orders.OrderRepo
import app.retry.DisposingViewModel
import com.lanvetro.app.home.profile.orders.history.State
import com.lanvetro.mobile.service.retro.model.OrderListItem
import io.reactivex.functions.Consumer
import q.r.v

class OrderHistoryViewModel(private val repo: OrderRepo,
                            private val args: OrderHistoryFragmentArgs) : DisposingViewModel() {

    val state: v<State> = v()
    val errorMessage: v<OneShot<String>> = v()
    val orders: v<Array<OrderListItem>> = v()

    /**
     * Non-empty navigation arguments are surfaced as a one-shot message, and orders are not loaded
     * in that case.
     */
    init {
        if (args.arguments.isNullOrEmpty()) {
            loadOrders()
        } else {
            errorMessage.n(OneShot(args.arguments))
        }
    }

    fun goShopping() {
        state.n(State.GO_SHOPPING)
    }

    /**
     * Orders still updating are ignored; other orders emit their order number as a one-shot.
     */
    fun onOrderClicked(order: OrderListItem) {
        if (!order.isOrderUpdating) {
            errorMessage.n(OneShot(order.orderNumber))
        }
    }

    fun loadOrders() {
        state.n(State.IS_LOADING)
        disposables.b(repo.getOrders().F(
                Consumer { had ->
                    if (had.isEmpty()) {
                        state.l(State.ODER_HISTORY_IS_EMPTY)
                        return@Consumer
                    }
                    orders.l(had)
                },
                Consumer { throwable ->
                    state.l(State.ERROR)
                    throwable.printStackTrace()
                }
        ))
    }
}

/*
 * Creates OrderHistoryViewModel from the order repository and the history's navigation arguments.
 * The optional order number in those arguments reaches the view model at construction.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.orders.history.OrderHistoryFragmentArgs
import app.home.profile.orders.history.OrderHistoryViewModel
import app.orders.OrderRepo

/**
 * Builds OrderHistoryViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
internal class OrderArgsViewModelFactory(
    private val repo: OrderRepo,
    private val args: OrderHistoryFragmentArgs
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(OrderHistoryViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // The check above admits only OrderHistoryViewModel or its supertypes, which makes this
        // unchecked cast hold.
        return OrderHistoryViewModel(repo, args) as T
    }
}

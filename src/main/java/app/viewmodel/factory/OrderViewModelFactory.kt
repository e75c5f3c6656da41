/*
 * Creates OrderConfirmationViewModel for one order number, using the payment-order repository.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.checkout.payment.PaymentOrderRepository
import app.order.confirmation.OrderConfirmationViewModel

/**
 * Builds OrderConfirmationViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class OrderViewModelFactory(
    private val repo: PaymentOrderRepository,
    private val orderNumber: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any other view model class fails here with IllegalArgumentException naming
        // the requested class.
        require(modelClass.isAssignableFrom(OrderConfirmationViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // The order number is fixed when the factory is built, so each view model it creates
        // confirms that same order.
        return OrderConfirmationViewModel(repo, orderNumber) as T
    }
}

/*
 * Gives ViewModelProvider a way to create CheckoutPaymentViewModel over the payment, card payment,
 * content-asset and payment-order repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.checkout.payment.CardPaymentRepo
import app.checkout.payment.CheckoutPaymentViewModel
import app.checkout.payment.PaymentOrderRepository
import app.checkout.payment.PaymentRepository
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds CheckoutPaymentViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class CheckoutViewModelFactory(
    private val paymentRepo: PaymentRepository,
    private val cardRepo: CardPaymentRepo,
    private val contentAssetRepo: ContentAssetRepo,
    private val orderRepo: PaymentOrderRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check accepts CheckoutPaymentViewModel or one of its supertypes, so the unchecked
        // cast to T below cannot fail. Other classes throw IllegalArgumentException.
        require(modelClass.isAssignableFrom(CheckoutPaymentViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // Each call returns a new view model that shares the factory's repositories.
        return CheckoutPaymentViewModel(paymentRepo, cardRepo, contentAssetRepo, orderRepo) as T
    }
}

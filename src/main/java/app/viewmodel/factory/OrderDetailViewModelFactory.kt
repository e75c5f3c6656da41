/*
 * Creates OrderDetailsViewModel for one order number, with the order and content-asset
 * repositories. It is internal, so only code in this module can use it.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.orders.details.OrderDetailsViewModel
import app.orders.OrderRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds OrderDetailsViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
internal class OrderDetailViewModelFactory(
    private val orderRepo: OrderRepo,
    private val assetRepo: ContentAssetRepo,
    private val orderNo: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(OrderDetailsViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // orderNo is fixed per factory, so one factory yields view models for that order only. A
        // different order needs a new factory.
        return OrderDetailsViewModel(orderRepo, assetRepo, orderNo) as T
    }
}

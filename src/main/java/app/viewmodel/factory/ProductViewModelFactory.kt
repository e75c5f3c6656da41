/*
 * Creates ProductViewModel from the product, wishlist, settings, basket and home repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pricing.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.app.wishlist.WishlistRepo

/**
 * Builds ProductViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class ProductViewModelFactory(
    private val productRepo: ProductRepository,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val basketRepo: BasketRepo,
    private val homeRepo: HomeRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only ProductViewModel or its supertypes pass. A request for any other class throws
        // IllegalArgumentException naming it.
        require(modelClass.isAssignableFrom(ProductViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // Arguments are positional and follow the factory's own parameter order: product,
        // wishlist, settings, basket, home.
        return ProductViewModel(productRepo, wishlistRepo, settingsRepo, basketRepo, homeRepo) as T
    }
}

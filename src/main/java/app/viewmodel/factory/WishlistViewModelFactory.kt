/*
 * Supplies WishlistViewModel instances; each create call builds a new one that shares the five
 * repositories this factory stored at construction.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pricing.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.app.wishlist.WishlistViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds WishlistViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class WishlistViewModelFactory(
    private val contentAssetRepo: ContentAssetRepo,
    private val wishlistRepo: WishlistRepo,
    private val basketRepo: BasketRepo,
    private val productRepo: ProductRepository,
    private val settingsRepo: SettingsRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts WishlistViewModel or any supertype, ViewModel included, and a request for
        // another class throws IllegalArgumentException naming that class.
        require(modelClass.isAssignableFrom(WishlistViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // The unchecked cast holds because the check above limits T to WishlistViewModel or one of
        // its supertypes.
        return WishlistViewModel(contentAssetRepo, wishlistRepo, basketRepo, productRepo, settingsRepo) as T
    }
}

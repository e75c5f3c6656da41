/*
 * Gives ViewModelProvider a way to create BasketViewModel, which takes content-asset, basket,
 * wishlist and settings repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.basket.BasketViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds BasketViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class BasketViewModelFactory(
    private val contentAssetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requesting a class that BasketViewModel can't be assigned to fails with
        // IllegalArgumentException before anything is built.
        require(modelClass.isAssignableFrom(BasketViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // Each call creates a new BasketViewModel, and every one gets the same repository
        // instances.
        return BasketViewModel(contentAssetRepo, basketRepo, wishlistRepo, settingsRepo) as T
    }
}

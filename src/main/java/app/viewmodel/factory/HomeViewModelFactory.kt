/*
 * Gives ViewModelProvider a way to create HomeViewModel, which draws on seven repositories: home,
 * content assets, basket, wishlist, settings, inbox and products.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.inbox.InboxRepository
import app.pricing.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds HomeViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class HomeViewModelFactory(
    private val homeRepo: HomeRepo,
    private val assetRepo: ContentAssetRepo,
    private val basketRepo: BasketRepo,
    private val wishlistRepo: WishlistRepo,
    private val settingsRepo: SettingsRepo,
    private val inboxRepo: InboxRepository,
    private val productRepo: ProductRepository
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, and it holds only because of the require that follows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for HomeViewModel and its supertypes, so asking for ViewModel
        // itself also returns a HomeViewModel. An unrelated class throws IllegalArgumentException
        // naming it.
        require(modelClass.isAssignableFrom(HomeViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return HomeViewModel(homeRepo, assetRepo, basketRepo, wishlistRepo, settingsRepo, inboxRepo, productRepo) as T
    }
}

/*
 * Creates MessageViewModel for one inbox message, together with the content-asset, inbox,
 * profile-menu, product and basket repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.inbox.InboxRepository
import app.home.profile.navigation.ProfileMenuRepo
import app.premier.eligibility.ProductRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.home.profile.inbox.message.MessageViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.inbox.Message

/**
 * Builds MessageViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class MessageViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val message: Message?,
    private val inboxRepo: InboxRepository,
    private val profileRepo: ProfileMenuRepo,
    private val premierRepo: ProductRepository,
    private val basketRepo: BasketRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalArgumentException for any class that MessageViewModel cannot be assigned
        // to.
        require(modelClass.isAssignableFrom(MessageViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // message may be null and is passed on unchanged. premierRepo is the ProductRepository
        // from app.premier.eligibility, not the app.pricing one that other factories here take.
        return MessageViewModel(assetRepo, message, inboxRepo, profileRepo, premierRepo, basketRepo) as T
    }
}

/*
 * Creates PlaylistViewModel, from app.vdp.args, using the content-asset repository and the
 * app.pricing product repository.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pricing.ProductRepository
import app.vdp.args.PlaylistViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds PlaylistViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class ProductDetailViewModelFactory(
    private val assetRepo: ContentAssetRepo,
    private val productRepo: ProductRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The class checked is PlaylistViewModel, so a request for any class it can't be assigned
        // to throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(PlaylistViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return PlaylistViewModel(assetRepo, productRepo) as T
    }
}

/*
 * Creates PedometerViewModel from the pedometer and content-asset repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.home.profile.pedometer.PedometerViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo

/**
 * Builds PedometerViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class PedometerViewModelFactory(
    private val repo: PedometerRepo,
    private val assetRepo: ContentAssetRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only for PedometerViewModel or a supertype such as ViewModel, so the cast below
        // always holds. Other classes throw IllegalArgumentException.
        require(modelClass.isAssignableFrom(PedometerViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return PedometerViewModel(repo, assetRepo) as T
    }
}

/*
 * Lets ViewModelProvider create an AppSettingsViewModel around the given SettingsRepo.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

/**
 * Builds AppSettingsViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class AppSettingsViewModelFactory(
    private val repo: SettingsRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes for AppSettingsViewModel or a supertype such as ViewModel, which
        // makes the unchecked cast below hold. Any other class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(AppSettingsViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return AppSettingsViewModel(repo) as T
    }
}

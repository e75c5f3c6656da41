/*
 * Supplies StartupViewModel instances; each create call builds a new one around the same two
 * stored repositories.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.app.startup.StartupViewModel

/**
 * Builds StartupViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class StartupViewModelFactory(
    private val startupRepo: StartupRepo,
    private val settingsRepo: SettingsRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for StartupViewModel or a supertype such as ViewModel, and any other class throws
        // IllegalArgumentException before anything is built.
        require(modelClass.isAssignableFrom(StartupViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return StartupViewModel(startupRepo, settingsRepo) as T
    }
}

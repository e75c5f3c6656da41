/*
 * Creates ProfileMenuViewModel from the profile-menu, inbox and pedometer repositories, plus the
 * profile tab's navigation arguments.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.inbox.InboxRepository
import app.home.profile.navigation.ProfileFragmentArgs
import app.home.profile.navigation.ProfileMenuRepo
import app.home.profile.navigation.ProfileMenuViewModel
import com.lanvetro.app.home.profile.pedometer.PedometerRepo

/**
 * Builds ProfileMenuViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class ProfileArgsViewModelFactory(
    private val repo: ProfileMenuRepo,
    private val args: ProfileFragmentArgs,
    private val inboxRepo: InboxRepository,
    private val pedometerRepo: PedometerRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that ProfileMenuViewModel can't be assigned to throws IllegalArgumentException,
        // so the cast below holds.
        require(modelClass.isAssignableFrom(ProfileMenuViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // args carries the optional deeplink and navigation strings. Either may be null, and both
        // are passed on as they are.
        return ProfileMenuViewModel(repo, args, inboxRepo, pedometerRepo) as T
    }
}

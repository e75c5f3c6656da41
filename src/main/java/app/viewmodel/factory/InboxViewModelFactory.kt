/*
 * Gives ViewModelProvider a way to create InboxViewModel around one InboxRepository.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.profile.inbox.InboxRepository
import app.home.profile.inbox.InboxViewModel

/**
 * Builds InboxViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class InboxViewModelFactory(
    private val repository: InboxRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // InboxViewModel and its supertypes pass, which keeps the cast below sound. Other classes
        // fail with IllegalArgumentException.
        require(modelClass.isAssignableFrom(InboxViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return InboxViewModel(repository) as T
    }
}

/*
 * Creates MenuViewModel from a content-slot repository and the menu's navigation arguments, so the
 * view model receives its arguments at construction.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.shop.nav.menu.ContentSlotRepository
import app.shop.nav.menu.MenuFragmentArgs
import com.lanvetro.app.shop.plp.menu.MenuViewModel

/**
 * Builds MenuViewModel from the repositories RepositoryModule hands over, in this constructor order.
 */
class MenuViewModelFactory(
    private val repo: ContentSlotRepository,
    private val args: MenuFragmentArgs
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(MenuViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        // args is the same MenuFragmentArgs object the factory got, so every view model created
        // here sees it.
        return MenuViewModel(repo, args) as T
    }
}

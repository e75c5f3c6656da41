/*
 * Provides the home screen's ViewPager2 pages. The view type sets the page count to one or two.
 * Position 0 is always a landing page for the asset id, and any later position is a products list
 * for the category id. restoreStateSafely ignores a restore that fails.
 */
package app.home.tabs

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.landing.LandingPageFragment
import com.lanvetro.app.shop.plp.products.ProductsFragment

class HomeTabsAdapter(
    private val type: HomeViewModel.ViewType,
    private val tabItems: TabItems,
    manager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(manager, lifecycle) {

    /**
     * FragmentStateAdapter.restoreState throws IllegalStateException when the adapter already
     * holds pages or saved state; catching it keeps the current pages.
     */
    fun restoreStateSafely(state: Parcelable) {
        try {
            restoreState(state)
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun getItemCount(): Int {
        return when (type) {
            HomeViewModel.ViewType.ONE_TAB -> 1
            HomeViewModel.ViewType.TWO_TAB -> 2
        }
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            LandingPageFragment.newInstance(tabItems.assetId, tabItems.pageTitle)
        } else {
            ProductsFragment.newInstance(
                tabItems.pageTitle,
                tabItems.cgid,
                null,
                true
            )
        }
    }
}

/*
 * Hosts a Material bottom navigation bar wired to the Navigation component, and keeps badges on
 * the bag, wishlist and profile items in step with counts from a HomeViewModel scoped to the
 * hosting HomeActivity. onViewCreated binds the view, obtains the view model, configures the bar
 * and attaches LiveData observers that call the badge setters. Subclasses supply the menu index of
 * their own tab, which decides both which item is checked on resume and which badge gets the
 * highlight colour. Between onResume and onPause the fragment listens to a shared navigation event
 * bus, and that subscription is disposed on pause.
 */
package com.lanvetro.app.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.HomeNavBundle
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.coast.R
import app.common.DisposableUtils
import app.common.SpringPromo
import app.core.RepositoryModule
import app.home.nav.HomeNavBus
import app.home.tabs.ContentAssetCache
import app.cart.temporal.TemporalIdStore
import app.databinding.BottomNavBinding
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Subclasses only implement getSelectedNavIndex; listener setup and badge handling are shared by
 * every tab fragment.
 */
abstract class BottomNavFragment : Fragment() {

    /**
     * Scoped to the activity, so every tab fragment inside the same HomeActivity reads the same
     * counts.
     */
    private lateinit var homeViewModel: HomeViewModel
    lateinit var bottomNavBinding: BottomNavBinding
    /**
     * Holds the nav-bus subscription made in onResume and disposed in onPause.
     */
    private var disposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomNavBinding = BottomNavBinding.bind(view)
        (activity as? HomeActivity)?.let {
            // homeViewModel is read unconditionally below, so the host must be a HomeActivity;
            // otherwise the lateinit field stays unset and the first observe call throws.
            homeViewModel = ViewModelProvider(it, RepositoryModule.provideHomeInteractor(it))[HomeViewModel::class.java]
        }

        // Runs before setupBottomNavBar, so the listeners set there are the last ones installed on
        // the bar.
        NavigationUI.setupWithNavController(bottomNavBinding.bottomNavigation, findNavController())

        setupBottomNavBar()

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // added again on the next onViewCreated.
        homeViewModel.basketQuantity.observe(viewLifecycleOwner, Observer {
            setBagBadge(it)
        })

        homeViewModel.wishlistCount.observe(viewLifecycleOwner, Observer { count ->
            setWishlistBadge(count)
        })

        homeViewModel.unreadCount.observe(viewLifecycleOwner, Observer { unreadCount ->
            setProfileBadge(unreadCount)
        })

        showEasterEgg()

    }

    private fun setBagBadge(size: Int) {
        val bottomNav = bottomNavBinding.bottomNavigation.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // A positive count shows a Material badge. A count of zero or less hides both badge
        // styles.
        if (size > 0) {
            // Brand check resolved at build time
            if ("brand_one" == "brand_two") {
                setBadge(bottomNav, R.id.nav_item_bag, size)
            } else {
                bottomNavBinding.bottomNavigation.getOrCreateBadge(R.id.nav_item_bag).apply {
                    // Five characters include the plus sign, so counts up to 9999 show in full and
                    // 12000 shows as 9999+.
                    maxCharacterCount = 5
                    number = size
                    badgeTextColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                }
            }
            // A newly created badge has the default colour, so the tints are reapplied after every
            // positive count.
            updateNavIconTints()
        } else {
            // This hides the inflated TextView badge. The next line clears the overlay of the
            // item's first child, removing any drawable drawn over it.
            setBadge(bottomNav, R.id.nav_item_bag, size)
            (bottomNavBinding.bottomNavigation.findViewById<View>(R.id.nav_item_bag) as BottomNavigationItemView).getChildAt(0).overlay.clear()
        }
    }

    /**
     * Same flow as setBagBadge, fed by wishlistCount and by wishListUpdate events from the nav
     * bus.
     */
    private fun setWishlistBadge(size: Int) {
        val bottomNav = bottomNavBinding.bottomNavigation.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (size > 0) {
            // Brand check resolved at build time
            if ("brand_one" == "brand_two") {
                setBadge(bottomNav, R.id.nav_item_wishlist, size)
            } else {
                bottomNavBinding.bottomNavigation.getOrCreateBadge(R.id.nav_item_wishlist).apply {
                    maxCharacterCount = 5
                    number = size
                    badgeTextColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                }
            }
            updateNavIconTints()
        } else {
            setBadge(bottomNav, R.id.nav_item_wishlist, size)
            (bottomNavBinding.bottomNavigation.findViewById<View>(R.id.nav_item_wishlist) as BottomNavigationItemView).getChildAt(0).overlay.clear()
        }
    }

    /**
     * Same flow as setBagBadge, fed by unreadCount.
     */
    private fun setProfileBadge(size: Int) {
        val bottomNav = bottomNavBinding.bottomNavigation.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (size > 0) {
            // Brand check resolved at build time
            if ("brand_one" == "brand_two") {
                setBadge(bottomNav, R.id.nav_item_profile, size)
            } else {
                bottomNavBinding.bottomNavigation.getOrCreateBadge(R.id.nav_item_profile).apply {
                    maxCharacterCount = 5
                    number = size
                    badgeTextColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                }
            }
            updateNavIconTints()
        } else {
            setBadge(bottomNav, R.id.nav_item_profile, size)
            (bottomNavBinding.bottomNavigation.findViewById<View>(R.id.nav_item_profile) as BottomNavigationItemView).getChildAt(0).overlay.clear()
        }
    }

    /**
     * Works on the inflated TextView badge, not the Material badge drawable, and does nothing when
     * the item view is not found.
     */
    private fun setBadge(bottomNav: BottomNavigationView, id: Int, size: Int) {
        getBadgeView(bottomNav, id)?.let {
            if (size > 0) {
                it.text = size.toString()
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * On first use this inflates menu_item_badge into the item view and attaches it, so later
     * calls find and reuse the same TextView. Returns null when no view with itemId exists under
     * view.
     */
    private fun getBadgeView(view: View, itemId: Int): TextView? {
        val itemView = view.findViewById<ViewGroup>(itemId)
        var badge: TextView? = null
        itemView?.let {
            badge = it.findViewById(R.id.menuItemBadge)
            if (badge == null) {
                LayoutInflater.from(itemView.context).inflate(R.layout.menu_item_badge, itemView, true)
                badge = it.findViewById(R.id.menuItemBadge)
            }
        }
        return badge
    }

    /**
     * This is the zero-based position of this fragment's item in the bottom menu. It is compared
     * against 2, 3 and 4 in updateNavIconTints.
     */
    protected abstract fun getSelectedNavIndex(): Int

    private fun setupBottomNavBar() {
        // Stores UK, US, AU, IE and IL follow the remote-config flag. For example, US with the
        // flag off shows labels, while any other store always shows icons only.
        this.bottomNavBinding.bottomNavigation.labelVisibilityMode = when (SettingsRepo(requireContext()).store) {
            Store.UK, Store.US, Store.AU, Store.IE, Store.IL -> {
                if (LanvetroApp.remoteConfig.isTabBarLabelsHidden()) LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            }
            else -> {
                LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
            }
        }

        // Returning false leaves the tapped item unchecked. This keeps bag and wishlist unselected
        // while a signed-out user sees the login prompt.
        this.bottomNavBinding.bottomNavigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_item_bag -> {
                    if (SettingsRepo(requireContext()).hasStoredToken()) {
                        NavigationUI.onNavDestinationSelected(it, findNavController())
                    } else {
                        (activity as? HomeActivity)?.let { a ->
                            a.setPendingCallback {
                                // Stored on the activity as a continuation that navigates straight
                                // to the bag destination when run.
                                findNavController().navigate(R.id.nav_item_bag)
                            }
                            LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.BAG, a)
                        }
                        false
                    }
                }

                R.id.nav_item_wishlist -> {
                    if (SettingsRepo(requireContext()).hasStoredToken()) {
                        NavigationUI.onNavDestinationSelected(it, findNavController())
                    } else {
                        (activity as? HomeActivity)?.let { a ->
                            a.setPendingCallback {
                                findNavController().navigate(R.id.nav_item_wishlist)
                            }
                            LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, a)
                        }
                        false
                    }
                }

                else -> {
                    (activity as? HomeActivity)?.setPendingCallback(null)
                    NavigationUI.onNavDestinationSelected(it, findNavController())
                }
            }
        }

        this.bottomNavBinding.bottomNavigation.setOnNavigationItemReselectedListener {
            // Reselecting a tab repeats navigation to its destination, except the bag, whose
            // reselection does nothing.
            if (it.itemId != R.id.nav_item_bag) {
                NavigationUI.onNavDestinationSelected(it, findNavController())
            }
        }
    }

    private fun updateNavIconTints() {
        // For example, if getSelectedNavIndex returns 3, the wishlist badge gets navHighlight
        // while the bag and profile badges get iconTint; getBadge returns null for items without a
        // badge, so those are skipped.
        val bagBadgeColor = if (getSelectedNavIndex() == 2) R.color.navHighlight else R.color.iconTint
        val wishlistBadgeColor = if (getSelectedNavIndex() == 3) R.color.navHighlight else R.color.iconTint
        val profileBadgeColor = if (getSelectedNavIndex() == 4) R.color.navHighlight else R.color.iconTint

        bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_wishlist)?.backgroundColor = ContextCompat.getColor(requireContext(), wishlistBadgeColor)
        bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_bag)?.backgroundColor = ContextCompat.getColor(requireContext(), bagBadgeColor)
        bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_profile)?.backgroundColor = ContextCompat.getColor(requireContext(), profileBadgeColor)
    }

    private fun showEasterEgg() {
        if (SpringPromo.isSpringPromoActive(bottomNavBinding.root.context)) {
            // This runs once per view creation, so the icon stays as set until the view is
            // recreated.
            bottomNavBinding.bottomNavigation.menu.getItem(4).setIcon(R.drawable.ic_nav_easter_egg)
        }
    }

    fun setBagCount(count: Int) {
        // This writes basketQuantity, which drives the bag badge. postValue allows calls off the
        // main thread.
        homeViewModel.basketQuantity.postValue(count)
    }

    override fun onResume() {
        super.onResume()
        subscribeNavUpdates()
        // Rechecks this fragment's own item on every resume, so the bar matches the visible tab
        // after returning from elsewhere.
        val menuItem = bottomNavBinding.bottomNavigation.menu.getItem(getSelectedNavIndex())
        menuItem.isChecked = true
    }

    private fun subscribeNavUpdates() {
        // onErrorReturnItem turns an error into one empty bundle and ends the stream; the isEmpty
        // check ignores that bundle, and no further events arrive until the next onResume.
        disposable = HomeNavBus.getInstance().navSubject().onErrorReturnItem(HomeNavBundle.create())
            .subscribe(object : Consumer<HomeNavBundle> {
                override fun accept(bundle: HomeNavBundle) {
                    // Events can still arrive while the activity is finishing or after the
                    // fragment is detached. Those events are dropped.
                    if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false) {
                        if (bundle.isEmpty()) {
                            return
                        }

                        when (bundle.get().type) {
                            // Reads the total from TemporalIdStore rather than the view model's
                            // wishlistCount.
                            HomeNav.Type.wishListUpdate -> setWishlistBadge(TemporalIdStore.getTotalQuantity())
                            // Asks the activity's view model to reload the basket count, then
                            // clears ContentAssetCache.
                            HomeNav.Type.basketUpdate -> {
                                (activity as? HomeActivity)?.viewModel?.loadBasketCount()

                                ContentAssetCache.clearCache()
                            }
                            else -> {
                            }
                        }
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()

        // Paired with the subscription in onResume, so at most one subscription from this fragment
        // is live per resume cycle.
        DisposableUtils.disposeAll(disposable)
    }

}

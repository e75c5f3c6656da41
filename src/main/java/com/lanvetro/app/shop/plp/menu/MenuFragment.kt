/*
 * Shows a shop menu screen whose data comes from MenuViewModel through LiveData streams for state,
 * menus, content slots, sub-menus and navigation events, all observed in onViewCreated.
 * populateMenus builds one tab per top-level menu when there is more than one, otherwise it fills
 * the list straight from the first menu's sub-menus. TabSelectionListener stores each menu's
 * scroll offset on leaving a tab, and on entering one it swaps the adapter data, reloads the
 * banners and restores that offset. The binding is created once and reused when the view is
 * recreated, so listeners are cleared before new ones are added. onPause saves the scroll offset
 * and selected tab into the view model, and populateMenus reapplies them when menus are delivered
 * again.
 */
package com.lanvetro.app.shop.plp.menu

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import app.nav.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import app.nav.view.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.tabs.TabLayout
import app.core.navItemIds
import app.core.RepositoryModule
import app.common.FormatUtils
import app.common.OneShot
import app.common.ViewHelpers
import app.common.bindScrollElevation
import app.aldabex.AldabexTracker
import app.databinding.MainTabsBinding
import app.databinding.TabbedMenuBinding
import app.shop.nav.menu.MenuAdapter
import app.shop.nav.menu.MenuFragmentArgs

/**
 * navIndex is what getSelectedNavIndex reports and defaults to 1.
 */
class MenuFragment(val navIndex: Int = 1) : BottomNavFragment() {

  /**
   * With no arguments an empty Bundle is parsed. A non-null submenuName marks sub-menu mode, which
   * hides the tabs and sets the flag passed to updateMenus.
   */
  private val navArgs: MenuFragmentArgs by lazy { MenuFragmentArgs.fromBundle(arguments ?: Bundle()) }

  private lateinit var binding: MainTabsBinding
  private lateinit var viewModel: MenuViewModel

  /**
   * Tab positions index straight into list, so list must be in the same order as the tabs
   * populateMenus added.
   */
  class TabSelectionListener(val layout: TabLayout, val fragment: MenuFragment,
      private val list: List<Menu>) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab) {
      val menu = list[tab.position]

      // save the current position
      menu.position = fragment.binding.scrollView.scrollY
      ViewHelpers.setTabTypeface(fragment.binding.tabLayout, tab, false)

      val tabAt = fragment.binding.tabLayout.getTabAt(tab.position)
      fragment.applyTabTypeface(tabAt?.customView?.findViewById(R.id.tab_title), false)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
      val menu = list[tab.position]
      // A non-null pair is bound at once. When the call returns null, nothing is bound here.
      fragment.viewModel.loadContentSlots(menu, tab.position)?.also {
        (fragment::bindContentSlots)(it)
      }

      // refresh the adapter data and set the tab as selected no need to refresh the fragment
      fragment.menuAdapter.updateMenus(menu.sub_menu.toList(), fragment.navArgs.submenuName != null)
      ViewHelpers.setTabTypeface(fragment.binding.tabLayout, tab, true)

      val tabAt = fragment.binding.tabLayout.getTabAt(tab.position)
      fragment.applyTabTypeface(tabAt?.customView?.findViewById(R.id.tab_title))

      // restore the selected position of the scroll view
      fragment.binding.scrollView.post(ScrollToPositionRunnable(menu.position, this))

      layout.context?.also {
        Analytics.sendScreenName(ScreenValue.SHOP.screenName + " - " + tab.text)
        Analytics.createInstance(it.applicationContext).logMessage("Shop Menu Tab Selected: " + tab.text)
      }
    }
  }

  /**
   * The listener is held only to reach the fragment's binding when the runnable runs.
   */
  class ScrollToPositionRunnable(private val position: Int, private val listener: TabSelectionListener) : Runnable {
    override fun run() {
      listener.fragment.binding.scrollView.scrollTo(0, position)
    }
  }

  /**
   * The first access wires the adapter into recyclerView with a linear layout and a vertical
   * divider, so it must not run before onCreateView sets binding. Clicks are forwarded to
   * viewModel.navigateTo.
   */
  private val menuAdapter by lazy {
    MenuAdapter(requireContext()) {
      viewModel.navigateTo(it)
    }.also {
      it.setHasStableIds(true)
      binding.recyclerView.apply {
        layoutManager = LinearLayoutManager(context)
        adapter = it
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
      }
    }
  }

  private fun setupTabLayout(list: List<Menu>) {
    binding.tabLayout.apply {
      visibility = View.VISIBLE
      removeAllTabs()
      // The binding outlives the view, so the last view's listener goes before this one is added.
      clearOnTabSelectedListeners()
      addOnTabSelectedListener(TabSelectionListener(this, this@MenuFragment, list))
    }
  }

  private fun populateMenus(menus: List<Menu>) {
    // More than one menu shows tabs, and exactly one hides them. The else branch calls first(), so
    // the list must not be empty.
    if (menus.size > 1) {
      setupTabLayout(menus)
      menus.forEachIndexed { i, it ->
        val tab = binding.tabLayout.newTab().apply {
          text = it.name
          tag = it.id
        }

        // Tabs are added without selecting them, so onTabSelected does not fire while the row is
        // being built.
        binding.tabLayout.addTab(tab, false)

        val tabView =
            LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, binding.tabLayout, false) as RelativeLayout
        val tabTitle = tabView.findViewById<TextView>(R.id.tab_title)

        // hide the divider for the first tab
        if (i == 0) {
          val tabDivider = tabView.findViewById<View>(R.id.divider)
          tabDivider.visibility = View.GONE
        }

        if (BuildConfig.BRAND == "nastygal") {
          tabTitle.text = FormatUtils.capitalizeWords(tab.text.toString(), false)
        } else {
          tabTitle.text = tab.text
        }

        tab.customView = tabView
      }

      // apply bolded typefaces
      val selectedTab = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
      if (selectedTab != null) {
        applyTabTypeface(selectedTab.customView?.findViewById(R.id.tab_title))
      }

      // Selecting the saved index runs onTabSelected, which loads that tab's banners and sub-menu
      // list.
      binding.tabLayout.getTabAt(viewModel.currentIndex)?.select()
    } else {
      binding.tabLayout.visibility = View.GONE

      menuAdapter.updateMenus(menus.first().sub_menu.toList(), navArgs.submenuName != null)

      // Indexing by currentIndex with one menu requires currentIndex to be 0. Slot position 0 is
      // passed.
      viewModel.loadContentSlots(menus[viewModel.currentIndex], 0)
    }

    if (BuildConfig.BRAND == "nastygal") {
      // Removes every decoration, including the divider added when menuAdapter was created, before
      // adding the spacing decoration.
      while (binding.recyclerView.itemDecorationCount > 0) {
        binding.recyclerView.removeItemDecorationAt(0)
      }

      binding.recyclerView.addItemDecoration(BottomSpacingDecoration(requireContext()))
    }
    // selectedIndex holds the scroll offset that onPause stores from scrollY, not a list position.
    binding.scrollView.smoothScrollTo(0, viewModel.selectedIndex)

  }

  /**
   * Handles the navigation from the event, and sends an analytics screen view update.
   */
  private fun handleNavigation(event: OneShot<NavDirections>) {
    // take() yields the directions or null. On null, nothing is navigated or logged.
    event.take()?.let {
      findNavController().navigate(it)

      val title = it.arguments["title"]
      if ((title != null && title != "null")
          || (title != null && !title.equals(null))) {
        // The screen name joins the shop name, the sub-menu name and the destination's title
        // argument.
        Analytics.sendScreenName(ScreenValue.SHOP.toString() + " - " + navArgs.submenuName + " - " + it.arguments["title"])
      }
    }
  }

  private fun observeViewModel() {
    // Every observer is bound to viewLifecycleOwner, so the observers detach when the view is
    // destroyed and are added again on recreation without doubling.
    viewModel.stateLiveData.observe(viewLifecycleOwner, Observer(::viewModelStateChanged))
    viewModel.navigationLiveData.observe(viewLifecycleOwner, Observer(::handleNavigation))
    viewModel.slotsLiveData.observe(viewLifecycleOwner, Observer(::bindContentSlots))
    viewModel.menusLiveData.observe(viewLifecycleOwner, Observer(::populateMenus))
    viewModel.subMenuLiveData.observe(viewLifecycleOwner, Observer(::showSubMenu))
  }

  /**
   * first feeds the top banner and second feeds the bottom banner. Only the first slot id of each
   * is loaded. An empty id list passes null and hides that banner.
   */
  private fun bindContentSlots(data: Pair<ContentSlot, ContentSlot>) {
    binding.topBanner.apply {
      loadAssetExpiring(data.first.slotIds.firstOrNull(), true)
      visibility = if (data.first.slotIds.isEmpty()) View.GONE else View.VISIBLE
    }
    binding.bottomBanner.apply {
      loadAssetExpiring(data.second.slotIds.firstOrNull(), true)
      visibility = if (data.second.slotIds.isNotEmpty()) View.VISIBLE else View.GONE
    }
  }

  private fun populateAppBar() {
    (activity as? HomeActivity)?.setToolbar(binding.toolbar.toolbar)

    // navItemIds are treated as top-level destinations for the toolbar's up handling.
    binding.toolbar.toolbar.setupWithNavController(findNavController(),
        AppBarConfiguration.Builder(navItemIds).build())

    // In sub-menu mode the tabs are hidden, the toolbar shows the sub-menu name with a back icon,
    // and the screen view is logged.
    navArgs.submenuName?.let {
      binding.tabLayout.visibility = View.GONE
      binding.toolbar.toolbar.title = it
      binding.toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)

      val context = context
      if (context != null) {
        Analytics.sendScreenName(ScreenValue.SHOP.screenName + " - " + it)
        Analytics.createInstance(context.applicationContext).logMessage("Showing Shop Sub Menu " + it)
      }
    }
  }

  /**
   * Both banners are always hidden. The adapter and layout manager change only when sub_menu is
   * non-null: a size filter gives a two-column grid with dividers in both directions, otherwise a
   * single column.
   */
  private fun showSubMenu(menu: Menu) {
    binding.topBanner.visibility = View.GONE
    binding.bottomBanner.visibility = View.GONE

    menu.sub_menu?.also {
      menuAdapter.updateMenus(it, true)
      if (menu.hasSizeFilter()) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        val verticalDecor = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val horizontalDecor = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.divider, requireActivity().theme)

        drawable?.also {
          verticalDecor.setDrawable(it)
          horizontalDecor.setDrawable(it)
        }

        binding.recyclerView.addItemDecoration(verticalDecor)
        binding.recyclerView.addItemDecoration(horizontalDecor)
      } else {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
      }
    }
    binding.scrollView.smoothScrollTo(0, viewModel.selectedIndex)
  }

  /**
   * selected defaults to true, giving bold. A null view does nothing.
   */
  private fun applyTabTypeface(tabTitle: TextView?, selected: Boolean = true) {
    tabTitle?.apply {
      val font = ResourcesCompat.getFont(requireContext(), R.font.category_tab_section_font)
      val style = when (selected) {
        true  -> Typeface.BOLD
        false -> Typeface.NORMAL
      }
      setTypeface(font, style)
    }
  }

  /**
   * ERROR shows a retry that calls loadMenu again. States not listed are ignored.
   */
  private fun viewModelStateChanged(state: MenuViewModel.ObservableState) {
    when (state) {
      MenuViewModel.ObservableState.REFRESHING      -> showLoading()
      MenuViewModel.ObservableState.ERROR           -> binding.zeroState.showError {
        viewModel.loadMenu()
      }
      MenuViewModel.ObservableState.SHOW_TABS       -> binding.tabLayout.visibility = View.VISIBLE
      MenuViewModel.ObservableState.HIDE_TABS       -> binding.tabLayout.visibility = View.GONE
      MenuViewModel.ObservableState.HIDE_LOADING    -> hideLoading()
      else                                          -> Unit
    }
  }

  private fun showLoading() {
    binding.zeroState.showLoading()
  }

  private fun hideLoading() {
    binding.zeroState.hide()
  }

  override fun onCreateOptionsMenu(menu: android.view.Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.plp_menu, menu)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    Analytics.sendScreenToSolraren(ScreenValue.SHOP)
    // The view model is scoped to this fragment and built by a factory that receives navArgs.
    viewModel =
        ViewModelProvider(this, RepositoryModule.provideProductListInteractor(requireContext(), navArgs)).get(MenuViewModel::class.java)

    // The binding survives view recreation, so the same root is returned when the fragment comes
    // back from the back stack.
    if (!::binding.isInitialized) {
      binding = TabbedMenuBinding(null, inflater.inflate(R.layout.fragment_menu, container, false))
      binding.lifecycleOwner = this
    }

    AldabexTracker.trackNavigation(NavigationType.SEARCH, javaClass.simpleName)

    return binding.root
  }

  /**
   * The tab index is saved only while tabs are visible, so single-menu and sub-menu screens leave
   * the stored index unchanged.
   */
  override fun onPause() {
    viewModel.selectedIndex = binding.scrollView.scrollY
    if (binding.tabLayout.visibility == View.VISIBLE) {
      viewModel.saveIndex(binding.tabLayout.selectedTabPosition)
    }

    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
    populateAppBar()
    observeViewModel()

    // Ties the app bar's elevation to the scroll position.
    binding.scrollView.bindScrollElevation(binding.toolbar.appBar)
  }

  /**
   * Adds ng_menu_padding below every row except the last. parent.adapter must be set when this
   * runs.
   */
  class BottomSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1) {
        outRect.bottom = context.resources.getDimensionPixelSize(R.dimen.ng_menu_padding)
      }
    }
  }

  /**
   * Returns the navIndex given at construction.
   */
  override fun getSelectedNavIndex(): Int {
    return navIndex
  }
}

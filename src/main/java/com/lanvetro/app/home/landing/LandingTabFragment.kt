/*
 * Shows a landing page for one asset id from the navigation args as a pager, with a tab strip when
 * there are two tabs. onCreateView inflates the binding and gets HomeViewModel. onViewCreated
 * registers observers and then asks the view model to load the slot. Asset emissions fill the
 * shared tabHeaderState with tab titles, and each viewType emission builds a new HomeTabsAdapter
 * around that state and attaches the tabs. onDestroyView stores the selected tab and adapter state
 * in the view model, and the next adapter build reads them back.
 */
package com.lanvetro.app.home.landing

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.RepositoryModule
import app.common.FormatUtils
import app.common.ViewHelpers
import app.databinding.TabLandingPageBinding
import app.home.tabs.HomeTabsAdapter
import app.home.tabs.LandingTabFragmentArgs
import app.home.tabs.TabItems
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetLandingHeader
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.coast.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_tab_landing_page.*

class LandingTabFragment : Fragment() {

    // Assigned in onCreateView, so it is ready before onViewCreated registers its observers.
    private lateinit var viewModel: HomeViewModel
    private lateinit var binding: TabLandingPageBinding
    private lateinit var adapter: HomeTabsAdapter
    // Passed to every HomeTabsAdapter built here. onViewCreated sets its assetId and pageTitle,
    // and bindTabHeaders sets its titles and cgid.
    private var tabHeaderState = TabItems()
    private val navArgsLazy: NavArgsLazy<LandingTabFragmentArgs> = navArgs()
    // Read lazily, so the arguments are first parsed on the first access in onViewCreated or
    // onResume.
    private val args: LandingTabFragmentArgs
        get() = navArgsLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabLandingPageBinding.inflate(inflater, container, false)
        // The provider is scoped to this fragment and uses the factory from RepositoryModule.
        viewModel = ViewModelProvider(this, RepositoryModule.provideHomeInteractor(inflater.context)).get(HomeViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the tab position and pager state in the view model so the next viewType emission
        // can restore them. The adapter exists only after viewType has emitted at least once, so
        // it has its own check.
        if (::viewModel.isInitialized) {
            viewModel.selectedTab = binding.tabLayout.selectedTabPosition
            if (::adapter.isInitialized) {
                viewModel.scrollState = adapter.saveState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = args.title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setToolbar(binding.toolbar)
        tabHeaderState.assetId = args.assetId
        // A null title is stored as an empty string.
        tabHeaderState.pageTitle = args.title ?: ""
        // Swiping is off, so the page changes only through tab selection and the mediator callback
        // below.
        binding.viewPager.isUserInputEnabled = false
        // The pager does not save its own state. Its position and page state come from the view
        // model instead.
        binding.viewPager.isSaveEnabled = false
        binding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        viewModel.state.observe(viewLifecycleOwner, object : Observer<HomeViewModel.HomeState?> {
            override fun onChanged(state: HomeViewModel.HomeState?) {
                handleLoadingState(state)
            }
        })
        viewModel.assets.observe(viewLifecycleOwner, object : Observer<List<ContentAsset>?> {
            override fun onChanged(assets: List<ContentAsset>?) {
                bindTabHeaders(assets)
            }
        })
        viewModel.viewType.observe(viewLifecycleOwner, object : Observer<HomeViewModel.ViewType> {
            override fun onChanged(viewType: HomeViewModel.ViewType) {
                // Each emission replaces the adapter. Saved state is restored before the adapter
                // is attached, so the restored pages are the ones shown.
                adapter = HomeTabsAdapter(viewType, tabHeaderState, childFragmentManager, lifecycle)
                viewModel.scrollState?.let {
                    adapter.restoreState(it)
                }
                binding.viewPager.adapter = adapter
                // The tab strip is visible only for TWO_TAB. Any other view type still gets a
                // pager, but with no tab strip.
                binding.tabLayout.visibility =
                    if (viewType == HomeViewModel.ViewType.TWO_TAB) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
                // Titles are read from tabHeaderState each time a tab is configured, and only
                // positions 0 and 1 have a title. Each call also jumps the pager to the saved
                // selectedTab. For example, with selectedTab = 1 the pager ends on the second page
                // after both tabs are configured.
                TabLayoutMediator(
                    binding.tabLayout, binding.viewPager
                ) { tab, position ->
                    val tabHeaders: MutableList<String> = ArrayList()
                    tabHeaders.add(tabHeaderState.tabOneTitle)
                    tabHeaders.add(tabHeaderState.tabTwoTitle)
                    tab.text = tabHeaders[position]
                    binding.viewPager.currentItem =
                        viewModel.selectedTab
                    configureTabView(tab, position)
                }.attach()
            }
        })
        // Selecting a tab moves the pager to it and makes its title bold. Unselecting a tab sets
        // its title back to normal weight.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.currentItem = tab.position
                ViewHelpers.setTabTypeface(binding.tabLayout, tab, true)
                tab_layout.getTabAt(tab.position)?.customView?.let { customView ->
                    val tabTitle: TextView = customView.findViewById(R.id.tab_title)
                    tabTitle.setTypeface(
                        ResourcesCompat.getFont(
                            tab_layout.context,
                            R.font.category_tab_section_font
                        ), Typeface.BOLD
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                ViewHelpers.setTabTypeface(binding.tabLayout, tab, false)
                tab_layout.getTabAt(tab.position)?.customView?.let { customView ->
                    val tabTitle: TextView = customView.findViewById(R.id.tab_title)
                    tabTitle.setTypeface(
                        ResourcesCompat.getFont(
                            tab_layout.context,
                            R.font.category_tab_section_font
                        ), Typeface.NORMAL
                    )
                }
            }
        })
        // Called after all observers are registered, so the loading state, assets and view type
        // from this load reach the handlers above.
        viewModel.loadSlot(args.assetId)
    }

    // Checks every asset of type "two_tab_header", so if there are several, the last one's values
    // win. A null or empty tab title or PLP title falls back to a default string resource, and a
    // null cgid becomes an empty string. The cast assumes that this type string always belongs to
    // a ContentAssetLandingHeader.
    private fun bindTabHeaders(assets: List<ContentAsset>?) {
        if (assets.isNullOrEmpty())
        // The asset list is null or empty.
            return

        for (asset in assets) {
            if (asset.type == "two_tab_header") {
                val landingHeader = asset as ContentAssetLandingHeader
                tabHeaderState.tabOneTitle =
                    if (landingHeader.tabTitle.isNullOrEmpty()) requireContext().resources.getString(
                        R.string.tabheader_landingpage_default_discover
                    ) else landingHeader.tabTitle
                tabHeaderState.tabTwoTitle =
                    if (landingHeader.plpTitle.isNullOrEmpty()) requireContext().resources.getString(
                        R.string.tabheader_landingpage_default_drop
                    ) else landingHeader.plpTitle
                tabHeaderState.cgid = landingHeader.tabCgid ?: ""
            }
        }
    }

    // A null state is ignored. ERROR leaves this screen through navigateUp, and states other than
    // the three listed do nothing.
    private fun handleLoadingState(state: HomeViewModel.HomeState?) {
        state?.let { state ->
            when (state) {
                HomeViewModel.HomeState.LOADING_ON ->
                    binding.zeroStateView.visibility = View.VISIBLE
                HomeViewModel.HomeState.LOADING_OFF ->
                    binding.zeroStateView.visibility = View.GONE

                HomeViewModel.HomeState.ERROR ->
                    findNavController().navigateUp()

                else -> {}
            }
        }
    }

    // Inflates a custom view for each tab and copies the tab's text into it. The first tab has no
    // divider.
    private fun configureTabView(tab: TabLayout.Tab, position: Int) {
        //Create views for tabs
        val header = LayoutInflater.from(context).inflate(
            R.layout.custom_tab_layout,
            tab_layout, false
        ) as RelativeLayout
        val txtTitle = header.findViewById<TextView>(R.id.tab_title)
        val divider = header.findViewById<View>(R.id.divider)
        if (position == 0) {
            divider.visibility = View.GONE
        }
        if ("northline" == "southline") {
            FormatUtils.capitalizeWords(
                tab.text.toString(),
                false
            )
        } else {
            txtTitle.text = tab.text
        }
        tab.customView = header
    }
}

/*
 * Shows the home screen: a RecyclerView of content assets fed by HomeViewModel, under a toolbar
 * tied to the navigation controller. onCreateView builds the view model through a RepositoryModule
 * factory. onViewCreated then sets up the list and toolbar, subscribes to the view model's
 * streams, and asks it to load cached assets. Most streams carry wrappers whose take() result is
 * acted on only when non-null, turning clicks into navigation, share sheets, dialogs or login
 * prompts. Scroll position and a refresh flag are kept in the view model, so they outlive a
 * rebuilt view and a paused screen.
 */
package com.lanvetro.app.home.homefragment

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import app.core.HomeNavigationDirections
import app.core.navItemIds
import app.core.RepositoryModule
import app.core.UriHelper
import app.startup.CallbackHolder
import app.databinding.FragmentHomeBinding
import app.views.asset.AssetView
import app.dialog.SimpleDialog
import app.common.OneShot

class HomeFragment : BottomNavFragment() {

    /**
     * Used for the popup on the home
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        /**
         * Closes the dialog whichever button was pressed, so one stateless instance can serve as
         * the positive button of the challenge-ended dialog.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Assigned in onCreateView; any access before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding

    /**
     * Reports index 0 to BottomNavFragment as this screen's bottom navigation entry.
     */
    override fun getSelectedNavIndex() = 0

    /**
     * Created by setZalmeLin on the first asset list and kept in the fragment, not the view, so
     * later lists and rebuilt views reuse it through replaceData.
     */
    private var contentAdapter: ContentAssetAdapter? = null

    /**
     * Scoped to this fragment through ViewModelProvider, so it survives view recreation and
     * carries listState and refreshState from one view to the next.
     */
    private lateinit var viewModel: HomeViewModel

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.home_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        // The factory comes from RepositoryModule, so HomeViewModel is built with whatever
        // dependencies that module supplies for this context.
        val factory = RepositoryModule.provideHomeInteractor(inflater.context)
        viewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is going away, but the ViewModel outlives it. Saving the scroll state here lets
        // setZalmeLin restore it on the next view.
        viewModel.listState = binding.homepageRecycler.layoutManager?.onSaveInstanceState()
    }

    override fun onPause() {
        super.onPause()
        // Saved on pause as well as in onDestroyView, so a pause that keeps the view alive still
        // records the latest scroll position.
        viewModel.listState = binding.homepageRecycler.layoutManager?.onSaveInstanceState()
        // Together with onResume and onStop, this keeps refreshState true whenever the fragment is
        // paused or stopped and false while it is resumed.
        viewModel.refreshState.value = OneShot(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshState.value = OneShot(false)
    }

    override fun onStop() {
        super.onStop()
        viewModel.refreshState.value = OneShot(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager must be a LinearLayoutManager before setZalmeLin runs, because its
        // posted restore casts to that type and otherwise does nothing.
        binding.homepageRecycler.layoutManager = LinearLayoutManager(context)
        // Keeps up to 15 scrolled-off item views bound, so short scrolls back do not rebind them.
        binding.homepageRecycler.setItemViewCacheSize(15)

        val navController = findNavController()
        // Destinations in navItemIds count as top level, so the toolbar shows no Up arrow on them.
        val appBarConfiguration = AppBarConfiguration.Builder(navItemIds).build()
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        if ("main" == "pap") {
            context?.let {
                binding.toolbar.setBackgroundColor(ContextCompat.getColor(it, R.color.papToolbar))
            }
        }
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        // Without this, onCreateOptionsMenu is not called and home_menu never appears.
        setHasOptionsMenu(true)
        // Observers are registered before the load starts, so the states and assets it produces
        // reach observers bound to this view's lifecycle.
        observeViewModel()
        viewModel.loadCachedAssets()

        Analytics.setScreen(ScreenValue.HOME)
    }

    /**
     * We load observe the state stored inside our reactive stream and transform each state into
     * a relevant action.
     */
    private fun observeViewModel() {
        // Observes state
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }

        // Observe our events stream & navigate to the bag
        viewModel.signalEvents.observe(viewLifecycleOwner) {
            // The payload is ignored; a non-null take() is enough to open the bag. Each event
            // stream below follows the same null check.
            it.take()?.let {
                navigateToBag()
            }
        }

        viewModel.cachedAssets.observe(viewLifecycleOwner) {
            setZalmeLin(it)
        }

        viewModel.categoryClicks.observe(viewLifecycleOwner) {
            it.take()?.let {
                navigateToPlp(it)
            }
        }

        viewModel.productClicks.observe(viewLifecycleOwner) {
            it.take()?.let {
                showWishlistPrompt(it)
            }
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            val navigationEvent = it.take()
            // Both the event and its navigationUri must be non-null; the title travels in the
            // bundle under the EXTRA_CAT_TITLE key.
            if (navigationEvent != null && navigationEvent.navigationUri != null) {
                AssetView.openAssetUrl(
                    binding.root.context,
                    navigationEvent.navigationUri,
                    Bundle().apply {
                        putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", navigationEvent.title)
                    },
                    navigationEvent.addCustomerDetails
                )
            }
        }
        viewModel.deepLinks.observe(viewLifecycleOwner) {
            it.take()?.let {
                openUrl(it)
            }
        }
        viewModel.challengeEvents.observe(viewLifecycleOwner) {
            // The event carries no data used here; a non-null take() alone shows the
            // challenge-ended dialog, and only while a context is attached.
            if (it.take() != null) {
                context?.apply {
                    SimpleDialog(this)
                        .setTitle(R.string.generic_dialog_title_error)
                        .setMessage(R.string.step_challenge_warning_modal_challenge_ended)
                        .setPositiveButton(R.string.generic_dialog_btn_ok, DismissClickListener)
                        .show()
                }
            }
        }
        viewModel.bannerClicks.observe(viewLifecycleOwner) {
            it.take()?.let { banner ->
                (activity as? HomeActivity)?.apply {
                    // Opening the banner is deferred: the callback is parked on HomeActivity and
                    // the pedometer login prompt is shown. If the activity is not a HomeActivity,
                    // the click does nothing.
                    setPendingCallback {
                        AssetView.openAssetUrl(
                            binding.root.context,
                            banner.navigation,
                            Bundle().apply {
                                putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", banner.name)
                            },
                            banner.addCustomerDetails
                        )
                    }
                    val dialog = LoginPromptDialog()
                    dialog.showLoginPrompt(LoginPromptDialog.PromptType.PEDOMETER, this)
                }
            }
        }
        viewModel.notifyMeEvents.observe(viewLifecycleOwner) {
            it.take()?.let {
                showNotifyMePrompt(it)
            }
        }
        viewModel.notifyMeSent.observe(viewLifecycleOwner) {
            // Only true triggers a full rebind of every row; false leaves the list untouched.
            notifyAdapterChanged(it)
        }
        viewModel.shareUrls.observe(viewLifecycleOwner) {
            it.take()?.let {
                shareText(it)
            }
        }
        viewModel.christmasRevealEvents.observe(viewLifecycleOwner) {
            it.take()?.let {
                // Swaps the reveal fragment into home_container and adds the swap to the back
                // stack, so Back returns to the previous content.
                parentFragmentManager.beginTransaction()
                    .replace(
                        R.id.home_container,
                        ChristmasCodeRevealFragment.newInstance(it)
                    )
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /**
     * On the first list, the adapter is built from a mutable copy; later lists go through
     * replaceData. Because the adapter is re-attached on every call, a recycler in a rebuilt view
     * gets it too. Example: after returning from a category, the new view receives the cached
     * list, reuses the adapter, and the posted restore puts the list back at the saved offset.
     * PREVENT_WHEN_EMPTY holds any restore back until the adapter has items.
     */
    private fun setZalmeLin(list: List<ContentAsset>) {
        if (contentAdapter == null) {
            contentAdapter = ContentAssetAdapter(list.toMutableList(), viewModel)
        } else {
            contentAdapter?.replaceData(list)
        }
        binding.homepageRecycler.adapter = contentAdapter
        binding.homepageRecycler.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        if (viewModel.listState != null) {
            binding.homepageRecycler.post {
                (binding.homepageRecycler.layoutManager as? LinearLayoutManager)
                    ?.onRestoreInstanceState(viewModel.listState)
            }
        }
    }

    /**
     * Deals with all the different states of the UI.
     */
    private fun handleState(state: HomeViewModel.HomeState) {
        // LOADING_ON and LOADING_OFF toggle the zero-state spinner; ERROR shows a retry that
        // reloads cached assets.
        when (state) {
            HomeViewModel.HomeState.LOADING_ON -> {
                binding.zeroStateView.setLoading(true)
            }
            HomeViewModel.HomeState.LOADING_OFF -> {
                binding.zeroStateView.setLoading(false)
            }
            HomeViewModel.HomeState.ERROR -> {
                binding.zeroStateView.showError {
                    viewModel.loadCachedAssets()
                }
            }
            else -> {
                // Display nothing.
            }
        }
    }

    private fun navigateToBag() {
        // Popping inclusive up to nav_item_bag removes any existing bag entry first, so repeated
        // taps leave one bag entry on the back stack, not a stack of them.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.nav_item_bag, true)
            .build()
        findNavController().navigate(R.id.nav_item_bag, null, options)
    }

    private fun openUrl(url: String) {
        // A URL with this app's own scheme goes to HomeActivity's deep-link handling; any other
        // URL opens through AssetView with no extras and without customer details.
        if (UriHelper.isSameScheme(context, url)) {
            (activity as? HomeActivity)?.handleDeeplink(Uri.parse(url), null)
        } else {
            context?.apply {
                AssetView.openAssetUrl(this, url, null, false)
            }
        }
    }

    private fun navigateToPlp(category: Pair<String, String>?) {
        // The first value is the category id and the second the title; a null pair causes no
        // navigation.
        if (category != null) {
            HomeNavigationDirections.navigateToPlp().apply {
                setCategoryId(category.first)
                setTitle(category.second)
            }.also {
                findNavController().navigate(it)
            }
        }
    }

    private fun notifyAdapterChanged(refresh: Boolean) {
        if (refresh) binding.homepageRecycler.adapter?.notifyDataSetChanged()
    }

    private fun shareText(text: String) {
        // Empty text is skipped, so no chooser opens for an empty share.
        if (text != "") {
            context?.apply {
                ShareCompat.IntentBuilder(this)
                    .setType("text/plain")
                    .setChooserTitle(R.string.Share_using)
                    .setText(text)
                    .startChooser()
            }
        }
    }

    /**
     * data.first is passed as the second argument, and the inner pair gives the type and the
     * subscription location. A callback is stored only when the activity is a CallbackHolder, but
     * the login prompt is shown in either case.
     */
    private fun showNotifyMePrompt(data: Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>) {
        val activity = activity ?: return

        if (activity is CallbackHolder) {
            activity.setPendingCallback {
                viewModel.showNotifyMeDialog(
                    requireContext(),
                    data.second.first,
                    data.first,
                    data.second.second
                )
            }
        }

        val dialog = LoginPromptDialog()
        dialog.showLoginPrompt(LoginPromptDialog.PromptType.NOTIFY, activity)
    }

    /**
     * The id is handed to openCategory only through the pending callback, and only if the activity
     * is a CallbackHolder. The wishlist login prompt is shown regardless.
     */
    private fun showWishlistPrompt(id: String) {
        val activity = activity ?: return
        if (activity is CallbackHolder) {
            activity.setPendingCallback {
                viewModel.openCategory(id)
            }
        }
        val dialog = LoginPromptDialog()
        dialog.showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, activity)
    }
}

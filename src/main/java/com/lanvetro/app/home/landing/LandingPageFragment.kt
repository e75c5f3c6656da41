/*
 * Shows a scrolling list of content assets from HomeViewModel, loaded either for one slot id or
 * for an explicit array of asset ids taken from the fragment arguments. onCreateView inflates the
 * binding, gets a fragment-scoped ViewModel, subscribes to its LiveData streams and then starts
 * loading. Most streams carry wrappers whose take() result is acted on only when non-null. The
 * adapter built from loaded assets reports clicks back to the same ViewModel, which then emits the
 * navigation, share, login-prompt and bag events handled here. The scroll position is stored on
 * the ViewModel in onPause and reapplied after the next asset load.
 */
package com.lanvetro.app.home.landing

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.common.OneShot
import app.common.ViewHelpers.Companion.smoothSnapToPosition
import app.databinding.LandingPageBinding
import app.startup.CallbackHolder
import app.views.asset.AssetView
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation

/**
 * onCreateView reads both KEY_ASSET_ID and KEY_ASSET_LIST independently, so a bundle holding both
 * would start both loads.
 */
class LandingPageFragment : Fragment() {

    companion object {
        /**
         * Bundle keys written by the two factory methods below and read back in onCreateView.
         */
        const val KEY_ASSET_ID = "com.lanvetro.app.home.landingLandingPageFragment.ASSET_ID"
        const val KEY_ASSET_LIST = "com.lanvetro.app.home.landingLandingPageFragment.ASSET_LIST"
        const val KEY_TITLE = "com.lanvetro.app.home.landingLandingPageFragment.TITLE"

        /**
         * A null assetId is stored as a null string, so getString returns null and no slot is
         * loaded.
         */
        fun newInstance(assetId: String?, title: String?): LandingPageFragment {
            return LandingPageFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ASSET_ID, assetId)
                    putString(KEY_TITLE, title)
                }
            }
        }

        /**
         * Builds a page from a fixed list of asset ids instead of a slot, which onCreateView
         * passes to loadAssets.
         */
        fun newInstanceWithAssetList(assetIdArray: Array<String>, title: String?) : LandingPageFragment {
            return LandingPageFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(KEY_ASSET_LIST, assetIdArray)
                    putString(KEY_TITLE, title)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView; every observer and lifecycle callback below depends on it being
     * set first.
     */
    private lateinit var binding: LandingPageBinding
    private lateinit var viewModel: HomeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LandingPageBinding.inflate(inflater, container, false)
        binding.recycler.layoutManager = LinearLayoutManager(context)

        // The interactor is passed to ViewModelProvider as its factory.
        val interactor = RepositoryModule.provideHomeInteractor(inflater.context)
        // Scoped to this fragment, so the ViewModel and its assets and gridState outlive a
        // configuration change that recreates the view.
        viewModel = ViewModelProvider(this, interactor)[HomeViewModel::class.java].apply {
            state.observe(viewLifecycleOwner, androidx.lifecycle.Observer { state ->
                onHomeStateChanged(state)
            })

            // Any non-null taken value opens the bag; the value itself is not read.
            signalEvents.observe(viewLifecycleOwner, androidx.lifecycle.Observer { processEvent ->
                if (processEvent.take() != null) {
                    onBagRequested()
                }
            })

            assets.observe(viewLifecycleOwner, androidx.lifecycle.Observer { assets ->
                onAssetsLoaded(assets)
            })

            shareUrls.observe(viewLifecycleOwner, androidx.lifecycle.Observer { text ->
                text.take()?.apply {
                    onShareRequested(this)
                }
            })

            // When the flag is true the whole adapter is rebound, for example after a notify-me
            // request is sent.
            notifyMeSent.observe(viewLifecycleOwner, androidx.lifecycle.Observer { refresh ->
                onRefreshRequested(refresh)
            })

            notifyMeEvents.observe(viewLifecycleOwner, androidx.lifecycle.Observer { event ->
                event.take()?.apply {
                    loginAndNotifyMe(this)
                }
            })

            // Nothing opens when navigationUri is null; the event's title travels in the extras
            // under the HomeActivity title key.
            navigationEvents.observe(viewLifecycleOwner, androidx.lifecycle.Observer { event ->
                event.take()?.apply {
                    navigationUri?.apply {
                        AssetView.openAssetUrl(binding.root.context, this , Bundle().apply {
                            putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", title)
                        }, addCustomerDetails)
                    }
                }
            })

            categoryClicks.observe(viewLifecycleOwner, androidx.lifecycle.Observer { names ->
                names.take()?.apply {
                    onPlpRequested(this)
                }
            })

            // A product click goes through a login prompt before the category for that id is
            // opened.
            productClicks.observe(viewLifecycleOwner, androidx.lifecycle.Observer { productId ->
                productId.take()?.let { showWishlistPrompt(it) }
            })

            // Only an expanding accordion scrolls; collapsing leaves the list where it is.
            accordionModels.observe(viewLifecycleOwner, Observer {
                if (it.isExpanded) {
                    binding.recycler.smoothSnapToPosition(it.position)
                }
            })

        }

        // Only a first creation starts loading. On recreation the ViewModel may be kept, so
        // assets are reloaded only if needed.
        if (savedInstanceState == null) {
            arguments?.getString(KEY_ASSET_ID)?.apply {
                viewModel.loadSlot(this)
            }

            arguments?.getStringArray(KEY_ASSET_LIST)?.apply {
                viewModel.loadAssets(this)
            }
        } else {
            // On recreation the ViewModel decides whether the slot still needs loading.
            arguments?.getString(KEY_ASSET_ID)?.apply {
                viewModel.loadSlotIfNeeded(this)
            }

            arguments?.getStringArray(KEY_ASSET_LIST)?.apply {
                // A null assets value means nothing has been loaded into this ViewModel yet, so
                // the list is fetched again.
                if (viewModel.assets.value == null) {
                    viewModel.loadAssets(this)
                }
            }
        }


        return binding.root
    }

    /**
     * The pending callback is registered before the dialog is shown so it is in place when the
     * prompt is dismissed; activities that are not a CallbackHolder only get the dialog, and
     * nothing happens if the fragment is detached.
     */
    private fun showWishlistPrompt(id: String) {

        fun doIt() {
            viewModel.openCategory(id)
        }

        activity?.also { activity ->
            if (activity is CallbackHolder) {
                activity.setPendingCallback {
                    doIt()
                }
            }

            LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, activity)
        }
    }

    /**
     * A null state and any other value fall through to the empty branch.
     */
    private fun onHomeStateChanged(state: HomeViewModel.HomeState?) {
        when (state) {
            HomeViewModel.HomeState.LOADING_ON -> {
                binding.zeroState.visibility = View.VISIBLE
            }

            HomeViewModel.HomeState.LOADING_OFF -> {
                binding.zeroState.visibility = View.GONE
            }

            HomeViewModel.HomeState.ERROR -> {
                // A load error removes this page by popping the activity's back stack.
                activity?.supportFragmentManager?.popBackStack()
            }

            else -> {
            }
        }
    }

    private fun onShareRequested(text: String) {
        // The cast throws if the fragment is no longer attached to an activity.
        ShareCompat.IntentBuilder
            .from(activity as Activity)
            .setType("text/plain")
            .setChooserTitle(R.string.Share_using)
            .setText(text)
            .startChooser()
    }

    /**
     * Input [banner, two_tab_header, carousel] gives an adapter over [banner, carousel]; a null
     * list leaves the current adapter in place.
     */
    private fun onAssetsLoaded(assets: List<ContentAsset>?) {
        assets?.also {
            val list = it.toMutableList()

            // Header assets of this type are not shown on the landing page
            for (item in it) {
                if (item.type == "two_tab_header") {
                    list.remove(item)
                }
            }

            binding.recycler.adapter = ContentAssetAdapter(list, viewModel)

            // Posting defers the restore until the recycler has handled the new adapter, so the
            // saved position is applied to the new rows.
            viewModel.gridState?.apply {
                binding.recycler.post(ScrollRestoreRunnable(this, assets))
            }
        }
    }

    private fun onRefreshRequested(refresh: Boolean) {
        if (refresh) {
            binding.recycler.adapter?.notifyDataSetChanged()
        }
    }

    private fun onBagRequested() {
        // Popping up to the bag inclusively drops any earlier bag entry, so only one bag
        // destination stays on the stack.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.nav_item_bag, true)
            .build()
        findNavController().navigate(R.id.nav_item_bag, null, options)
    }

    /**
     * data.first is the id passed to the dialog, data.second.first the notify type and
     * data.second.second the subscription location.
     */
    private fun loginAndNotifyMe(data: Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>){

        fun doIt() {
            // The cast throws if the activity is not an AppCompatActivity.
            viewModel.showNotifyMeDialog(activity as AppCompatActivity, data.second.first, data.first, data.second.second)
        }
        activity?.also { activity ->
            if (activity is CallbackHolder) {
                activity.setPendingCallback {
                    doIt()
                }
            }

            LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.NOTIFY, activity)
        }
    }

    /**
     * first is the category id and second the title shown on the listing page.
     */
    private fun onPlpRequested(names: Pair<String, String>?) {

        names?.apply {
            val action = HomeNavigationDirections.navigateToPlp()
            action.setCategoryId(first)
            action.setTitle(second)
            findNavController().navigate(action)
        }

    }

    // Restores the saved scroll position of the list
    private inner class ScrollRestoreRunnable(
        val parcelable: Parcelable,
        val list: List<ContentAsset>
    ) : Runnable {
        /**
         * The saved state is applied only when the layout manager is a LinearLayoutManager; the
         * list field is not read here.
         */
        override fun run() {
            binding.recycler.layoutManager?.apply {
                if (this is LinearLayoutManager) {
                    onRestoreInstanceState(parcelable)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved here and read back in onAssetsLoaded when the view is next built.
        viewModel.gridState = binding.recycler.layoutManager?.onSaveInstanceState()
        // refreshState is set true on pause and stop and false on resume, so it is false only
        // while the page is in the foreground.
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

    /**
     * No extra cleanup; the binding stays referenced until the next onCreateView replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Runs the search screen. The toolbar SearchView sends typed and submitted text to a
 * SearchPresenterLogic, and the presenter calls back through the SearchResultsView methods to fill
 * the suggestion list, open a product list or show messages. Picking a suggestion opens the
 * product list and saves the term. When the image endpoint is enabled, the camera and gallery
 * buttons start an external activity. onActivityResult then hands the captured file path or picked
 * content Uri to the presenter for visual search. The camera path may first go through a runtime
 * permission request, and imagePath must be set by captureImagePath before the capture result
 * returns.
 */
package com.lanvetro.app.shop.search

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.nav.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.RequestLimiter
import app.common.ViewHelpers
import app.core.HomeNavigationDirections
import app.databinding.SearchFragmentBinding
import app.error.ErrorDisplay
import app.aldabex.AldabexTracker
import app.shop.search.args.ImageCaptureUtils
import app.shop.search.args.SearchFragmentArgs
import app.shop.search.args.SearchResultsView
import app.shop.search.args.SearchSuggestionAdapter
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.utils.LanvetroSearchView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.forter.mobile.fortersdk.models.NavigationType
import com.forter.mobile.fortersdk.models.TrackType
import io.reactivex.disposables.Disposable

/**
 * Implements SearchResultsView so the presenter it creates can drive this UI; binding is public
 * because the nested QueryListener reads it to hide the keyboard.
 */
class SearchFragment : Fragment(), SearchResultsView {

    /**
     * Assigned in onCreateView; any callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SearchFragmentBinding

    private var searchView: SearchView? = null
    /**
     * Set when the camera is launched and read by onActivityResult for request code 6; a null
     * value there is reported as a capture error.
     */
    private var imagePath: String? = null
    /**
     * Built with this at construction, before any view exists, so presenter callbacks that touch
     * binding depend on the view having been created.
     */
    private val presenter = SearchPresenterLogic(this)
    /**
     * Read on first use; a missing arguments bundle is replaced by an empty one rather than
     * passing null to fromBundle.
     */
    private val navArgs: SearchFragmentArgs by lazy { SearchFragmentArgs.fromBundle(arguments ?: Bundle()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchFragmentBinding.inflate(inflater, container, false)
        // The adapter is attached here, before onViewCreated calls loadRecentSearches, so
        // showRecentSearches finds a SearchSuggestionAdapter to update.
        configureRecyclerView()
        configureVeldeNixButtons()
        AldabexTracker.trackNavigation(NavigationType.SEARCH, javaClass.simpleName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.setScreen(ScreenValue.SEARCH)
        // Without this, onCreateOptionsMenu is not called and searchView stays null, so every
        // searchView?. call does nothing.
        setHasOptionsMenu(true)
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)
        presenter.loadRecentSearches()
        // "Use a different image" on a visual-search PLP opens the chosen source at once.
        if (savedInstanceState == null) when (navArgs.shouldGoToSource) {
            // Runs only when savedInstanceState is null, so a recreated fragment, for example
            // after rotation, does not reopen the source; a value matching neither enum name does
            // nothing.
            SearchPresenterLogic.SourceOfVeldeNix.CAMERA.name -> launchCamera()
            SearchPresenterLogic.SourceOfVeldeNix.GALLERY.name -> openGallery()
        }
    }

    /**
     *  Builds and initialises the navigation and recyclerview adapter callbacks
     */
    private fun configureRecyclerView() {

        // The first callback opens the product list with the term, title and category id and then
        // saves the term; the second puts the text into the query field without submitting it.
        val searchSuggestionAdapter = SearchSuggestionAdapter(
            { searchTerm, title, categoryId ->
                val action = HomeNavigationDirections.navigateToPlp()
                    .apply {
                        setSearchTerm(searchTerm)
                        setTitle(title)
                        setCategoryId(categoryId)
                    }
                findNavController().navigate(action)
                presenter.saveSearchTerm(StringEntity(searchTerm))
            },
            {
                focusSearch()
                searchView?.setQuery(it, false)
            }
        )
        binding.searchRecycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchSuggestionAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        if("mainbrand" == "sisterbrand") {
            binding.appBar.appBar.stateListAnimator = StateListAnimator()
                .apply {
                    addState(intArrayOf(0), ObjectAnimator.ofFloat(binding.appBar.appBar, "elevation", 0f))
                }
        }
    }

    /**
     * Handles the click events of the camera and gallery button
     */
    private fun configureVeldeNixButtons() {
        // Listeners are attached only in the enabled branch; otherwise the button group is hidden
        // and the buttons get no click handling.
        if (RequestLimiter.isImageEndpointEnabled(requireContext())) {
            binding.veldeNixButtons.isVisible = true
            binding.searchGalleryButton.setOnClickListener { openGallery() }

            binding.searchCameraButton.setOnClickListener { launchCamera() }
        } else {
            binding.veldeNixButtons.isVisible = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * MenuItem and SearchView implementation
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val searchMenu = menu.findItem(R.id.action_search)

        val searchManager =
            requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The cast requires the menu's action view to be a LanvetroSearchView, or this throws
        // ClassCastException.
        searchView =
                (menu.findItem(R.id.action_search).actionView as LanvetroSearchView).apply {
                setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
                // Lifts the default width cap so the field can fill the toolbar.
                maxWidth = Integer.MAX_VALUE
                queryHint = getString(R.string.search_query_hint)
                setOnQueryTextListener(QueryListener(this, this@SearchFragment, searchManager))
                // The search view's own back handling leaves the screen through the nav
                // controller.
                onBackPressListener = { findNavController().navigateUp() }
            }
        // Expands at once so the screen opens with the field ready instead of an icon.
        searchMenu.expandActionView()
        searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)?.apply {
            setImageDrawable(null)
            isVisible = false
        }

        // Registered after expandActionView, so returning false from onMenuItemActionExpand does
        // not block that first expansion; returning false on collapse keeps the view expanded
        // while navigateUp leaves the screen.
        searchMenu.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return false
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                findNavController().navigateUp()
                return false
            }

        })
        searchView?.isIconified = false
    }

    /**
     * Keeps the Disposable of the latest suggestion request so each new keystroke can cancel the
     * previous one.
     */
    class QueryListener(private val view: LanvetroSearchView,
                        private val fragment: SearchFragment,
                        private val manager: SearchManager) : androidx.appcompat.widget.SearchView.OnQueryTextListener {
        private var disposable : Disposable? = null
        /**
         * Returning true marks the submit as handled, so SearchView does not fire its own search
         * intent; the presenter decides the result.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            view.context.let {
                ViewHelpers.hideKeyboard(it, fragment.binding.root)
                fragment.presenter.submitQuery(it, query)
            }
            return true
        }

        /**
         * Typing "sh" and then "sho" disposes the "sh" request before starting the "sho" one, so
         * only the latest text's suggestions arrive. A null result from loadSuggestions brings
         * back the recent-search list, posted to run after the current event; returning false
         * keeps SearchView's default handling.
         */
        override fun onQueryTextChange(newText: String): Boolean {
            disposable?.dispose()
            disposable = fragment.presenter.loadSuggestions(view.context, newText)
            if(disposable == null) {
                fragment.searchView?.post(object : Runnable {
                    override fun run() {
                        fragment.presenter.loadRecentSearches()
                    }
                })
            }
            return false
        }
    }

    fun focusSearch() {
        searchView?.requestFocus()
    }

    /******************************* Search View Logic **********************************/
    /**
     * Clears the search focus
     */
    private fun clearSearchFocus() {
        searchView?.clearFocus()
    }

    /**
     * Saves the query as a search term and opens its results through a deep link.
     */
    override fun showSearchQuery(query: String) {
        context?.let { context ->
            ViewHelpers.hideKeyboard(context, binding.root)
            presenter.saveSearchTerm(StringEntity(query))  //save search term
            (activity as? HomeActivity)?.handleDeeplink(Uri.parse("shopapp://search/${Uri.encode(query)}"), null)
            onFailed()
        }
    }

    override fun showRecentSearches(recentSearches: List<StringEntity>) {
        (binding.searchRecycler.adapter as? SearchSuggestionAdapter)?.setRecentSearches(recentSearches)
    }

    /**
     * Fills the term into the no-results message, shows it as a long toast, then hides the
     * zero-state view.
     */
    override fun showTerm(term: String) {
        Toast.makeText(context, String.format(getString(R.string.Search_no_results_message_dialog), term), Toast.LENGTH_LONG).show()
        onFailed()
    }

    /**
     * The source is passed by enum name, the same string form that onViewCreated compares against
     * shouldGoToSource.
     */
    override fun showVeldeNixResults(
        response: ArrayList<VeldeNixPLPModel>,
        sourceOfVeldeNix: SearchPresenterLogic.SourceOfVeldeNix
    ) {
        onFailed()


        val actionSearchWithQueryFragment = HomeNavigationDirections.navigateToPlp().apply {
            setTitle(getString(R.string.visual_search))
            setVisualSearchModels(response)
            setVisualSearchSource(sourceOfVeldeNix.name)
        }

        findNavController().navigate(actionSearchWithQueryFragment)
    }

    /**
     * Shows the no-visual-results toast and hides the zero-state view.
     */
    override fun showLoading() {
        Toast.makeText(context, getString(R.string.No_visual_search_results), Toast.LENGTH_LONG).show()
        onFailed()
    }

    /**
     * Shows the zero-state view in its error form with no button action.
     */
    override fun onLoaded() {
        binding.zeroStateView.showError(onButtonAction = null)
    }

    override fun onFailed() {
        binding.zeroStateView.hide()
    }

    override fun showError(throwable: Throwable) {
        ErrorDisplay.showErrorDialog(context, throwable, null, null)
    }

    override fun showSuggestions(suggestionModel: SearchSuggestionModel) {
        (binding.searchRecycler.adapter as? SearchSuggestionAdapter)?.setSuggestionModel(suggestionModel)
    }


    /**************************** Photos Endpoint Logic ************************************/
    /**
     * open the users photo gallery and launch the result process
     */
    private fun openGallery() {
        clearSearchFocus()
        ViewHelpers.hideKeyboard(binding.root.context, binding.root)
        // Asks for any openable image document; the result comes back to onActivityResult under
        // request code 19.
        val photoPickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
        startActivityForResult(photoPickerIntent, 19)
        AldabexTracker.trackAction(TrackType.TAP, "UPLOAD_PHOTO_FOR_SEARCH")
    }

    /**
     * Returns the usingDifferentImage argument; when true, cancelling the camera or gallery leaves
     * this screen instead of staying on it.
     */
    private fun shouldShowCameraRationale(): Boolean {
        return navArgs.usingDifferentImage;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        ViewHelpers.hideKeyboard(binding.root.context, binding.root)
        when (requestCode) {
            // camera capture
            6 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Null here means captureImagePath returned no path for this launch, so there
                    // is no file to process.
                    if (imagePath == null) {
                        showQueryResult(getString(R.string.camera_capture_error))
                    } else {
                        presenter.processCameraImage(requireContext(), imagePath!!)
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && shouldShowCameraRationale()) {
                    findNavController().navigateUp()
                }
            }
            // gallery pick
            19 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result without a data Uri gives nothing to read, so the gallery
                    // error is shown.
                    if (imageReturnedIntent?.data == null) {
                        showQueryResult(getString(R.string.gallery_capture_error))
                    } else {
                        presenter.processGalleryImage(requireContext(), imageReturnedIntent.data!!)
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED && shouldShowCameraRationale()) {
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun showQueryResult(result: String) {
        ErrorDisplay.showAlertDialog(context, result, null, null)
    }

    /**
     * handle the request permission result and launch the camera
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission
            6 -> {
                // An empty grantResults array, which can occur if the request is interrupted,
                // becomes -1 and is treated as denied, leading to the permission error.
                if ((grantResults.firstOrNull() ?: -1) == PackageManager.PERMISSION_GRANTED) {
                    // Launching the camera after the grant sets imagePath here as well, so the
                    // later capture result for code 6 can find it.
                    imagePath = captureImagePath()
                }
                else {
                    showQueryResult(getString(R.string.camera_permission_error))
                }
            }
        }
    }

    /*
     * open the camera and launch the result process
     */
    private fun launchCamera() {
        clearSearchFocus()
        ViewHelpers.hideKeyboard(binding.root.context, binding.root)
        // Below API level 23, permissions are granted at install, so the camera is launched
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Launching is deferred to onRequestPermissionsResult, which receives this same
                // request code 6.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 6)
            }
            else {
                imagePath = captureImagePath()
            }
        }
        else {
            imagePath = captureImagePath()
        }
        // The tap is tracked whether the camera opened or a permission request was shown.
        AldabexTracker.trackAction(TrackType.TAP, "USE_CAMERA_FOR_SEARCH")
    }

    /**
     * Delegates the launch to ImageCaptureUtils with the activity and this fragment and returns
     * the String? it gives; errors it reports are shown through showQueryResult.
     */
    private fun captureImagePath(): String? {
        return ImageCaptureUtils.launchCamera(requireActivity(), this) {
            showQueryResult(it)
        }
    }
}

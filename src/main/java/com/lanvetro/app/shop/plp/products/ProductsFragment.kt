/*
 * Shows a paged grid of products for a category, a search term or a list of VeldeNix models, with
 * filter, sort and column controls and wishlist, basket and notify actions on each product.
 * onViewCreated reads the launch values, preferring navigation args and falling back to the bundle
 * keys that newInstance writes. It gives them to ProductsViewModel, wires observers and adapter
 * listeners, and then either attaches the adapter and loads content or asks the view model to
 * restore. Results come back through LiveData observed in observeViewModel, which feeds the
 * adapter, the dialogs and the toolbar title. Filters, offsets, row type and the saved layout
 * state live in the view model, so they survive view recreation while this fragment's view does
 * not.
 */
package com.lanvetro.app.shop.plp.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.nav.fragment.findNavController
import app.nav.fragment.sharedElementExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPrefs
import com.lanvetro.app.SecurePrefs
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.cart.temporal.TemporalIdStore
import app.databinding.ProductsFragmentBinding
import app.pricing.BaseProduct
import app.shop.plp.adapter.PlpPagedAdapter
import app.shop.plp.adapter.ProductsFragmentArgs
import mobile.store.app.shop.filter.callback.ResultCallback
import app.veldenix.adapter.VeldeNixAdapter
import app.startup.CallbackHolder
import app.common.PopupMenuHelper
import app.common.SessionManager
import app.aldabex.AldabexTracker
import app.dialog.GridSpacingDecoration
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.shop.ProductsViewModel
import com.lanvetro.app.shop.ProductsViewModel.State
import com.lanvetro.app.shop.search.SearchPresenterLogic.SourceOfVeldeNix
import com.lanvetro.app.shop.search.refine.ecom.EcomRefineDialog
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.forter.mobile.fortersdk.models.TrackType
import app.logging.CrashReporter
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

internal class ProductsFragment : BottomNavFragment() {

    /**
     * Assigned in onCreateView, so any code that runs before the view exists would hit an
     * uninitialised lateinit.
     */
    private lateinit var viewModel: ProductsViewModel
    private var _binding: ProductsFragmentBinding? = null
    /**
     * Throws while _binding is null, that is before onCreateView or after onDestroyView; the
     * RESTORED post block reads _binding directly so it can run late without crashing.
     */
    private val binding get() = _binding!!
    /**
     * Falls back to an empty Bundle so fromBundle always receives a bundle, even when the fragment
     * was created without arguments.
     */
    private val args by lazy { ProductsFragmentArgs.fromBundle(arguments ?: Bundle()) }
    /**
     * Set around the loadMore call in the scroll listener so that a scroll event arriving while it
     * is true is ignored.
     */
    private var isLoadingMore = false

    /**
     * Created on first access with the categoryId of that moment and kept for the fragment's
     * lifetime, so the same adapter is re-attached after the view is recreated. ALLOW lets the
     * RecyclerView apply saved scroll state as soon as the adapter is set.
     */
    private val plpAdapter: PlpPagedAdapter by lazy {
        PlpPagedAdapter(categoryId).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
    }

    /**
     * Navigation arg first, then the bundle key, and an empty string when there are no arguments
     * at all; newInstance never writes this key, so it resolves to null on that path unless the
     * nav arg is set.
     */
    private val searchCategory: String?
        get() = if (args.searchTermCategory == null) {
            if (arguments != null) arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_SEARCH_CATEGORY") else ""
        } else args.searchTermCategory

    /**
     * Same fallback order as searchCategory; the bundle key is the one newInstance writes. When
     * arguments are null this yields an empty string, which is not null, so loadContent still
     * takes the category branch.
     */
    private val categoryId: String?
        get() = if (args.categoryId == null) {
            if (arguments != null) arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_CATEGORY_ID") else ""
        } else args.categoryId

    /**
     * The as? casts check only that the value is a Map, not its key and value types; anything that
     * is not a Map ends in an empty map.
     */
    private val extraFilters: Map<String, String>
        get() = (args.searchFilters as? Map<String, String>)
            ?: (arguments?.getSerializable("com.lanvetro.app.home.shop.products.EXTRA_EXTRA_FILTERS") as? Map<String, String>)
            ?: mapOf()

    /**
     * The title arg wins, then the parent-name bundle key, then the search term; it is an empty
     * string when there are no arguments.
     */
    private val parentName: String?
        get() = if (args.title == null) {
            if (arguments != null) arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_PARENT_NAME") ?: args.searchTerm else ""
        } else args.title

    /**
     * Same fallback pattern; loadContent uses it only when categoryId is null.
     */
    private val searchParam: String?
        get() = if (args.searchTerm == null) {
            if (arguments != null) arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_SEARCH_PARAM") else ""
        } else args.searchTerm

    private val veldeNixModels: List<VeldeNixPLPModel>?
        get() = args.veldeNixModels as? List<VeldeNixPLPModel>

    /**
     * Maps the stored name back to the enum by exact, case-sensitive match; a null or unknown
     * string such as "camera" gives null.
     */
    private val veldeNixSource: SourceOfVeldeNix?
        get() {
            return args.veldeNixSource.let { value ->
                when (value) {
                    SourceOfVeldeNix.CAMERA.name -> SourceOfVeldeNix.CAMERA
                    SourceOfVeldeNix.GALLERY.name -> SourceOfVeldeNix.GALLERY
                    SourceOfVeldeNix.OTHER.name -> SourceOfVeldeNix.OTHER
                    else -> null
                }
            }
        }

    /**
     * The inflated menu only appears because onViewCreated calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.plp_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductsFragmentBinding.inflate(inflater, container, false)
        val factory = RepositoryModule.provideAccountInteractor(inflater.context)
        // Scoped to this fragment rather than to its view, so the view model and its savedState
        // outlive onDestroyView.
        viewModel = ViewModelProvider(this, factory).get(ProductsViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Layout state must be saved before the adapter and binding are dropped; onViewCreated
        // uses a non-null savedState to choose the restore path.
        viewModel.savedState = binding.plpRecycler.layoutManager?.onSaveInstanceState()
        // Detaching the adapter unregisters the old RecyclerView from it, because the lazy adapter
        // instance is kept and reused with the next view.
        binding.plpRecycler.adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the count suffix whenever the screen returns to the foreground.
        updateToolbarTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parentName is an empty string rather than null when arguments are missing, so the
        // categoryId fallback applies only when every parent-name source is null.
        if (parentName != null) {
            Analytics.sendScreenName(ScreenValue.PLP.screenName + " -" + parentName)
        } else {
            Analytics.sendScreenName(ScreenValue.PLP.screenName + " -" + categoryId)
        }
        // Search term and filters are handed to the view model before any load is started below.
        viewModel.setSearchTerm(args.searchTerm)
        viewModel.initFilters(categoryId, searchCategory, extraFilters)
        // The key is read from the raw arguments with a default of false; when it is absent the
        // fragment's toolbar becomes the action bar, but only under a HomeActivity.
        if (arguments?.getBoolean("EXTRA_HIDE_APP_BARr", false) == true) {
            binding.toolbar.visibility = View.GONE
        } else {
            (activity as? HomeActivity)?.setToolbar(binding.toolbar)
            parentName?.let {
                (activity as? HomeActivity)?.supportActionBar?.title = it
            }
        }

        setHasOptionsMenu(true)
        // Observers and listeners are wired before loading begins, so the first emissions and
        // clicks already reach the adapter.
        observeViewModel()
        setupViewTypeButtons()
        setAdapterListeners()
        setupLayoutManager()
        updateRowLayout()
        // A null savedState means nothing was saved for this view model, so the adapter is
        // attached and content loads now; otherwise the adapter is attached later when the
        // RESTORED state arrives.
        if (viewModel.savedState == null) {
            binding.plpRecycler.adapter = plpAdapter
            loadContent()
        } else {
            viewModel.restoreState(resources.getInteger(android.R.integer.config_mediumAnimTime))
        }
        setupScrollListener()
    }

    /**
     * Runs on every searchResult emission and replaces the click listener, so the dialog is always
     * built from the latest result; results without hits leave the previous listener in place.
     */
    private fun bindFilterButton(result: ProductSearchResult?) {
        result?.hits ?: return

        binding.plpFilter.setOnClickListener {
            Analytics.sendScreenName(args.title + ScreenValue.PLP_FILTER.screenName)
            val filter = EcomRefineDialog(
                requireActivity(),
                viewModel.filters,
                viewModel.resultOffset,
                viewModel.scrollPosition,
                object : ResultCallback {
                    override fun onResult(
                        filters: HashMap<String, HashSet<String>>,
                        isModified: Boolean,
                        offset: Int,
                        scrollPosition: Int
                    ) {
                        // The dialog can report after the fragment has detached, so nothing is
                        // touched without a context.
                        if (context != null) {
                            // An unmodified result skips the reload but still refreshes the filter
                            // label below.
                            if (isModified) {
                                viewModel.isRestoring = isModified
                                viewModel.filters = filters
                                // Paging restarts from the first page before the reload with the
                                // new filters.
                                viewModel.resetPageNumber()
                                loadContent()
                                viewModel.scrollPosition = scrollPosition
                                viewModel.resultOffset = offset
                                updateToolbarTitle()
                            }
                            updateFilterButton()
                        }
                    }
                }
            ).setResult(result)
            filter.show()
        }
    }

    /**
     * 6 divides by 1, 2 and 3, so a span size of 6, 3 or 2 fills one, two or three columns; each
     * position's actual span comes from plpAdapter.getSpanSize.
     */
    private fun setupLayoutManager() {
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return plpAdapter.getSpanSize(position)
            }
        }
        binding.plpRecycler.layoutManager = layoutManager
    }

    private fun setupScrollListener() {
        binding.plpRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Raises the button bar with a shadow only when the list can scroll further up,
                // that is when it is not at the top.
                if (binding.plpRecycler.canScrollVertically(-1)) {
                    binding.buttonBar.elevation = 9f
                } else {
                    binding.buttonBar.elevation = 0f
                }
                // Upward scrolls and passes with no vertical movement never trigger paging.
                if (dy <= 0 || isLoadingMore) { return }

                val layoutManager = binding.plpRecycler.layoutManager as? GridLayoutManager ?: return
                val visibleCount = layoutManager.childCount
                val total = layoutManager.itemCount - 1
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Example: 40 items give total 39; with 8 visible children and first visible 31, 8
                // + 31 = 39 >= 39, so loadMore runs unless the view model's totalCount is 39.
                if (visibleCount + firstVisiblePosition >= total && total != viewModel.totalCount) {
                    isLoadingMore = true
                    CrashReporter.log("PLP " +
                            "visibleCount: $visibleCount " +
                            "firstVisible: $firstVisiblePosition " +
                            "total: $total")
                    viewModel.loadMore()
                    isLoadingMore = false
                }
            }
        })
    }

    /**
     * models must be non-empty because first() throws otherwise; loadContent only calls this with
     * a non-empty list.
     */
    private fun showVeldeNixResults(models: List<VeldeNixPLPModel>) {
        setupVeldeNixHeader(models)
        applyVeldeNix(models.first())
        val source = veldeNixSource
        // A null source takes the else branch, which shows the button, but its click then matches
        // neither case and does nothing.
        if (source == SourceOfVeldeNix.OTHER) {
            binding.useDifferentImage.visibility = View.GONE
            binding.veldeNixRecycler.visibility = View.GONE
        } else {
            binding.useDifferentImage.visibility = View.VISIBLE
            binding.useDifferentImage.setOnClickListener {
                // Both branches open search with the different-image flag set, passing the source
                // name so the search screen knows which input to reopen.
                when (source) {
                    SourceOfVeldeNix.CAMERA -> {
                        val action = HomeNavigationDirections.navigateToSearch()
                        action.setUsingDifferentImage(true)
                        action.setShouldGoToSource(SourceOfVeldeNix.CAMERA.name)
                        findNavController().navigate(action)
                    }
                    SourceOfVeldeNix.GALLERY -> {
                        val action = HomeNavigationDirections.navigateToSearch()
                        action.setUsingDifferentImage(true)
                        action.setShouldGoToSource(SourceOfVeldeNix.GALLERY.name)
                        findNavController().navigate(action)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The horizontal layout manager is created only once, but a new adapter is set on every call;
     * a tapped index is mapped back into the same models list.
     */
    private fun setupVeldeNixHeader(models: List<VeldeNixPLPModel>) {
        binding.plpVeldeNixHeader.visibility = View.VISIBLE
        if (binding.veldeNixRecycler.layoutManager == null) {
            binding.veldeNixRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.veldeNixRecycler.adapter = VeldeNixAdapter(models, onImageSelected = {
            applyVeldeNix(models[it])
        })
    }

    private fun showLoading() {
        if (context != null) {
            binding.plpZeroStateView.showLoading()
        }
    }

    private fun hideLoading() {
        if (context != null) {
            binding.plpZeroStateView.hide()
        }
    }

    /**
     * Client exceptions show their message in a dialog with no retry; every other error goes to
     * the zero-state view with a retry action.
     */
    private fun handleError(error: Throwable, retryAction: () -> Unit) {
        if (context != null) {
            if (error is LanvetroClientException) {
                SimpleDialog(requireContext())
                    .setTitle(R.string.error)
                    .setMessage(error.message)
                    .show()
            } else {
                binding.plpZeroStateView.showError(ErrorDisplay.getErrorMessage(requireContext(), error)) {
                    retryAction()
                }
            }
        }
    }

    /**
     * Notifying the whole data set is needed because a row-type change alters the span size and
     * layout of every item.
     */
    private fun refreshList() {
        updateRowLayout()
        plpAdapter.notifyDataSetChanged()
    }

    private fun setupViewTypeButtons() {
        binding.singleColumn.setOnClickListener {
            // Tapping the active mode skips the re-layout, but the analytics message is still
            // logged.
            if (viewModel.getRowType() != RowType.ROW_1x1) {
                viewModel.setRowType(RowType.ROW_1x1)
                refreshList()
            }
            context?.let { ctx ->
                Analytics.createInstance(ctx.applicationContext).logMessage("PLP view set to 1 column")
            }
        }

        binding.doubleColumn.setOnClickListener {
            if (viewModel.getRowType() != RowType.ROW_2x2) {
                viewModel.setRowType(RowType.ROW_2x2)
                refreshList()
            }
            context?.let { ctx ->
                Analytics.createInstance(ctx.applicationContext).logMessage("PLP view set to 2 columns")
            }
        }

        binding.tripleColumn.setOnClickListener {
            if (viewModel.getRowType() != RowType.ROW_3x4) {
                viewModel.setRowType(RowType.ROW_3x4)
                refreshList()
            }
            context?.let { ctx ->
                Analytics.createInstance(ctx.applicationContext).logMessage("PLP view set to 3 columns")
            }
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it is removed in onDestroyView and
     * registered again for the next view.
     */
    private fun observeViewModel() {
        viewModel.loadingState.observe(viewLifecycleOwner, {
            handleState(it)
        })
        viewModel.appendedHits.observe(viewLifecycleOwner, {
            // When take() returns null nothing is appended and endLoading is not called.
            it.take()?.let { hits ->
                plpAdapter.appendProducts(hits)
                viewModel.endLoading() }
        })
        // Replaces the whole list, unlike appendedHits, which adds to it.
        viewModel.newHits.observe(viewLifecycleOwner, {
            it.take()?.let { hits ->
                plpAdapter.clearProducts()
                plpAdapter.appendProducts(hits)
                viewModel.endLoading() }
        })
        // Sort menu, filter button and title are all rebuilt from each new result.
        viewModel.searchResult.observe(viewLifecycleOwner, {
            updateSortOptions(it)
            bindFilterButton(it)
            updateToolbarTitle()
        })

        viewModel.loadingMore.observe(viewLifecycleOwner) {
            // Posting defers the adapter change until any scroll or layout pass in progress has
            // finished, such as the onScrolled callback that calls loadMore.
            binding.plpRecycler.post {
                plpAdapter.setLoadingMore(it)
            }
        }

        viewModel.errors.observe(viewLifecycleOwner, {
            it.take()?.let { error ->
                handleError(error) {
                    // The retry runs whatever retryEvent holds when the user taps retry, not when
                    // the error was raised.
                    viewModel.retryEvent.value?.invoke()
                }
            }
        })
        viewModel.notifyMeEvent.observe(viewLifecycleOwner) {
            val result = it.take()
            // Only a true result redraws the list; false or null is ignored.
            if (result == true) {
                plpAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun handleState(state: State?) {
        // States can arrive after detachment; those and null states are dropped.
        if (context == null || state == null) return

        when (state) {
            State.LOADING_ON ->
                showLoading()
            State.LOADING_OFF ->
                hideLoading()
            // Both empty outcomes leave the screen instead of showing an empty grid.
            State.NOTHING_FOUND ->
                findNavController().navigateUp()
            State.NO_VISUAL_SEARCH_RESULTS ->
                findNavController().navigateUp()
            State.ADD_TO_BASKET_SUCCESS -> {
                requireContext().let {
                    // The basket timestamp is stored before the confirmation dialog appears,
                    // whichever button the user then picks.
                    AppPrefs.fromContext(it).basketTimestamp = Date().time
                    SimpleDialog(it)
                        .setTitle(R.string.generic_dialog_title_done)
                        .setMessage(getString(R.string.item_added_to_bag))
                        .setPositiveButton(R.string.view_bag) { dialog, _ ->
                            dialog.dismiss()
                            findNavController().navigate(R.id.nav_item_bag)
                        }
                        .setNegativeButton(R.string.Continue_shopping, null)
                        .show()
                }
            }
            State.ADD_TO_WISHLIST_SUCCESS ->
                plpAdapter.notifyDataSetChanged()
            State.REFRESHING -> {
            }
            // Restore path: the adapter attached here is the one withheld in onViewCreated; the
            // layout state is applied in a post so it lands after the adapter is set, and _binding
            // is re-checked in case the view is gone by then.
            State.RESTORED -> {
                binding.plpRecycler.adapter = plpAdapter

                binding.plpRecycler.post {
                    (_binding?.plpRecycler?.layoutManager as? GridLayoutManager)
                        ?.onRestoreInstanceState(viewModel.savedState)
                }

                hideLoading()
            }
        }
    }

    /**
     * cgid is set to root, and the ID set is built from every model in the launch args, not only
     * the chosen one; then the search runs for the chosen model.
     */
    private fun applyVeldeNix(model: VeldeNixPLPModel) {
        viewModel.filters["cgid"] = HashSet(listOf("root"))
        viewModel.filters["ID"] = HashSet(veldeNixModels?.let { viewModel.collectSkus(it) })
        viewModel.searchByVeldeNix(model)
    }

    private fun setAdapterListeners() {
        // Logged-out taps store the action as a pending callback on a CallbackHolder activity,
        // then show the login prompt; any other activity shows the prompt without replaying the
        // action.
        plpAdapter.productActionListener = { product ->
            if (SessionManager.getInstance().isLoggedIn(context)) {
                AldabexTracker.trackAction(TrackType.TAP, "ADDED_ITEM_TO_WISHLIST")
                viewModel.addToWishList(product.productId)
            } else {
                activity?.let {
                    if (it is CallbackHolder) {
                        it.setPendingCallback {
                            // Marks TemporalIdStore active only on the deferred wishlist add; the
                            // direct add does not.
                            TemporalIdStore.setActive(true)
                            viewModel.addToWishList(product.productId)
                        }
                    }
                    LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, it)
                }
            }
        }

        // Despite its name, this listener removes the product from the wishlist, using the same
        // login-deferral pattern.
        plpAdapter.productDetailListener = { product ->
            if (SessionManager.getInstance().isLoggedIn(context)) {
                viewModel.removeFromWishList(product.productId)
            } else {
                activity?.let {
                    if (it is CallbackHolder) {
                        it.setPendingCallback {
                            viewModel.removeFromWishList(product.productId)
                        }
                    }
                    LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, it)
                }
            }
        }

        // Login is checked with the activity here, while the two wishlist listeners pass the
        // context.
        plpAdapter.favoriteListener = { product, _, _ ->
            if (SessionManager.getInstance().isLoggedIn(activity)) {
                viewModel.notifyMeClicked(product)
            } else {
                activity?.let {
                    if (it is CallbackHolder) {
                        it.setPendingCallback {
                            viewModel.notifyMeClicked(product)
                        }
                    }
                    LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.NOTIFY, it)
                }
            }
        }

        plpAdapter.moreSwatchesListener = { product, position ->
            showSwatchDialog(product, position)
        }

        // The click is tracked with an empty category when categoryId is null, then the detail
        // screen opens with the shared image.
        plpAdapter.sharedElementListener = { product, sharedImage, _ ->
            context?.let {
                Analytics.createInstance(it.applicationContext)
                        .trackPlpClick(product as ProductSearchHit, categoryId ?: "")

                navigateToProductDetail(product, sharedImage)
            }
        }

        plpAdapter.productClickListener = { baseProduct, position ->
            if (baseProduct.isPremier()) {
                // Premier products only open the popup; they never reach the basket path below.
                activity?.let { activity ->
                    val dialog = PremierPopupDialog(activity, 0)
                    dialog.show()
                }
            } else {
                // A product whose id is already saved is added directly, otherwise the product dialog opens
                val anyBasketProduct = (SecurePrefs.getOrCreate(requireContext()).userBasket?.product_items?.map { it.product_id } ?: emptyList())
                        .indexOf(baseProduct.productId) != -1

                if (anyBasketProduct) {
                    viewModel.addToBasket(baseProduct.productId)
                } else {
                    activity?.let {
                        BooProductDialog(it, baseProduct,
                                baseProduct.selectedSwatch,
                                object : BooProductDialog.ProductDialogListener {
                                    // Finishing the product dialog always moves to the bag screen.
                                    override fun onFinished() {
                                        findNavController().navigate(R.id.nav_item_bag)
                                    }
                                },
                                SubscriptionLocation.PLP
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * index is the adapter position of the product, so a chosen colour updates that row through
     * onVariantChanged.
     */
    private fun showSwatchDialog(prod: BaseProduct, index: Int) {
        if (context == null) return

        SwatchBottomSheetDialog(requireContext(), prod).apply {
            colorSelectedListener = {
                if (this@ProductsFragment.context != null) {
                    plpAdapter.onVariantChanged(index, it)
                }
            }
            // Show dialog
            if (!isShowing) {
                show()
            }
        }
    }

    private fun updateRowLayout() {
        // Removes at most the decoration at index 0 before adding a new one, so switching modes
        // does not stack spacing; the one-column mode adds none.
        if (binding.plpRecycler.itemDecorationCount > 0) {
            binding.plpRecycler.removeItemDecorationAt(0)
        }
        when (viewModel.getRowType()) {
            RowType.ROW_1x1 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column_filled)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column)
            }
            RowType.ROW_2x2 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column_filled)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column)
                // Spacing for a 2-column grid; the 3-column case passes 3.
                binding.plpRecycler.addItemDecoration(GridSpacingDecoration(
                        resources.getDimensionPixelSize(R.dimen.default_view_padding_quarter), 2,
                        1))
            }
            RowType.ROW_3x4 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column_filled)
                binding.plpRecycler.addItemDecoration(GridSpacingDecoration(
                        resources.getDimensionPixelSize(R.dimen.default_view_padding_quarter), 3,
                        1))
            }
            else -> {}
        }
        // The adapter must get the same row type, as it decides span sizes and item layouts from
        // it.
        plpAdapter.rowType = viewModel.getRowType()!!
    }

    private fun updateFilterButton() {
        // Works on a copy, so viewModel.filters keeps its cgid entry.
        val filters = HashMap(viewModel.filters).also { it.remove("cgid") }.let {
            val refine = LinkedHashMap<String, HashSet<String>>()
            for ((k, v) in it) {
                // Empty value sets are dropped. Example: {cgid:[x], color:[]} leaves nothing, so
                // the label reads filter and the offset resets to 0, while {size:[M]} reads
                // filtered.
                if (v.size > 0) {
                    refine[k] = v
                }
            }
            refine
        }
        if (filters.isNotEmpty()) {
            binding.plpFilter.text = resources.getText(R.string.filtered)
        } else {
            binding.plpFilter.text = resources.getText(R.string.filter)
            viewModel.resultOffset = 0
        }
    }

    /**
     * Called for the first load, after a filter change and after a sort choice; only the first
     * non-null source is used, in the order category, search term, VeldeNix models.
     */
    private fun loadContent() {
        when {
            categoryId != null -> {
                viewModel.getProducts()
                context?.let { ctx ->
                    Analytics.createInstance(ctx.applicationContext).logMessage("PLP opened for " + categoryId)
                }
            }
            searchParam != null -> {
                viewModel.searchProducts(searchParam!!)
                context?.let { ctx ->
                    Analytics.createInstance(ctx.applicationContext).logMessage("Query results in PLP for " + searchParam)
                }
                // Only the search branch refreshes the filter label here.
                updateFilterButton()
            }
            veldeNixModels?.isNotEmpty() == true -> {
                veldeNixModels?.let {
                    showVeldeNixResults(it)
                }
            }
        }

    }

    /**
     * Runs on every search result; with no sorting options nothing happens.
     */
    private fun updateSortOptions(result: ProductSearchResult?) {
        val sortOptions = result?.sortingOptions ?: return

        // A choice restarts paging, shows the chosen label, stores its id in sortOption and
        // reloads through loadContent.
        val onSortChosen: (PDPProduct.SortingOptions) -> Unit = { sortCategory ->
            if (context != null) {
                viewModel.resetPageNumber()
                binding.plpSort.text = sortCategory.label
                viewModel.sortOption.value = sortCategory.id
                loadContent()
            }
        }

        if (sortOptions.size > 0) {
            PopupMenuHelper.showPopup(
                    binding.plpSort,
                    sortOptions.map { it.label },
                    { position, _ ->
                        onSortChosen(sortOptions[position])
                    }
            )
        }
    }

    private fun updateToolbarTitle() {
        // Counts above 500 show as 500+. Examples: restoring with offset 120 and total 800 gives
        // the item-count string with 120 and 500+; offset 0 and total 42 gives "Name (42)"; total
        // 0 leaves parentName alone.
        val title = when {
            viewModel.isRestoring && (viewModel.resultOffset != 0 && viewModel.totalCount != 0) -> {
                     when {
                         (viewModel.resultOffset > 500 && viewModel.totalCount > 500) ->
                             String.format("%s (%s)", parentName, String.format(getString(R.string.filter_item_count), "500+", "500+"))
                         (viewModel.resultOffset < 500 && viewModel.totalCount > 500) ->
                             String.format("%s (%s)", parentName, String.format(getString(R.string.filter_item_count),viewModel.resultOffset,"500+"))
                         else ->
                             String.format("%s (%s)", parentName, String.format(getString(R.string.filter_item_count),viewModel.resultOffset,viewModel.totalCount))
                     }
            }
            viewModel.resultOffset == 0 && viewModel.totalCount != 0 -> {
                when {
                    viewModel.totalCount > 500 -> String.format("%s (%s)", parentName,"500+")
                    else -> String.format("%s (%s)", parentName,viewModel.totalCount)
                }
            }
            // Reached only when the offset is non-zero outside the restoring branch, and then the
            // total count is shown.
            viewModel.totalCount > 500 -> String.format("%s (%s)", parentName,"500+")
            viewModel.totalCount != 0 -> String.format("%s (%s)" , parentName,viewModel.totalCount)
            else -> parentName
        }
        // A null title leaves the current action bar title unchanged.
        title?.let {
            (activity as? HomeActivity)?.supportActionBar?.title = it
        }
    }

    private fun navigateToProductDetail(product: BaseProduct, sharedImage: View) {
        val imageUrl = product.getImageUrl(requireActivity(), null)
        // The image URL becomes the transition name, and the same URL (or an empty string) names
        // the shared element in the extras, so the two can be matched.
        sharedImage.transitionName = imageUrl
        val extras = sharedElementExtras(
                sharedImage to (product.getImageUrl(requireActivity(), null) ?: "")
        )
        // The detail screen gets the product id, image URL, current colour id and product sets as
        // arguments.
        HomeNavigationDirections.actionToPdp(product.productId).apply {
            setTitleImageUrl(imageUrl)
            setSelectedColorId(product.getCurrentColorId())
            setProductSetList(product.getProductSets()?.toTypedArray())
        }.also {
            findNavController().navigate(it, extras)
        }
    }

    override fun getSelectedNavIndex(): Int {
        // The index this fragment reports to BottomNavFragment through getSelectedNavIndex.
        return 1
    }

    companion object {
        /**
         * Writes the bundle keys that the property getters fall back to; no search term or search
         * category is written, so those resolve only from navigation args.
         */
        fun newInstance(parentName: String?, catId: String?, mFilters: HashMap<String, String>?,
                        hideAppBar : Boolean): ProductsFragment {
            val fragment = ProductsFragment()
            val args = Bundle()
            args.putString("com.lanvetro.app.home.shop.products.EXTRA_CATEGORY_ID", catId)
            args.putString("com.lanvetro.app.home.shop.products.EXTRA_PARENT_NAME", parentName)
            args.putSerializable("com.lanvetro.app.home.shop.products.EXTRA_EXTRA_FILTERS", mFilters)
            args.putBoolean("EXTRA_HIDE_APP_BARr",hideAppBar)
            fragment.arguments = args
            return fragment
        }
    }

}

/*
 * Connects the wishlist ViewModel to a grid adapter. The ViewModel's LiveData supply the adapter's
 * products and header slot id, the zero state, error dialogs, popups and navigation to visual
 * search results, while the adapter's callbacks go back to the ViewModel. updateFooter rebuilds
 * the footer whenever the products, the selection mode or the selection change. binding and
 * viewModel are set in onCreateView, and the adapter only in onViewCreated, so no callback may run
 * before both.
 */
package com.lanvetro.app.home.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.common.VariantSelector
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.databinding.WishlistFragmentBinding
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import app.home.wishlist.WishlistAdapter
import app.nav.fragment.findNavController
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.app.wishlist.WishlistViewModel
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem

/**
 * The Wishlist tab (fragment_wishlist): the customer's list in a one- or three-column grid
 * (WishlistAdapter), the app-wishlist-global slot at its head, and a footer that adds all items to
 * the bag, or removes the selected ones while selecting. Rows add one item to the bag, edit it in
 * the add-to-bag sheet, remove it, or open its product page.
 */
class WishlistFragment : BottomNavFragment(), WishlistAdapter.WishlistListener {

    /**
     * Set in onCreateView; every later step reads it.
     */
    private lateinit var binding: WishlistFragmentBinding
    private lateinit var viewModel: WishlistViewModel
    private lateinit var adapter: WishlistAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WishlistFragmentBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same ViewModel survives when the view is recreated;
        // RepositoryModule supplies the factory that builds it.
        viewModel = ViewModelProvider(this, RepositoryModule.provideShopInteractor(requireContext()))
            .get(WishlistViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)
        // Must exist before setColumns, which configures both the adapter and the layout manager.
        adapter = WishlistAdapter(requireContext(), this)
        binding.recyclerView.adapter = adapter
        // The grid starts with one column; each layout button builds a new layout manager.
        setColumns(SINGLE)
        binding.singleLayoutButton.setOnClickListener { setColumns(SINGLE) }
        binding.tripleLayoutButton.setOnClickListener { setColumns(TRIPLE) }
        // The footer follows the toggle because its action depends on the selection mode.
        binding.sortButton.setOnClickListener {
            adapter.toggleSelectionMode()
            updateFooter()
        }

        // A null list or a null item list shows as empty, and updateFooter then hides the footer.
        viewModel.wishlist.observe(viewLifecycleOwner) { list ->
            adapter.setProducts(list?.customer_product_list_items ?: emptyList())
            updateFooter()
        }
        // Only LOADING_ON and EMPTY_WISHLIST are handled by name; every other state turns loading
        // off. The empty state's button opens the shop tab.
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            when (state) {
                WishlistViewModel.State.LOADING_ON -> binding.zeroState.setLoading(true)
                WishlistViewModel.State.EMPTY_WISHLIST -> binding.zeroState.showError(
                    getString(R.string.nav_title_wishlist), getString(R.string.start_shopping), null
                ) { findNavController().navigate(R.id.nav_item_shop) }
                else -> binding.zeroState.setLoading(false)
            }
        }
        viewModel.contentSlotValue.observe(viewLifecycleOwner) { adapter.setHeaderContentAssetId(it) }
        // Events for which take() yields null are skipped.
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let { ErrorDisplay.showErrorDialog(context, it, null, null) }
        }
        viewModel.popupEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let { popup ->
                SimpleDialog(requireContext())
                    .setTitle(R.string.nav_title_wishlist)
                    .setMessage(popup.name)
                    .show()
            }
        }
        // These results come from the similar-product search that onProductAddedToBag starts, and
        // they open the product list marked with source OTHER.
        viewModel.veldeNixResults.observe(viewLifecycleOwner) { event ->
            event.take()?.let { results ->
                findNavController().navigate(HomeNavigationDirections.navigateToPlp().apply {
                    setTitle(getString(R.string.visual_search))
                    setVisualSearchModels(results)
                    setVisualSearchSource(SearchPresenterLogic.SourceOfVeldeNix.OTHER.name)
                })
            }
        }

        // Both loads run each time the view is created.
        viewModel.loadWishlist()
        viewModel.loadContentSlot(2)
    }

    private fun setColumns(viewType: Int) {
        adapter.setItemViewType(viewType)
        // SINGLE gives one span and any other view type gives three. For TRIPLE, position 0 takes
        // all 3 spans and each product takes 1.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), if (viewType == SINGLE) 1 else 3).apply {
            // The header (position 0) spans the row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (position == 0) spanCount else 1
            }
        }
        // Every row's view type changed, so the whole list must be redrawn.
        adapter.notifyDataSetChanged()
    }

    /** Selecting: remove the selected items; otherwise: add all to the bag. */
    private fun updateFooter() {
        // With no products, no footer is shown at all, whatever the selection mode.
        if (!adapter.hasProducts()) {
            binding.footer.hide()
        } else if (adapter.isSelectionMode()) {
            binding.footer.hideMessage(action2Text = getString(R.string.delete), action2Listener = View.OnClickListener {
                // Removes the ids of the selected products, then leaves selection mode.
                viewModel.removeItemsFromWishlist(adapter.getSelectedProducts().map { it.id })
                adapter.toggleSelectionMode()
            })
        } else {
            binding.footer.hideMessage(action2Text = getString(R.string.ADDALL_TO_BAG), action2Listener = View.OnClickListener {
                // Sends the adapter's whole product list, not only the selected items.
                viewModel.addAllToBasket(adapter.products)
            })
        }
    }

    /**
     * first becomes the product page argument, second the selected colour id and third the title
     * image URL.
     */
    override fun onLinkClicked(view: View, first: String, second: String?, third: String?, rest: Array<String>?) {
        findNavController().navigate(HomeNavigationDirections.actionToPdp(first).apply {
            setSelectedColorId(second)
            setTitleImageUrl(third)
        })
    }

    /**
     * Re-evaluates the footer on demand, using the same three cases as every other trigger.
     */
    override fun onFooterClicked() = updateFooter()

    // WishListItemHolder's buttons: Add to bag calls onProductClicked, Edit onProductRemoved, and Show similar
    // (an item that can't be ordered) onProductAddedToBag.
    override fun onProductAddedToBag(item: CustomerProductListItem) {
        // An item without a product is ignored; otherwise the product's image URL and id start the
        // search whose results arrive through veldeNixResults.
        val product = item.product ?: return
        viewModel.searchSimilarProducts(product.getImageUrl(requireContext(), null), product.id)
    }

    /**
     * Adds this single item straight to the basket, without the sheet.
     */
    override fun onProductClicked(item: CustomerProductListItem) = viewModel.addItemToBasket(item)

    /** Edit: the add-to-bag sheet in wishlist mode; its result replaces the item. */
    override fun onProductRemoved(item: CustomerProductListItem) {
        // An item without a product opens no sheet. The sheet receives a VariantSelector built
        // from the product and the item's product_id.
        val product = item.product ?: return
        BooProductDialog(requireActivity(), VariantSelector(product, item.product_id), item,
            object : BooProductDialog.WishListListener {
                override fun onAdd(updatedItem: CustomerProductListItem) {
                    // item.id identifies the entry that updatedItem replaces.
                    viewModel.updateItemInWishList(item.id, updatedItem)
                }
            }).show()
    }

    /**
     * Each change in the selection recomputes the footer.
     */
    override fun onProductSelected(item: CustomerProductListItem) = updateFooter()

    /**
     * The position of this tab in the bottom navigation.
     */
    override fun getSelectedNavIndex(): Int = 3

    companion object {
        /** WishlistAdapter's view types: 1 the checkable row, 2 the full row. */
        private const val SINGLE = 2
        /**
         * setColumns compares only against SINGLE, so TRIPLE is the one that gives three columns.
         */
        private const val TRIPLE = 1
    }
}

/*
 * Shows the shopping basket screen and lets the user change, remove or move its items. Data flows
 * from the BasketViewModel LiveData streams into showBasket, showAsset, the loading state and
 * handleError. Those update one BagOverviewAdapter for the rows and one CartFooter for totals and
 * the hazmat warning. Adapter callbacks send user actions back to the view model through dialogs
 * or the footer prompt. The view, binding and view model are created once and reused. The adapter
 * and footer must exist before the basket is first delivered, which is why onViewCreated builds
 * them before calling getBasket.
 */
package com.lanvetro.app.basket

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.nav.fragment.findNavController
import app.nav.fragment.sharedElementExtras
import androidx.navigation.ui.AppBarConfiguration
import app.nav.view.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DateUtils
import app.common.bindRecyclerElevation
import app.common.withNonNullPair
import app.core.AppPrefs
import app.core.navItemIds
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.databinding.BasketBinding
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import app.aldabex.AldabexTracker
import app.home.nav.dialog.RemoveProductDialog
import app.home.nav.dialog.state.BasketBadgeHolder
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.cart.cart.CartFooter
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.HazmatCategory
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.forter.mobile.fortersdk.models.NavigationType
import java.util.Date
import timber.log.Timber

class BasketFragment : BottomNavFragment() {
  private lateinit var viewModel: BasketViewModel
  private lateinit var binding: BasketBinding
  private lateinit var cartAdapter: BagOverviewAdapter
  private lateinit var cartFooter: CartFooter
  /**
   * Caches the inflated root so that later onCreateView calls return the same view and skip
   * building a new binding and view model.
   */
  private var rootView: View? = null

  private fun configureCartFooter() {
    context?.let {
      cartFooter = CartFooter(it)
      // Footer callbacks can arrive after the fragment is detached, so each one checks isAdded
      // before it touches the binding or the activity.
      cartFooter.onStockChecking = {
        if (isAdded) {
          setLoading(it)
        }
      }
      cartFooter.onStockError = {
        if (isAdded) {
          handleError(it)
        }
      }
    }
  }

  /**
   * The footer shows a confirmation over binding.modalBg. Only when the user confirms does it swap
   * in the "moved" message, ask the view model to move the item and log analytics. A null product
   * name or item text is shown as an empty string.
   */
  private fun moveItemToWishlist(item: ProductItem) {
    cartFooter
        .showMoveToWishlist(item.product_name ?: "", binding.modalBg) {
          cartFooter.hideMoveToWishlist()
          cartFooter.showMovedToWishlist(item.item_text ?: "")
          viewModel.moveFromCartToWishlist(item)

          context?.let {
            Analytics.createInstance(it)
                .logMessage("Move " + item.product_name + " in Basket to Wishlist")
            // Analytics for the removal are sent only when both the stored basket and the stored
            // app language are non-null.
            withNonNullPair(
                SecurePrefs.getOrCreate(it.applicationContext).userBasket,
                SettingsRepo(it.applicationContext).getAppLanguage()
            ) { basket, language: String ->
              Analytics.removeFromBasket(item, basket, language)
            }
          }
        }
  }

  private fun showBasket(basket: Basket?) {
    // The pull-to-refresh spinner stops even when the basket is null. A null basket then returns
    // early, with no badge update and no wishlist load.
    binding.swipeRefresh.isRefreshing = false

    basket ?: return

    val items = basket.product_items
    // A null or empty item list clears the rows and removes the footer. The empty-state message is
    // not shown here; it comes from State.EMPTY.
    if (items == null || items.isEmpty()) {
      cartAdapter.setItems(emptyList())
      cartAdapter.setHazardousItems(emptyList())
      cartAdapter.notifyDataSetChanged()
      binding.footer.removeAllViews()
    } else {
      cartAdapter.replaceItems(basket.product_items!!)
      cartFooter.setTotal(basket)

      // removeAllViews detaches cartFooter before addView, so the same footer can be added again
      // on each update without already having a parent.
      binding.footer.removeAllViews()
      binding.footer.addView(cartFooter)

      // Runs only for a non-empty basket, which showHazmatLimit relies on when it dereferences
      // product_items.
      showHazmatLimit(basket)
    }

    (activity as? BasketBadgeHolder)?.updateBasketBadge(basket.quantityOfItems)
    viewModel.loadWishlist()

  }

  /**
   * A null id hides the promo area. Otherwise the adapter receives the id for its content-asset
   * row.
   */
  private fun showAsset(assetId: String?) {
    if (assetId == null) {
      binding.assetView.visibility = View.GONE
    } else {
      binding.assetView.visibility = View.VISIBLE
      cartAdapter.setContentAssetId(assetId)
    }
  }

  /**
   * If a customer first name is stored, it is formatted into R.string.Someones_bag. Otherwise the
   * generic cart title is used. Nothing happens unless the host is a HomeActivity.
   */
  private fun updateTitle() {
    (activity as? HomeActivity)?.let { activity ->
      val name = if (AppPrefs.fromContext(activity).getCustomerFirstName() != null) {
        val prefs = AppPrefs.fromContext(activity)
        val message = getString(R.string.Someones_bag)
        String.format(message, prefs.getCustomerFirstName())
      } else {
        getString(R.string.cart)
      }
      activity.supportActionBar?.title = name
    }
  }

  fun setLoading(loading: Boolean) {
    binding.zeroState.setLoading(loading)
  }

  private fun showEmptyBasket() {
    // Records that the cart was emptied during this session before the zero state is shown.
    context?.let { AppPrefs.fromContext(it).emptiedCartThisSession = true }

    @SuppressLint("SetTextI18n")
    val boldHeading = getString(R.string.Yourbag_is_empty)
    val text = """
            $boldHeading
            ${getString(R.string.Additems_to_your_bag_and_they_will_appear_here)}
            """.trimIndent()
    // trimIndent strips the leading indentation, so the heading starts at offset 0. The span from
    // 0 to boldHeading.length bolds only the first line. For a 17-character heading, characters 0–16
    // are bold, and the newline and second line stay plain.
    val spannableText = SpannableString(text)
    spannableText.setSpan(
        StyleSpan(Typeface.BOLD),
        0,
        boldHeading.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // The zero state's button sends the user to the shop destination.
    binding.zeroState
        .showError(spannableText, getString(R.string.start_shopping), R.raw.lottie_anim_empty_bag)
    { findNavController().navigate(R.id.nav_item_shop) }
  }

  private fun showHazmatLimit(basket: Basket) {
    // The last category over its limit is the one reported
    var group: HazmatCategory? = null
    for (category in basket.hazmatItems) {
      // A category counts as over its limit only when totalQty is strictly greater. With limit 2,
      // a totalQty of 3 is reported and 2 is not. If A(limit 2, qty 3) and then B(limit 1, qty 4)
      // are both over, B wins.
      if (category.limit < category.totalQty) {
        group = category
      }
    }

    if (null != group) {
      val items = basket.product_items!!
      val hazardousItems = group.itemsList as MutableList<String>
      // The adapter receives the item ids of the reported category to mark them as hazardous, and
      // the footer shows that category's limit.
      cartAdapter.updateItems(items, hazardousItems)
      cartFooter.showHazmatError(group.limit)
    } else {
      cartFooter.hideHazmatError()
    }
  }

  private fun handleError(error: Throwable) {
    // Client errors become a titled dialog, and nothing is shown if the fragment has no activity.
    // All other errors go to a snackbar on the content view, passing the view model's
    // pendingRetry.
    if (error is LanvetroClientException) {
      SimpleDialog(activity ?: return)
          .setTitle(error.title)
          .setMessage(error.message)
          .show()
    } else {
      ErrorDisplay.showErrorSnackbar(
          requireActivity().findViewById(android.R.id.content),
          error,
          0,
          viewModel.pendingRetry
      )
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // These items only appear because onViewCreated calls setHasOptionsMenu(true).
    inflater.inflate(R.menu.home_menu, menu)
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
    AldabexTracker.trackNavigation(NavigationType.CART, BasketFragment::class.java.simpleName)

    // Refresh the stored basket timestamp while it is less than 8 days old
    context?.let {
      val startTime = AppPrefs.fromContext(it).basketTimestamp

      // Example: a timestamp 3 days old is reset to now, while one 8 or more days old is left
      // unchanged.
      if (DateUtils.daysSince(startTime) < 8) {
        AppPrefs.fromContext(it).basketTimestamp = Date().time
      }
    }

    // Inflated with attachToRoot false, so the fragment manager attaches the view. The view model
    // is scoped to this fragment and built with the checkout interactor factory.
    if (rootView == null) {
      binding = BasketBinding.inflate(inflater, parent, false)
          .apply {
            viewModel = ViewModelProvider(
                this@BasketFragment,
                RepositoryModule.provideCheckoutInteractor(inflater.context)
            ).get(BasketViewModel::class.java)
          }
      rootView = binding.root
    }
    return rootView
  }

  override fun onResume() {
    super.onResume()
    // The title is recomputed on every resume, so it reflects whatever customer name is stored at
    // that moment.
    updateTitle()
    Analytics.sendScreenToSolraren(ScreenValue.BAG)
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // No openable layout is set, so the toolbar shows no drawer toggle. Destinations in
    // navItemIds are treated as top level and get no Up arrow.
    val appBarConfiguration =
      AppBarConfiguration.Builder(navItemIds)
        .setOpenableLayout(null)
        .setFallbackOnNavigateUpListener { false }
        .build()
    binding.appBar.toolbar.setupWithNavController(findNavController(), appBarConfiguration)

    (activity as? AppCompatActivity)?.apply {
      setSupportActionBar(binding.appBar.toolbar)
    }

    viewModel.stateLiveData.observe(viewLifecycleOwner, object : Observer<BasketViewModel.State> {
      override fun onChanged(loadingState: BasketViewModel.State?) {
        // LOADING_OFF also stops the swipe spinner. EMPTY switches to the zero state, while null
        // and any other state are ignored.
        when (loadingState) {
          BasketViewModel.State.LOADING_ON -> setLoading(true)
          BasketViewModel.State.LOADING_OFF -> {
            binding.swipeRefresh.isRefreshing = false
            setLoading(false)
          }
          BasketViewModel.State.REFRESHING -> binding.swipeRefresh.isRefreshing = true
          BasketViewModel.State.EMPTY -> showEmptyBasket()
          else -> {}
        }
      }
    })
    // take() hands over each error once, so a redelivered event does not show the error again.
    viewModel.errorLiveData.observe(viewLifecycleOwner) { it.take()?.let { error -> handleError(error) } }
    viewModel.promoMessage.observe(viewLifecycleOwner) { showAsset(it) }
    binding.swipeRefresh.setOnRefreshListener { viewModel.refreshBasket() }
    viewModel.basketLiveData.observe(viewLifecycleOwner) { showBasket(it) }

    // Every row action in the listener below is turned into a dialog, a footer prompt or a
    // navigation step before reaching the view model.
    cartAdapter = BagOverviewAdapter(
        BagOverviewAdapter.Mode.FULL,
        true,
        object : BagOverviewAdapter.BagOverviewListener {
          override fun onProductClicked(productItem: ProductItem) {
            moveItemToWishlist(productItem)
          }

          override fun onRemoveClicked(productItem: ProductItem) {
            context?.let { context ->
              val dialog =
                  RemoveProductDialog(context, R.string.dialog_remove_product_message_bag)
              // Deletion is requested from the dialog's onDismiss callback, not directly on click.
              dialog.onDismiss = { viewModel.deleteProduct(productItem) }
              if (!dialog.isShowing) {
                dialog.show()
              }
            }
          }

          override fun onQuantityChanged(productItem: ProductItem) {
            var dialog: BooProductDialog
            // The dialog is held in a local variable so the update listener below can close it
            // before sending the edit.
            dialog = BooProductDialog(
                context as Activity,
                productItem,
                object : BooProductDialog.ProductDialogListener {
                  override fun onFinished() {
                    Timber.d("Dialog Response")
                  }
                }
            )

            val listener = object : BooProductDialog.UpdateListener {
              override fun onUpdate(sizeId: String, qty: Int) {
                dialog.closeDialog()
                sizeId?.let {
                  // Sends both the item's current quantity and the newly chosen qty. item_id must
                  // be non-null here.
                  viewModel.editItem(
                      productItem.item_id!!,
                      productItem.product_id,
                      sizeId,
                      productItem.quantity,
                      qty
                  )
                }
              }
            }
            dialog.setUpdateMode(listener)
            dialog.show()
          }

          override fun isEditable(): Boolean = true

          override fun onCheckoutClicked() {}

          override fun onContentAssetClicked(
            sharedImageView: View,
            productId: String,
            bsin: String,
            titleImageId: String,
            swatches: Array<String>
          ) {
            // The transition name and the shared-element mapping both use titleImageId, so the
            // product detail screen can match the image by that same name.
            ViewCompat.setTransitionName(sharedImageView, titleImageId)
            val extras = sharedElementExtras(sharedImageView to titleImageId)
            val direction = HomeNavigationDirections.actionToPdp(
                productId
            )
            // The product detail direction carries the selected colour, the title image and the
            // swatch list along with the product id.
            direction.setSelectedColorId(bsin)
            direction.setTitleImageUrl(titleImageId)
            direction.setProductSetList(swatches)
            findNavController().navigate(direction, extras)
          }
        })
    // Stable ids let the RecyclerView keep rows matched across replaceItems and updateItems.
    cartAdapter.setHasStableIds(true)

    binding.productsRecycler.layoutManager = LinearLayoutManager(context)
    binding.productsRecycler.adapter = cartAdapter
    // The footer is created before getBasket so that showBasket can use it when the first basket
    // arrives.
    configureCartFooter()

    setHasOptionsMenu(true)

    viewModel.loadPromoMessage()
    // LiveData delivers only once the view lifecycle is started, which happens after the adapter
    // and footer above have been assigned.
    viewModel.getBasket()

    binding.productsRecycler.bindRecyclerElevation(binding.appBar.appBar)
  }

  override fun onDestroyView() {
    // Neither binding nor rootView is cleared here, so the cached view is reused when the
    // fragment's view is created again.
    super.onDestroyView()
  }

  override fun getSelectedNavIndex() = 2
}

/*
 * Shows one product's detail page. It reads navigation args, gets a fragment-scoped
 * ProductViewModel, starts the product load (after the shared-element image transition when a
 * title image URL is passed), and then fills the views from LiveData observers. Each
 * selectedProduct emission goes through bindProduct, which rebuilds the info buttons, tabs, image
 * pager, wishlist and overlays, and ends in bindProductDetails for price and swatches. ViewModel
 * State values drive the loading views, the ancillary progress bar and the added-to-bag dialog.
 * App bar offset listeners are kept in fields so that rebinding swaps them out instead of stacking
 * them, and the view binding is only valid between onCreateView and onDestroyView.
 */
package com.lanvetro.app.shop.pdp

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.nav.fragment.findNavController
import app.nav.fragment.sharedElementExtras
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import app.shop.nav.pdp.PdpFragmentArgs
import app.shop.nav.pdp.ProductImageAdapter as ImagePagerAdapter
import app.shop.nav.pdp.TabTitles
import com.lanvetro.app.SecurePrefs
import androidx.recyclerview.widget.GridLayoutManager

import com.lanvetro.app.Analytics
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.delivery.PremierHolderActivity
import app.common.CallbackAnimatorListener
import app.common.CurrencyFormatter
import app.common.FormatUtils
import app.common.OneShot
import app.common.RequestLimiter
import app.common.SessionManager
import app.common.ViewHelpers
import app.aldabex.AldabexTracker
import app.core.AppCache
import app.databinding.FragmentPdpBinding
import app.evtelor.RequestManagers
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.shop.ProductViewModel
import app.shop.nav.pdp.delivery.ProductInfoDialog
import com.lanvetro.app.shop.pdp.infopopup.AddedToWishlistBottomSheetDialog
import app.shop.plp.adapter.PlpDefaultAdapter
import com.lanvetro.app.shop.search.SearchPresenterLogic
import app.product.swatch.ProductSwatchAdapter
import app.dialog.ColumnSpacingDecoration
import app.dialog.GridSpacingDecoration
import app.dialog.SimpleDialog
import com.lanvetro.app.utils.setOnThrottledClickListener
import com.lanvetro.app.views.dialog.LoginPromptDialog
import app.error.ErrorDisplay
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.forter.mobile.fortersdk.models.TrackType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs


class PDPFragment : Fragment() {
    /**
     * Parsed lazily from the fragment arguments on first access; requireArguments throws if the
     * fragment was created without arguments.
     */
    val args: PdpFragmentArgs by lazy { PdpFragmentArgs.fromBundle(requireArguments()) }
    /**
     * Non-null only between onCreateView and onDestroyView; delayed callbacks read this field
     * directly so they can see that the view is gone.
     */
    private var _binding: FragmentPdpBinding? = null
    /**
     * Throws a NullPointerException when read outside the view lifetime, so any posted or delayed
     * work must check _binding first.
     */
    val binding: FragmentPdpBinding
        get() = _binding!!
    /**
     * Assigned in onCreateView through ViewModelProvider(this, ...), so it is scoped to this
     * fragment and outlives view recreation; onViewCreated relies on that to skip reloading when
     * selectedProduct already holds a value.
     */
    lateinit var viewModel: ProductViewModel
    /**
     * Stays null until bindProductDetails runs; addToBag and buyOrNotifyMe return early while it
     * is null, so taps before the first bind do nothing.
     */
    private var swatchAdapter: ProductSwatchAdapter? = null
    /**
     * Passed to ImagePagerAdapter each time bindProduct rebuilds the pager.
     */
    private var imageUrl: String? = null
    /**
     * Holds the decoration added on the last bind so the next bind can remove it first; without
     * that, spacing would pile up on every rebind.
     */
    private var swatchDecoration: ColumnSpacingDecoration? = null
    /**
     * Kept so setupPrimaryOverlay can unregister the previous listener before adding a new one on
     * each product bind.
     */
    private var overlayOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Kept so setupSaleTagFade can replace its listener instead of adding another one on each
     * bind.
     */
    private var saleTagOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Replaced on every onResume so that only one toolbar-title listener is ever attached.
     */
    private var titleOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Created in onCreateView and shared by the productSets, ancillaryProducts and tab-driven
     * loads; each observer clears it before appending, so whichever list arrives last is what
     * shows.
     */
    lateinit var multiProductsAdapter: PlpDefaultAdapter
    /**
     * Set when a pager image is tapped and cleared once the app bar reports full expansion, so
     * repeated taps during the expansion don't queue several zoom navigations.
     */
    private var zoomInProgress: Boolean = false
    /**
     * Disposed in onDestroy, so it follows the fragment's lifetime and not the view's.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Premier products only open the premier popup. For other products, the product id is looked
     * up among the basket item ids stored in SecurePrefs; if it is found the view model refetches
     * the basket and adds, and if not (including an empty or missing basket, where indexOf gives
     * -1) the product options dialog opens. Note that the lookup uses product.id while the add
     * uses product.productId.
     */
    private fun addToBag() {
        val product = viewModel.selectedProduct.value ?: return

        if (product.isPremier()) {
            showPremierPopup()
            return
        }
        swatchAdapter ?: return
        // if product already exists in basket, add it through the view model
        if ((SecurePrefs.getOrCreate(requireContext()).userBasket?.product_items?.map { it.product_id } ?: emptyList()).indexOf(product.id) != -1) {
            viewModel.fetchBasketThenAdd(product.productId)
        }
        // otherwise show the product dialog
        else activity?.run {
            BooProductDialog(
                this,
                product,
                product.selectedSwatch,
                AddToBagListener(product, this@PDPFragment),
                SubscriptionLocation.PDP
            ).show()
        }

        // Posted so it runs after the dialog call returns and the current layout pass is done.
        // fling(0) stops any fling in progress before the smooth scroll to the top, and the app
        // bar is expanded with animation so the product image is fully visible again.
        binding.contentScroll.post {
            binding.contentScroll.fling(0)
            binding.contentScroll.smoothScrollTo(0, 0)
            binding.appBar.scrollTo(0, 0)
            binding.appBar.setExpanded(true, true)
        }
    }

    /**
     * When the product is not yet on the notify-me list, the options dialog opens with an
     * AddProductListener (a missing customer id becomes an empty string) and the page scrolls back
     * to the first image. Otherwise the notify-me button is simply rebound with the current
     * customer id. selectedSwatch is force-unwrapped here, so it must be set before this runs.
     */
    private fun buyOrNotifyMe() {
        val product = viewModel.selectedProduct.value ?: return
        val customerId = AppPrefs.fromContext(requireContext()).customerId
        // if item is not in notify me list then show the product dialog, otherwise rebind the notify me button
        if (binding.notifyMeFab.isInNotifyMeList().not()) {
            swatchAdapter ?: return
            activity?.run {
                BooProductDialog(
                    this,
                    product,
                    product.selectedSwatch!!,
                    AddProductListener(product, customerId ?: "", this@PDPFragment),
                    SubscriptionLocation.PDP
                ).show()
            }
            binding.contentScroll.post {
                binding.contentScroll.fling(0)
                binding.contentScroll.smoothScrollTo(0, 0)
                binding.appBar.scrollTo(0, 0)
                binding.appBar.setExpanded(true, true)
                binding.imagePager.setCurrentItem(0, true)
            }
        } else {
            binding.notifyMeFab.bindProduct(product, customerId)
        }
    }

    /**
     * Only animates when the image endpoint is enabled for this context; the check is repeated
     * here because the method is called independently of setupVeldeNix.
     */
    private fun animateVeldeNixHint() {
        val context = context ?: return
        if (!RequestLimiter.isImageEndpointEnabled(context)) {
            return
        }

        // The Handler is created on the calling main thread. After the 2 s delay the fragment may
        // no longer be added or its view may be gone, so views are touched only while both remain.
        Handler().postDelayed(
            {
                // Copied into a local so the whole lambda uses the instance that passed the null
                // check, even if onDestroyView runs partway through.
                val binding = _binding
                if (isAdded && binding != null) {
                    binding.veldeNixImage.visibility = View.VISIBLE
                    val width = binding.veldeNixText.width
                    val dir = resources.configuration.layoutDirection
                    // Starts the text one full width off to the side (towards the left in RTL, the
                    // right otherwise) and slides it to 0. For example, a 240 px wide text starts
                    // at translationX 240 in LTR or -240 in RTL.
                    val leftOffset = if (dir == View.LAYOUT_DIRECTION_RTL) -width else width
                    // Slides in over 500 ms, stays 5 s, then slides back out fading over 400 ms.
                    binding.veldeNixText.translationX = leftOffset.toFloat()
                    binding.veldeNixText.animate()
                        .translationX(0f)
                        .setDuration(500)
                        .withStartAction { binding.veldeNixText.visibility = View.VISIBLE }
                        .withEndAction {
                            binding.veldeNixText.animate()
                                .translationX(leftOffset.toFloat())
                                .alpha(0f)
                                .setStartDelay(5000L)
                                .setDuration(400)
                                .withEndAction { binding.veldeNixText.visibility = View.GONE }
                                .start()
                        }
                        .start()
                }
            },
            2000L
        )
    }

    /**
     * Sets the title and the name label, then the price, then rebuilds the swatch grid and fades
     * out the progress spinner. product.name is force-unwrapped, so a product without a name
     * throws here.
     */
    private fun bindProductDetails(product: PDPProduct) {
        binding.productTitle.text = product.name
        setNameLabel(product.name!!.trim())

        // handle price label
        if (product.price == null || product.price!! <= 0) {
            // INVISIBLE rather than GONE keeps the price's space in the layout, so the views
            // around it don't move when there is no positive price.
            binding.priceView.visibility = View.INVISIBLE
        } else {
            // Product sets skip this; their price is shown as a "from" text by the set observer in
            // onViewCreated.
            if (hasProductSet().not()) {
                binding.priceView.bindPrice(product, 1, true)
            }
        }

        // The color callback updates the product passed in here and the view model's selected
        // product, reloads the images for the new color name, rebinds the price, jumps the pager
        // to the first image and reassigns the wishlist product.
        swatchAdapter = ProductSwatchAdapter(requireContext(), product) { colorId ->
            product.selectedColorId = colorId
            // Note that there are two objects that we have to update with the new selected color id
            viewModel.selectedProduct.value?.selectedColorId = colorId
            // The title image URL from the args is passed along with the new image list for the
            // chosen color.
            viewModel.loadProductImages(
                product.getImages(requireContext()),
                args.titleImageUrl,
                product.getColorNameFromId(requireContext())
            )

            binding.priceView.bindPrice(product, 1, true)

            // Reset scroll position
            binding.imagePager.setCurrentItem(0, true)
            // Need to set the product again because selected color id has changed
            binding.wishlist.product = (product)
        }

        // For nastygal, the span count matches the number of swatches (at most 8),
        // except for premier products and product sets, which always use 8
        var spanCount = when {
            // Span count examples: 3 swatches give 3 columns; 9 swatches, no swatches, a premier
            // product or a product set give 8. Other flavors always use 8.
            BuildConfig.FLAVOR == "nastygal" && product.colorSwatches.size <= 8 && !product.isPremier() && !product.colorSwatches.isEmpty() && !product.isProductSet() -> product.colorSwatches.size
            else -> 8
        }

        // A new layout manager is set on every bind, so the column count follows the latest
        // product.
        binding.swatchRecycler.layoutManager = GridLayoutManager(requireContext(), spanCount)
        if (BuildConfig.FLAVOR == "nastygal") {
            // The previous decoration is removed before adding a new one, so spacing set for an
            // earlier span count does not stay behind.
            swatchDecoration?.let { binding.swatchRecycler.removeItemDecoration(it) }
            binding.swatchRecycler.addItemDecoration(ColumnSpacingDecoration(spanCount, resources.getDimensionPixelSize(R.dimen.space_between_swatches)).also { swatchDecoration = it })
        }

        // Replaces any earlier adapter, so swatch clicks from a previous bind no longer reach this
        // screen.
        binding.swatchRecycler.setAdapter(swatchAdapter)

        // Hide the progress bar
        binding.progress.animate().alpha(0f).setDuration(200L).setListener(CallbackAnimatorListener {
            // GONE is applied only after the 200 ms fade ends, so the spinner doesn't vanish
            // abruptly.
            binding.progress.visibility = View.GONE
        }).start()
    }

    /**
     * Builds one weighted button per title. Premier products use the premier popup's titles, other
     * products use the default titles, and product sets use the short titles. Each button opens
     * the matching popup or info dialog at its own index.
     */
    private fun bindInfoButtons(product: PDPProduct) {
        // Clear all the views to reset everything before refreshing.
        binding.infoButtons.removeAllViews()
        // Premier and product-set checks are separate, so a premier product that is also inside a
        // product set gets the short titles.
        var tabTitles = if (product.isPremier()) PremierPopupDialog.titles else TabTitles.titles
        if (hasProductSet()) {
            tabTitles = TabTitles.shortTitles
            // Each button has weight 1, so a weight sum of 2 gives each button half the row.
            binding.infoButtons.weightSum = 2f
        }
        tabTitles.forEachIndexed { index, title ->
            (LayoutInflater.from(requireContext()).inflate(R.layout.info_product_button, null, false) as AppCompatButton).apply {
                // index is captured per button, so each one opens the dialog tab that matches its
                // title position.
                setOnClickListener {
                    if (product.isPremier()) {
                        PremierPopupDialog(requireActivity(), index).show()
                    } else {
                        ProductInfoDialog(requireActivity(), index, product, hasProductSet()).showDialog()
                    }
                }

                // tabTitles holds string resource ids, resolved against this fragment's resources.
                text = getString(tabTitles[index])

                binding.infoButtons.run {
                    addView(
                        this@apply, LinearLayout.LayoutParams(
                            0,
                            resources.getDimension(R.dimen.button_height).toInt()
                        ).apply {
                            // Zero width plus weight 1 gives every button an equal share of the
                            // row.
                            weight = 1f
                            // set the spacing between buttons
                            if (index > 0) {
                                // Only inner edges get half the padding, so neighbouring buttons
                                // end up one full padding apart while the outer edges stay flush.
                                marginStart = resources.getDimension(R.dimen.default_view_padding_half).toInt()
                            }
                            if (index < tabTitles.size - 1) {
                                marginEnd = resources.getDimension(R.dimen.default_view_padding_half).toInt()
                            }
                        }
                    )
                    // Adds a thin black divider after each button except the last. With three
                    // titles the row is button, divider, button, divider, button.
                    if (BuildConfig.FLAVOR == "nastygal" && index != tabTitles.size - 1) {
                        addView(View(context).apply {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
                        },  LinearLayout.LayoutParams(
                            resources.getDimension(R.dimen.pdp_tab_divider).toInt(),
                            resources.getDimension(R.dimen.button_height).toInt()
                        ))
                    }
                }
            }
        }
    }

    /**
     * True only when the args carry a non-null, non-empty product set list.
     */
    private fun hasProductSet(): Boolean {
        return args.productSetList?.isNotEmpty() == true
    }

    /**
     * For a product set, the member items load first and then the main product. loadProduct
     * force-unwraps args.productId, so the args must include one. Ancillary products are requested
     * right after the product load call.
     */
    private fun fetchProductData() {
        if (hasProductSet()) {
            viewModel.loadProductSetItems(ArrayList<String>().apply {
                addAll(args.productSetList!!.toList())
            })
        }

        viewModel.loadProduct(args.productId!!, args.selectedColorId).also {
            viewModel.loadAncillaryProducts()
        }
    }

    /**
     * Runs on every selectedProduct emission and returns early if the fragment is no longer
     * attached. bindProductDetails is called last, so the name label, price and swatches are set
     * after the callout visibility has been decided, which setNameLabel reads.
     */
    private fun bindProduct(product: PDPProduct) {
        context ?: return
        activity ?: return
        updatePaymentCalculator()

        // Analytics gets the application context, so it does not hold on to this fragment's
        // context.
        context?.applicationContext?.let {
            Analytics.createInstance(it).trackPdpView(product)
        }

        bindInfoButtons(product)
        setupTabs()

        // The callout appears only when the cheapest promotion has a non-empty message and the
        // product reports promotions; otherwise it is hidden and the name label gets wider side
        // padding in the special flavor.
        if (product.getCheapestPromotion()?.calloutMessage.isNullOrEmpty() || product.hasProductPromotions().not()) {
            binding.callOutMessage.visibility = View.GONE
            if (BuildConfig.FLAVOR == "nastygal") {
                resources.getDimension(R.dimen.default_view_padding_quintuple)
                    .toInt()
                    .let {
                        binding.nameLabel.setPadding(it, 0, it, 0)
                    }
            }
        } else {
            binding.callOutMessage.visibility = View.VISIBLE
            // The callout message is rendered as HTML; the force-unwrap holds because the branch
            // above excludes a null promotion.
            binding.callOutMessage.text = ViewHelpers.fromHtml(product.getCheapestPromotion()!!.calloutMessage)
            // Adjust the title padding
            if (BuildConfig.FLAVOR == "nastygal") {
                // With a callout showing, the name label uses normal side padding and an extra top
                // padding to sit clear of the message.
                resources.getDimension(R.dimen.default_view_padding)
                    .toInt().let { padding ->
                        binding.nameLabel.run {
                            setPadding(
                                padding,
                                resources.getDimension(R.dimen.default_view_padding_quadruple).toInt(),
                                padding,
                                0
                            )
                        }
                    }
            }
        }

        if (!product.isPremier()) {
            // Non-premier products are recorded as recently viewed by their selected variant id;
            // premier products report a screen name instead.
            viewModel.recordRecentlyViewed(product.productSwatchSelectedVariantId)
        } else {
            Analytics.sendScreenName(ScreenValue.PDP_PREMIER.screenName)
        }

        if (product.isProductSet()) {
            binding.fab.visibility = View.GONE
        }

        // A new pager adapter is created on every bind. Its URLs arrive later through the
        // imageUrls observer and setImageUrls, which casts the pager's adapter to this type.
        binding.imagePager.setAdapter(ImagePagerAdapter(requireActivity(), imageUrl, object : ImagePagerAdapter.OnFirstImageLoadedListener {

            override fun onFirstImageLoaded() {
                // Once the first real image has loaded, the page indicator appears and the
                // shared-element placeholder image fades out over 250 ms before being set to GONE.
                binding.pagerIndicator.visibility = View.VISIBLE
                binding.image.animate().alpha(0f).setDuration(250L).setListener(CallbackAnimatorListener {
                    binding.image.visibility = View.GONE
                })
                    .start()
            }
        }, object : ImagePagerAdapter.OnImageClickListener {
            override fun onImageClick(imageView: ImageView, url: String) {
                // Zooming waits until the app bar is fully expanded (offset 0). The listener
                // removes itself on that first callback, and navigation happens only if the
                // current destination is still the product page, so a tap followed by navigating
                // away does not start a zoom from another screen.
                if (!isZoomInProgress()) {
                    setZoomInProgress(true)
                    // open a zoom screen once the app bar is fully expanded
                    val listener = object : AppBarLayout.OnOffsetChangedListener {
                        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                            if (verticalOffset == 0) {
                                binding.appBar.removeOnOffsetChangedListener(this)
                                setZoomInProgress(false)
                                findNavController().currentDestination?.run {
                                    if (this.id == R.id.pdp) {
                                        // The tapped page's image gets the transition name "zoom"
                                        // so it pairs with the zoom screen's shared element.
                                        ViewCompat.setTransitionName(imageView, "zoom")
                                        val targetTransitionName = "zoom"
                                        val extras = sharedElementExtras(imageView to targetTransitionName)
                                        findNavController().navigate(app.shop.nav.pdp.ZoomNavDirections.actionToZoom(url, product), extras)
                                    }
                                }
                            }
                        }
                    }
                    binding.appBar.addOnOffsetChangedListener(listener)
                    binding.appBar.scrollTo(0, 0)
                    binding.appBar.setExpanded(true, true)
                }
            }
        }))

        // Image resolution runs against the view model's current product, and images already
        // cached in productImages are reloaded with the title image and current color name.
        if (viewModel.selectedProduct.value != null)
            viewModel.resolveProductImages(product.getImages(requireContext()), viewModel.selectedProduct.value!!)
        if (viewModel.productImages.value != null)
            viewModel.loadProductImages(viewModel.productImages.value!!, args.titleImageUrl, product.getColorNameFromId(requireContext()))

        binding.wishlist.product = (product)
        // Product sets and premier products keep the wishlist button's space but hide it.
        if (hasProductSet() || product.isPremier()) {
            binding.wishlist.visibility = View.INVISIBLE
        }

        binding.wishlist.setOnClickListener { onWishlistClicked() }

        setupPrimaryOverlay()
        setupSaleTagFade()

        binding.notifyMeFab.bindProduct(product, AppPrefs.fromContext(requireContext()).customerId)
        // The notify-me button replaces the bag button only for coming-soon products that are not
        // product sets.
        updateFabVisibility(product.isComingSoon() && product.isProductSet().not())

        bindProductDetails(product)
    }

    /**
     * Maps view model State values to UI actions; null and any value not listed are ignored. An
     * error loading the page closes it by navigating up.
     */
    private fun handleState(state: ProductViewModel.State?) {

        when (state) {
            ProductViewModel.State.ERROR_FETCHING_PDP -> {
                findNavController().navigateUp()
            }
            ProductViewModel.State.ANCILLARY_LOADING_ON -> {
                binding.ancillaryRecycler.visibility = View.GONE
                binding.ancillaryProgress.visibility = View.VISIBLE
            }
            ProductViewModel.State.ANCILLARY_LOADING_OFF -> {
                binding.ancillaryProgress.visibility = View.GONE
            }
            ProductViewModel.State.ADD_TO_BASKET_SUCCESS -> {
                // The context check guards the dialog below when the state arrives after
                // detaching.
                context ?: return

                // Stores the add time in milliseconds since the epoch before the dialog is shown.
                AppPrefs.fromContext(requireContext()).basketTimestamp = Date().time
                // Tell the user that the addition to bag was successful, and that he can either view bag, or continue shopping
                SimpleDialog(requireContext())
                    .setTitle(R.string.generic_dialog_title_done)
                    .setMessage(getString(R.string.item_added_to_bag))
                    .setPositiveButton(R.string.view_bag) { dialog, _ ->
                        dialog.dismiss()
                        findNavController().navigate(R.id.nav_item_bag)
                    }
                    .setNegativeButton(R.string.Continue_shopping, null)
                    .show()
            }
            ProductViewModel.State.LOADING_ON -> {
                showLoading(null)
            }
            ProductViewModel.State.LOADING_OFF -> {
                hideLoading()
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * Fires when the premier popup closes and sends the premier PDP screen name again, so
     * analytics returns to this screen after the popup's own screen name.
     */
    private val premierPopupDismissListener = DialogInterface.OnDismissListener {
        val dismissScreen = ScreenValue.PDP_PREMIER.screenName
        if (dismissScreen != null) {
            Analytics.sendScreenName(dismissScreen)
        }
    }

    /**
     * Sends the premier info-window screen name, then opens the popup on its first tab with the
     * dismiss listener above attached.
     */
    private fun showPremierPopup() {
        Analytics.sendScreenName(ScreenValue.PRODUCT_INFO_WINDOW_PREMIER.screenName)
        PremierPopupDialog(requireActivity(), 0).setOnDismissListener(premierPopupDismissListener).show()
    }

    /**
     * Returns the words from index wordCount onward, each followed by a space. For example, "Long
     * Wool Coat" with 1 gives "Wool Coat ", and with 3 or more it gives "". Splitting is on single
     * spaces, so double spaces produce empty words.
     */
    private fun joinWordsFrom(sentence: String, wordCount: Int): String {
        val words = sentence.split(" ".toRegex())
        val sb = StringBuilder()

        for (i in wordCount until words.size) {
            sb.append(words[i]).append(" ")
        }

        return sb.toString()
    }

    /**
     * Shows the primary overlay only for coming-soon products and fades it out over the last 100
     * px of app bar collapse.
     */
    private fun setupPrimaryOverlay() {
        binding.productPrimaryOverlay.visibility = if (viewModel.selectedProduct.value?.isComingSoon() == true) View.VISIBLE else View.GONE

        // change alpha of icons as coordinator layout scrolls
        overlayOffsetListener?.let { binding.appBar.removeOnOffsetChangedListener(it) }
        // With totalScrollRange 600: offset -400 gives alpha 1, offset -550 leaves 50 px and gives
        // alpha 0.5, and offset -600 gives alpha 0.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.productPrimaryOverlay.alpha = 0f
            } else if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) < 100) {
                binding.productPrimaryOverlay.alpha = (appBarLayout.totalScrollRange - abs(verticalOffset)) / 100f
            } else {
                binding.productPrimaryOverlay.alpha = 1f
            }
        }.also { overlayOffsetListener = it })
    }

    /**
     * Outside the DE store, the name label is capped at two ellipsized lines. There, when the
     * callout is hidden and the flavor is not the special one, the price block's top margin is set
     * after layout from the title's line count. In the DE store the name is split across two
     * labels by wrapNameLabel instead.
     */
    private fun setNameLabel(text: String) {
        val store = SettingsRepo(requireContext()).store
        if (store != Store.DE) {
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                binding.nameLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            }
            binding.nameLabel.ellipsize = TextUtils.TruncateAt.END
            binding.nameLabel.maxLines = 2
            binding.nameLabel.text = text
            // Move the price label as title lines expand to 2 lines
            if (BuildConfig.FLAVOR != "nastygal" && binding.callOutMessage.visibility != View.VISIBLE) {
                // Posted because lineCount is only known after the label has been laid out with
                // the new text.
                binding.nameLabel.post {
                    // The padding differs based on if its a single or 2 lined title
                    val margin = if (binding.nameLabel.lineCount > 1) {
                        resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.default_view_padding)
                    }

                    //Move price below title
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.imgContent)
                    constraintSet.setMargin(
                        R.id.price_and_title,
                        ConstraintSet.TOP, margin
                    )
                    constraintSet.applyTo(binding.imgContent)
                }
            }
        } else {
            // If store is Germany
            val label = if (viewModel.selectedProduct.value?.getCheapestPromotion() == null) binding.nameLabelAbove else binding.nameLabelBelow
            // With no promotion the name spills into the label above, and with a promotion into
            // the label below; that label is chosen on the line above.
            wrapNameLabel(label, text, viewModel.selectedProduct.value?.getCheapestPromotion() != null)
        }
    }

    /**
     * Splits the name between nameLabel and a second label using a word count shared through
     * firstLineWordCount. Without a promotion, the second label is registered with LineWordCounter
     * and the shared counter. With a promotion, the count is taken here from nameLabel's own first
     * line. The global layout listener on nameLabel stays registered and runs on every layout
     * pass.
     */
    private fun wrapNameLabel(label: TextView, text: String, hasPromo: Boolean) {
        val firstLineWordCount = AtomicInteger()

        if (hasPromo.not()) {
            label.apply {
                this.text = text
                visibility = View.GONE
                viewTreeObserver.addOnGlobalLayoutListener(LineWordCounter(this, firstLineWordCount))
            }
        }
        // Tracks whether a split has happened yet, so the layout-is-null fallback only resets the
        // labels before the first split.
        val first = AtomicBoolean(true)
        binding.nameLabel.apply {
            this.text = text
            this.viewTreeObserver.addOnGlobalLayoutListener {
                if (this.layout != null) {
                    val layout = this.layout
                    if (layout.lineCount > 1) {
                        // get words from first line
                        if (hasPromo) {
                            // Counts the words of nameLabel's rendered first line, taken from the
                            // layout's line start and end offsets.
                            val words = this.text.toString().substring(layout.getLineStart(0), layout.getLineEnd(0)).split(" ".toRegex())

                            if (words.size > 0) {
                                firstLineWordCount.set(words.size)
                            }
                        }

                        label.visibility = View.VISIBLE
                        label.text = text

                        val wordCount = text.split(" ".toRegex()).size

                        // if all words compose the first line, then split it
                        if (wordCount == firstLineWordCount.get()) {
                            this.text = if (hasPromo) text.substring(0, text.indexOf(" ")) else joinWordsFrom(text, firstLineWordCount.get() - 1)
                            label.text = if (hasPromo) joinWordsFrom(text, firstLineWordCount.get() - 1) else text.substring(0, text.indexOf(" "))
                        } else {
                            (if (hasPromo) label else this).text = joinWordsFrom(text, firstLineWordCount.get())
                        }
                        first.set(false)
                    }
                } else if (first.get()) {
                    // Until a layout exists and no split has happened yet, the full name stays in
                    // nameLabel and the second label is hidden.
                    label.visibility = View.GONE
                    this.text = text
                }
            }
        }
    }

    /**
     * Read and written by the pager's image click listener in bindProduct.
     */
    fun isZoomInProgress() = zoomInProgress

    /**
     * A signed-out user is sent to the login prompt, with a pending callback stored on
     * HomeActivity. A signed-in user's tap adds or removes the product, depending on the wishlist
     * view's own state. If the host activity is null, the signed-out branch does nothing.
     */
    private fun onWishlistClicked() {
        val product = viewModel.selectedProduct.value ?: return
        if (!SessionManager.getInstance().isLoggedIn(context)) {
            val activity = (activity as HomeActivity?)
            if (activity != null) {
                activity.setPendingCallback(WishlistClickLambda(activity, product, this@PDPFragment))
                LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.WISHLIST, activity)
            }
            return
        }

        // Only additions show the confirmation sheet; removals update silently through the view
        // model.
        if (binding.wishlist.shouldAddToWishlist()) {
            viewModel.addToWishlist(product.productId)
            // show add to wishlist bottom sheet
            activity?.run {
                AddedToWishlistBottomSheetDialog(
                    this,
                    product.name ?: "",
                    true
                ).show()
            }
        } else {
            viewModel.removeFromWishlist(product.productId)
        }
    }

    fun setZoomInProgress(inProgress: Boolean) {
        zoomInProgress = inProgress
    }

    /**
     * Wires the ancillary grid's adapter callbacks to the view model. Adds are matched against the
     * page's productId and removals against its master id, so the main wishlist button is
     * refreshed when a grid item shares the displayed product's base SKU.
     */
    private fun setupSimilarProductsListeners() {
        val context = context ?: return
        this.context ?: return

        multiProductsAdapter.apply {
            productBindListener = SimilarSwatchLambda(context, this@PDPFragment)

            // Add Favourite
            productActionListener = {
                // check if it is the product displayed on this page
                val isSameProduct =
                    viewModel.isSameBaseSku(it.productId, viewModel.selectedProduct.value?.productId)
                viewModel.addToWishlist(it.productId)
                if (isSameProduct) {
                    // handling the main product (that is displaying now on PDP) is  added to wishlist above to update appearance
                    binding.wishlist.product = (it)
                }
            }

            // Remove favorite
            productDetailListener = {
                val isSameProduct =
                    viewModel.isSameBaseSku(it.productId, viewModel.selectedProduct.value?.getMasterId())
                viewModel.removeFromWishlist(it.productId)
                if (isSameProduct) {
                    // handling the main product (that is displaying now on PDP) is removed from wishlist above to update appearance
                    binding.wishlist.product = (it)
                }
            }

            favoriteListener = ProductNotifyLambda(this@PDPFragment)

            sharedElementListener = ProductOpenLambda(context, this@PDPFragment)
        }
    }

    /**
     * Restores the bag or notify-me button that showLoading hid, based on the coming-soon flag,
     * then hides the zero-state loader.
     */
    private fun hideLoading() {
        updateFabVisibility(viewModel.selectedProduct.value?.isComingSoon() == true)
        binding.pdpZeroStateView.hide()
    }

    /**
     * Shows the sale tag only when the product has one and fades it over the last 100 px of app
     * bar collapse, using the same alpha steps as setupPrimaryOverlay.
     */
    private fun setupSaleTagFade() {
        binding.productSaleTag.visibility = if (viewModel.selectedProduct.value?.isSalesTag() == true) View.VISIBLE else View.GONE
        // change alpha of icons as coordinator layout scrolls
        saleTagOffsetListener?.let { binding.appBar.removeOnOffsetChangedListener(it) }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.productSaleTag.alpha = 0f
            } else if (appBarLayout.totalScrollRange - abs(verticalOffset) < 100) {
                binding.productSaleTag.alpha = (appBarLayout.totalScrollRange - abs(verticalOffset)) / 100f
            } else {
                binding.productSaleTag.alpha = 1f
            }
        }.also { saleTagOffsetListener = it })
    }

    /**
     * Public entry point, also used by the throttled share button; it does nothing until a product
     * is selected or when detached.
     */
    fun shareProduct() {
        val product = viewModel.selectedProduct.value ?: return
        activity ?: return

        product.shareAction(requireActivity())
    }

    /**
     * Called after each refill of the ancillary grid, and makes the grid visible again after
     * ANCILLARY_LOADING_ON hid it.
     */
    private fun showAncillaryContent() {
        binding.ancillaryRecycler.visibility = View.VISIBLE
        val animation: Animation =
            AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1500
        binding.ancillaryRecycler.animation = animation
        binding.ancillaryRecycler.animate()
    }

    /**
     * Runs once from onViewCreated, usually before any product has loaded; a null product
     * therefore counts as non-premier and the global content slot loads.
     */
    private fun setupContentAsset() {
        if (viewModel.selectedProduct.value != null && viewModel.selectedProduct.value!!.isPremier()) {
            binding.contentAsset.visibility = View.GONE
        } else {
            binding.contentAsset.visibility = View.VISIBLE
            binding.contentAsset.loadSlot("app-pdp-global")
        }
    }

    /**
     * Hides the bag, notify-me and sale tag buttons while loading; a null text falls back to the
     * generic loading string.
     */
    private fun showLoading(text: String?) {
        binding.fab.visibility = View.GONE
        binding.notifyMeFab.visibility = View.GONE
        binding.productSaleTag.visibility = View.GONE
        // show loader
        binding.pdpZeroStateView.showLoading(text ?: getString(R.string.Loading))
    }

    // if display notify me icon
    private fun updateFabVisibility(display: Boolean) {
        if (viewModel.selectedProduct.value != null && viewModel.selectedProduct.value!!.isProductSet()) {
            binding.notifyMeFab.visibility = View.GONE
            binding.fab.visibility = View.GONE
        } else {
            binding.notifyMeFab.visibility =
                if (display) View.VISIBLE else View.GONE
            binding.fab.visibility =
                if (!display) View.VISIBLE else View.GONE
            binding.fab.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_add_to_bag
                )
            )
        }
    }

    /**
     * Called first in bindProduct. Premier products and product sets hide the calculator; other
     * products load the slot with the product's lowest price.
     */
    private fun updatePaymentCalculator() {
        if (viewModel.selectedProduct.value?.isPremier() == true || viewModel.selectedProduct.value?.isProductSet() == true) {
            binding.paymentCalculatorContentAsset.visibility = View.GONE
            return
        }
        binding.paymentCalculatorContentAsset.visibility = View.VISIBLE
        // initialize the payment calculator slot
        binding.paymentCalculatorContentAsset.loadSlotWithPrice("app-pdp-payment-calculator-global", viewModel.selectedProduct.value?.getLowestPrice())
    }

    /**
     * Inflates the binding, caps the image height, gets the view model and sets up the toolbar,
     * the VAT text and the ancillary grid. For product sets, the bag button and divider are hidden
     * before any product arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        context?.applicationContext?.let {
            Analytics.createInstance(it).logMessage("PDP opened for ${args.productId}")
        }

        _binding = FragmentPdpBinding.inflate(inflater, container, false)

        // Add max height of 83.3% to image view
        val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.833f).toInt()
        if (binding.imagePager.layoutParams.height > maxHeight) {
            binding.imagePager.layoutParams.height = maxHeight
            // The placeholder image gets the same cap so the shared-element image and the pager
            // stay the same height.
            binding.image.layoutParams.height = maxHeight
        }
        val factory = RepositoryModule.provideProfileInteractor(inflater.context)
        viewModel = ViewModelProvider(this, factory).get(ProductViewModel::class.java)

        if (activity != null) {
            binding.toolbar.setNavigationOnClickListener {
                // When hosted by PremierHolderActivity, that activity finishes; navigateUp is
                // still called in either case.
                val act = activity as? PremierHolderActivity
                act?.finish()
                findNavController().navigateUp()
            }
        }

        // The VAT note is shown only for the DE store.
        binding.vatText.visibility = if (context?.let { SettingsRepo(it).store } == Store.DE) View.VISIBLE else View.GONE

        multiProductsAdapter = PlpDefaultAdapter()
        binding.ancillaryRecycler.apply {
            // Nested scrolling is off so the grid scrolls with the page content instead of on its
            // own.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.default_view_padding_quarter), 2, 0))
            adapter = multiProductsAdapter
        }

        // hide cart icon when productSet
        if (hasProductSet()) {
            binding.fab.visibility = View.GONE
            binding.pdpDivider.visibility = View.GONE
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Replaces the title listener on every resume. While the app bar is fully expanded, the
     * toolbar is transparent and has no title; any collapse shows the title on the fragment
     * background color.
     */
    override fun onResume() {
        super.onResume()
        binding.appBar.run {
            titleOffsetListener?.let { removeOnOffsetChangedListener(it) }
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset == 0) {
                    binding.productTitle.visibility = View.GONE
                    binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    binding.productTitle.visibility = View.VISIBLE
                    binding.toolbar.setBackgroundColor(ContextCompat.getColor(binding.toolbar.context, R.color.fragmentBackground))
                }
            }.also { titleOffsetListener = it })
        }
    }

    /**
     * Starts loading, wires every view model observer and click handler, and sets up the tabs. The
     * observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendScreenName(ScreenValue.PDP.screenName)

        // Load the title image and the product if no product is loaded yet
        if (viewModel.selectedProduct.value == null) {
            if (args.titleImageUrl != null) {
                // The transition name is the title image URL, so the name on the source screen's
                // image must match it for the shared element to pair.
                ViewCompat.setTransitionName(binding.image, args.titleImageUrl)
                sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.shared_image)
                setEnterSharedElementCallback(object : SharedElementCallback() {
                    override fun onSharedElementEnd(
                        names: MutableList<String>?,
                        sharedElements: MutableList<View>?,
                        sharedElementSnapshots: MutableList<View>?
                    ) {
                        super.onSharedElementEnd(names, sharedElements, sharedElementSnapshots)
                        // The product is fetched only after the shared-element transition ends,
                        // keeping the load and rebinding from overlapping the animation.
                        fetchProductData()
                    }
                })
                activity?.let {
                    // The activity's enter transition is postponed until the title image has
                    // loaded or failed; both Glide callbacks restart it, so a failed load does not
                    // leave it waiting.
                    ActivityCompat.postponeEnterTransition(it)
                }
                // Load the title image and continue the postponed transition once it is done
                RequestManagers.with(binding.root.context)
                    .load(args.titleImageUrl)
                    .apply(RequestOptions().fitCenter().dontTransform())
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            activity?.let {
                                ActivityCompat.startPostponedEnterTransition(it)
                            }
                            // Returning false lets Glide continue its default handling, including
                            // its error handling for the target.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            activity?.let {
                                ActivityCompat.startPostponedEnterTransition(it)
                            }
                            // Returning false lets Glide set the drawable into binding.image
                            // itself.
                            return false
                        }
                    })
                    .into(binding.image)
            } else {
                fetchProductData()
            }
        }

        setupVeldeNixLayout()

        setupContentAsset()
        viewModel.state.observe(viewLifecycleOwner, Observer { state -> handleState(state) })
        viewModel.apply {
            // Setup listeners in product set view
            if (hasProductSet()) {
                binding.productSet.swatchSelectedListener = viewModel::updateSelectedColor
                binding.productSet.buyProductListener = viewModel::postSelectedProduct
                binding.productSet.addToWishlistListener = viewModel::addToWishlist
                binding.productSet.removeFromWishlistListener = viewModel::removeFromWishlist

                // display the product set items
                productList.observe(viewLifecycleOwner, Observer(binding.productSet::setProducts))
                // observe selected product
                selectedProduct.observe(viewLifecycleOwner, object : Observer<PDPProduct> {
                    override fun onChanged(product: PDPProduct) {
                        // display the price from when in product set
                        if (product.isProductSet() && product.price != null && product.currency != null) {
                            binding.productSetTextView.text =
                                String.format(binding.root.context.getString(R.string.product_set_price_from), CurrencyFormatter.formatPrice(context, product.price, product.currency))
                            binding.productSetTextView.visibility = View.VISIBLE
                            binding.priceView.visibility = View.GONE
                        }
                        bindProduct(product)
                    }
                })
                // observe product events
                pdpProductEvents.observe(viewLifecycleOwner, ProductObserver<PDPProduct>(this@PDPFragment))
            }
            // Binds normal products; set products are bound by the observer registered above.
            selectedProduct.observe(viewLifecycleOwner, object : Observer<PDPProduct> {
                override fun onChanged(product: PDPProduct) {
                    if (!hasProductSet()) bindProduct(product)
                }
            })
            imageUrls.observe(viewLifecycleOwner, object : Observer<OneShot<List<String>>> {
                override fun onChanged(event: OneShot<List<String>>) {
                    // setImageUrls runs only when take() returns a value.
                    event.take()?.run(::setImageUrls)
                }
            })
            productSets.observe(viewLifecycleOwner, object : Observer<Products> {
                override fun onChanged(products: Products?) {
                    if (products != null && products.data != null) {
                        // Recently viewed products replace whatever the grid showed before.
                        multiProductsAdapter.clearProducts()
                        multiProductsAdapter.appendProducts(products.getRecentlyViewedProductsForThePdp() ?: emptyList())
                        showAncillaryContent()
                    }
                }
            })
            ancillaryProducts.observe(viewLifecycleOwner, object : Observer<Products> {
                override fun onChanged(products: Products?) {
                    if (products != null && products.data != null) {
                        multiProductsAdapter.clearProducts()
                        products.data?.let { multiProductsAdapter.appendProducts(it) }
                        showAncillaryContent()
                    }
                }
            })

            // Visual search results open the product list with the visual search title, the result
            // models and the OTHER source.
            veldeNixResults.observe(viewLifecycleOwner, object : Observer<OneShot<ArrayList<VeldeNixPLPModel>>> {
                override fun onChanged(event: OneShot<ArrayList<VeldeNixPLPModel>>) {
                    event.take()?.let {
                        val directions = HomeNavigationDirections.navigateToPlp()
                        directions.setTitle(getString(R.string.visual_search))
                        directions.setVisualSearchModels(it)
                        directions.setVisualSearchSource(SearchPresenterLogic.SourceOfVeldeNix.OTHER.toString())
                        findNavController().navigate(directions)
                    }
                }
            })
            errors.observe(viewLifecycleOwner, object : Observer<Throwable?> {
                override fun onChanged(error: Throwable?) {
                    // Errors come with no retry action, so the dialog only offers dismissal.
                    showError(error, null)
                }
            })
        }
        binding.fab.setOnClickListener { addToBag() }
        binding.notifyMeFab.setOnClickListener { buyOrNotifyMe() }
        // Throttled so rapid taps don't start several share actions.
        binding.shareProductButton.setOnThrottledClickListener {
            shareProduct()
        }
        setupSimilarProductsListeners()
        binding.tabLayout.run {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The first tab loads ancillary products and records a tap event; the second
                    // loads similar products using the SKU with color and the pager's first image
                    // URL. The selected tab's title is bolded, and the unselected one goes back to
                    // normal weight.
                    when (tab.position) {
                        0 -> {
                            viewModel.loadAncillaryProducts()
                            AldabexTracker.trackAction(TrackType.TAP, "VIEW_SIMILAR_ITEMS")
                        }
                        1 -> {
                            viewModel.loadSimilarProducts(viewModel.selectedProduct.value?.getSkuWithColor(), getAdapterImageUrl())
                        }
                    }
                    binding.tabLayout.getTabAt(tab.position)?.customView?.findViewById<TextView>(R.id.tab_title)?.let { titleText ->
                        titleText.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    binding.tabLayout.getTabAt(tab.position)?.customView?.findViewById<TextView>(R.id.tab_title)?.let { t ->
                        t.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)
                    }
                }
            })
        }

        // Refresh the similar products when a notify me request succeeds
        viewModel.notifyMeResult.observe(
            viewLifecycleOwner,
            object : Observer<OneShot<Boolean>?> {
                override fun onChanged(event: OneShot<Boolean>?) {
                    // A missing event or a false result leaves the grid as it is.
                    val result = event?.take() ?: return
                    if (result) {
                        multiProductsAdapter.notifyDataSetChanged()
                    }
                }
            }
        )

        // The addToBag argument opens the premier popup; it does not add anything to the bag.
        if (args.addToBag) {
            showPremierPopup()
        }
    }

    /**
     * Premier products hide the visual search hint. For others, it waits for the first layout so
     * the text width used by the slide-in animation is known, and the listener runs once.
     */
    private fun setupVeldeNixLayout() {
        // Hide the visual search hint if we are viewing a premier product
        if (viewModel.selectedProduct.value?.isPremier() == true) {
            binding.veldeNixText.visibility = View.GONE
            binding.veldeNixImage.visibility = View.GONE
        } else {
            // Listen on text size layout so we can wait until we get the width of the text
            binding.veldeNixText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.veldeNixText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Wires the click handlers and fades in the icon before deciding whether the
                    // hint text animates.
                    setupVeldeNix()
                    // Hide the visual search hint if we have gone past the limit
                    // Display the visual search hint using an animation
                    if (RequestLimiter.isBelowLimit()) {
                        if (viewModel.selectedProduct.value == null || viewModel.selectedProduct.value?.isPremier() == false) {
                            // Animate the visual search hint after a short delay
                            RequestLimiter.incrementCount()
                            animateVeldeNixHint()
                            return
                        }
                    }
                    binding.veldeNixText.visibility = View.INVISIBLE
                    binding.veldeNixImage.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Assumes bindProduct has already set an ImagePagerAdapter on the pager; null URLs are
     * ignored. The indicator is attached after the URLs are set, so it counts the new pages.
     */
    private fun setImageUrls(urls: List<String>?) {
        if (urls != null) {
            val adapter = binding.imagePager.getAdapter() as ImagePagerAdapter
            adapter.setUrls(urls)
            binding.pagerIndicator.attachPager(binding.imagePager)
        }
    }

    /**
     * With the image endpoint disabled, both hint views are hidden. Otherwise the text and the
     * icon share one click handler, which resets the request count, shows the loading view and
     * searches with the current page's image. The search is skipped when there is no current image
     * URL.
     */
    private fun setupVeldeNix() {
        val context = context ?: return
        if (!RequestLimiter.isImageEndpointEnabled(context)) {
            binding.veldeNixImage.visibility = View.GONE
            binding.veldeNixText.visibility = View.GONE
            return
        }

        val clickListener = View.OnClickListener {
            RequestLimiter.resetCount()
            showLoading(getString(R.string.Loading_similar_items))
            val currentImageUrl = getCurrentImageUrl()
            val currentSKU = viewModel.selectedProduct.value?.getSkuWithColor()
            if (currentImageUrl != null) viewModel.searchVisualProducts(currentSKU, currentImageUrl)
        }

        binding.veldeNixText.setOnClickListener(clickListener)
        binding.veldeNixImage.setOnClickListener(clickListener)

        // Fade in the visual search icon
        binding.veldeNixImage.alpha = 0f
        binding.veldeNixImage.animate()
            .alpha(1f)
            .withStartAction { binding.veldeNixImage.visibility = View.VISIBLE }
            .start()
    }

    /**
     * Returns the URL of the page currently shown, or null when the pager has no
     * ImagePagerAdapter, as happens before the first bindProduct.
     */
    private fun getCurrentImageUrl(): String? {
        return if (binding.imagePager.getAdapter() is ImagePagerAdapter) {
            val adapter: ImagePagerAdapter = binding.imagePager.getAdapter() as ImagePagerAdapter
            adapter.getUrl(binding.imagePager.getCurrentItem())
        } else {
            null
        }
    }

    /**
     * For premier products, or when the SKU endpoint is disabled, the second tab is removed if
     * more than one tab exists. Every remaining tab then gets a fresh custom view, with the first
     * tab bold and without the leading divider. Runs on every bindProduct.
     */
    private fun setupTabs() {
        if (viewModel.selectedProduct.value?.isPremier() == true || !RequestLimiter.isSkuEndpointEnabled(requireContext())) {
            if (binding.tabLayout.tabCount > 1) {
                binding.tabLayout.removeTabAt(1)
            }
        }
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            val tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, binding.tabLayout, false) as RelativeLayout
            val titleTextView = tabView.findViewById<TextView>(R.id.tab_title)
            if (BuildConfig.FLAVOR == "nastygal") {
                // The special flavor shows tab titles with capitalized words; other flavors keep
                // the original text.
                titleTextView.text = FormatUtils.capitalizeWords(tab?.text.toString(), false)
            } else {
                titleTextView.text = tab?.text
            }
            tab?.customView = tabView
            titleTextView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)

            if (i == 0) {
                tabView.findViewById<View>(R.id.divider).visibility = View.GONE
                titleTextView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
            }
        }
    }

    /**
     * Returns the pager's first URL, or null when the pager has no ImagePagerAdapter yet; used as
     * the image for the similar-products request.
     */
    private fun getAdapterImageUrl(): String? {
        return if (binding.imagePager.getAdapter() is ImagePagerAdapter) {
            (binding.imagePager.getAdapter() as ImagePagerAdapter).getFirstUrl()
        } else {
            null
        }
    }

    // Show error dialog
    private fun showError(t: Throwable?, onTryAgain: Runnable?) {
        binding.ancillaryProgress.visibility = View.GONE
        hideLoading()
        ErrorDisplay.showErrorDialog(context, t, { onTryAgain?.run() }, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; the binding getter throws from here until the next
        // onCreateView.
        _binding = null
    }

}

/*
 * Builds a bottom sheet where the user picks colour, size (or waist and leg length) and quantity
 * for one product, then adds it to the bag, asks for a coming-soon alert, hands a rebuilt variant
 * id to an update listener, or saves an edited wishlist line. Each constructor stores its inputs
 * and calls initDialog, which inflates the layout, wires the buttons and starts a fetch through
 * BasketPresenter or WishlistAddPresenter. Fetched products reach bindProduct through render or
 * renderWishListState; bindProduct preselects variants and builds the swatch and size adapters,
 * whose callbacks write the choice into the shared product and call refreshState. Stock reported
 * by the quantity stepper enables the add button, and closeDialog cancels the presenter and
 * disposes every subscription stored under the class tag.
 */
package com.lanvetro.app.home.cart.basket

import android.app.Activity
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvetro.app.Analytics
import app.core.AppCache
import app.core.AppPrefs
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.checkout.CheckoutActivity
import app.zalmelin.ScarcityNotifications
import app.databinding.AddBasketDialogBinding
import app.client.core.home.cart.basket.BasketErrorDialog
import app.client.core.home.cart.basket.BasketPresenter
import app.client.core.home.cart.basket.BasketView
import com.lanvetro.app.basket.hasPremierInBasket
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.HomeNav
import app.home.nav.HomeNavBus
import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet
import app.wishlist.WishlistAddPresenter
import app.pricing.BaseProduct
import app.product.swatch.OrderableSwatchAdapter
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.app.shop.swatches.LegLengthSizeAdapter
import com.lanvetro.app.shop.swatches.SizeAdapter
import app.common.Alive
import com.lanvetro.app.utils.LanvetroClientException
import app.common.FormatUtils
import app.common.VariantSelector
import app.aldabex.AldabexTracker
import app.common.withNonNullPair
import com.lanvetro.app.views.dialog.LoginPromptDialog
import app.dialog.SimpleDialog
import com.lanvetro.coast.R
import app.error.DisposableManager
import app.error.ErrorDisplay
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet for choosing colour, size and quantity of a product before adding it to the bag or wishlist.
 */
@Suppress("TooManyFunctions", "LateinitUsage", "LargeClass", "ComplexMethod")
class BooProductDialog :
    BasketView {

    /**
     * Opens the sheet for an existing bag line. Colour, size and gender are copied from
     * relatedProduct when it is present; otherwise both attributes stay null, so bindProduct falls
     * back to the product's current colour and selects no size. The line's quantity becomes the
     * stepper's starting and original quantity.
     */
    constructor(activity: Activity, productItem: ProductItem, listener: ProductDialogListener) {
        this.activity = activity
        productItem.relatedProduct?.let {
            colorAttribute = it.getColorAttributeFromSelf()
            sizeAttribute = it.getSizeAttributeFromSelf()
            gender = it.c_gender
        }
        this.listener = listener
        isBasket = true
        isFromProduct = false
        // product is not assigned here; it stays uninitialised until the presenter's
        // productFetched state reaches bindProduct, so nothing that reads product may run before
        // then.
        initDialog(activity, productItem.product_id, productItem.quantity, isBasket, isFromProduct, false)
    }

    /**
     * Opens the sheet from a product page. product and gender are set at once only when a
     * PDPProduct is passed; any other BaseProduct leaves product unset until the fetch returns.
     * The null quantity makes the stepper start at 0.
     */
    constructor(
        activity: Activity,
        product: BaseProduct,
        colorAttribute: VariationAttrValue?,
        listener: ProductDialogListener,
        location: SubscriptionLocation
    ) {
        this.activity = activity
        isBasket = true
        if (product is PDPProduct) {
            this.product = product
            this.gender = product.c_gender
        }
        this.colorAttribute = colorAttribute
        this.listener = listener
        // location is lateinit and only this constructor assigns it.
        this.location = location
        isBasket = true
        isFromProduct = true
        initDialog(activity, product.productId, null, isBasket, isFromProduct, false)
    }

    /**
     * Opens the sheet to edit a wishlist line. product comes straight from the VariantSelector, so
     * it is usable before the fetch returns, and the current swatch and size become the
     * preselection.
     */
    constructor(
        activity: Activity,
        productHelper: VariantSelector,
        customerProductListItem: CustomerProductListItem,
        listener: WishListListener
    ) {
        this.activity = activity
        isBasket = true
        this.productHelper = productHelper
        product = productHelper.product
        this.customerProductListItem = customerProductListItem
        wishListAddListener = listener
        colorAttribute = product.selectedSwatch
        sizeAttribute = productHelper.product.selectedSize
        // false here makes closeDialog dispose the wishlist presenter instead of cancelling a
        // basket presenter, and lets bindProduct preselect the default variant's size when no size
        // was passed.
        isBasket = false
        isFromProduct = false
        // The final true selects the wishlist branch in initDialog, which turns the main button
        // into Save and routes it to updateWishListItem.
        initDialog(
            activity,
            productHelper.product.id,
            customerProductListItem.quantity,
            isBasket,
            isFromProduct,
            true
        )
    }

    /**
     * Host activity, used for resources, navigation, preferences and as the context of the
     * presenters and error dialogs.
     */
    private lateinit var activity: Activity
    private lateinit var dialog: BottomSheetDialog
    private lateinit var view: View
    /**
     * Shared product whose selectedColorId, selectedSizeValue and leg-length values record the
     * user's choice; the adapters and label helpers all read and write this one object.
     */
    private lateinit var product: PDPProduct
    private lateinit var binding: AddBasketDialogBinding
    private lateinit var colorAdapter: OrderableSwatchAdapter
    /**
     * Stays null in leg-length mode, where waistSizeAdapter and lengthSizeAdapter replace it;
     * callers use ?. for that reason.
     */
    private var sizeAdapter: SizeAdapter? = null

    /**
     * Swatch columns derived from the screen width in initDialog and reused for the size grid.
     */
    private var columnCount: Int? = null
    private lateinit var basketPresenter: BasketPresenter
    private lateinit var wishListPresenter: WishlistAddPresenter
    /**
     * Set only by setUpdateMode; while true the add button reports the new variant to
     * updateListener instead of adding to the bag.
     */
    private var isUpdateMode: Boolean = false
    private var updateListener: UpdateListener? = null

    /**
     * Key under which subscribeComingSoon and the checkout stock check register their
     * subscriptions in DisposableManager; closeDialog removes everything under it.
     */
    private val tag = BooProductDialog::class.java.simpleName
    /**
     * Null for the wishlist constructor, yet it is dereferenced with !! after a successful
     * notify-me subscription and in the view-bag handler, so those paths need one of the other
     * constructors.
     */
    private var listener: ProductDialogListener? = null
    private var productHelper: VariantSelector? = null
    private var customerProductListItem: CustomerProductListItem? = null
    private lateinit var wishListAddListener: WishListListener

    /**
     * Picks which presenter closeDialog cleans up and, through setUpQuantityStepper, the stepper's
     * basket mode.
     */
    private var isBasket = true
    private var isFromProduct: Boolean = false
    /**
     * This and lengthSizeAdapter are created only when hasLegLength is true; accessing them
     * otherwise throws.
     */
    private lateinit var waistSizeAdapter: LegLengthSizeAdapter
    private lateinit var lengthSizeAdapter: LegLengthSizeAdapter
    /**
     * Computed at the start of each bindProduct; it chooses between the waist/length adapters and
     * the single SizeAdapter and changes how size labels are built.
     */
    private var hasLegLength: Boolean = false

    /**
     * Preselection inputs for bindProduct; a colour change clears sizeAttribute so the old size is
     * not carried to the new colour.
     */
    private var colorAttribute: VariationAttrValue? = null
    private var sizeAttribute: VariationAttrValue? = null
    private var gender: String? = null
    private lateinit var location: SubscriptionLocation

    /**
     * Saves the edited wishlist line. The selection is read from product, so both size and colour
     * must be chosen or the !! throws; a disabled button keeps this click from firing, and
     * updateAddButton enables it only when both are set.
     */
    private fun updateWishListItem(item: CustomerProductListItem?) {
        sizeAttribute = product.selectedSize
        colorAttribute = product.selectedSwatch
        val productId = product.buildId(sizeAttribute!!, colorAttribute!!)
        val updatedCustomerProductListItem =
            CustomerProductListItem.create(productId, binding.quantityStepper.quantity)
        // Keeps the original line id so the listener updates that entry rather than adding a new
        // one.
        updatedCustomerProductListItem.id = item?.id ?: ""
        wishListAddListener.onAdd(updatedCustomerProductListItem)
        closeDialog()
    }

    /** Add: subscribe a coming-soon product, hand the new variant to the bag line being edited, or add to the bag. */
    fun onAddToBagClicked() {
        // Passing the button text lets subscribeComingSoon restore it afterwards and, because it
        // is not the automatic path, read the email checkbox.
        if (product.isComingSoon()) {
            subscribeComingSoon(binding.addToBasketButton.text.toString())
            return
        }
        // Without both a size and a colour nothing happens and no feedback is shown.
        val size = product.selectedSize ?: return
        val colour = product.selectedSwatch ?: return
        if (isUpdateMode) {
            updateListener?.onUpdate(product.buildId(size, colour), binding.quantityStepper.quantity)
            return
        }
        // The selection must be set before addToBasket; the outcome comes back through render as
        // addSuccess, loginRequired or error.
        basketPresenter.setProductSelection(product, colour, size, binding.quantityStepper.quantity)
        basketPresenter.addToBasket(activity)
    }

    private fun basketAddToBagSetUp() {
        // The click is handed to AddToBagClickListener built with this dialog.
        binding.addToBasketButton.setOnClickListener(AddToBagClickListener(this))
    }

    @Suppress("LongMethod")
    fun bindProduct(activity: Activity, newProduct: PDPProduct) {
        // check if leg length is supported in this store
        hasLegLength = AppCache.getAppConfig(activity).isLegLengthEnabled &&
            listOf("boohooman", "nastygal").contains("coast") && newProduct.hasLegLength()

        // A passed colour wins; otherwise the product's current colour id is used, so a colour is
        // always attempted.
        colorAttribute?.let {
            newProduct.selectedColorId = colorAttribute!!.value
        } ?: run {
            newProduct.selectedColorId = newProduct.getCurrentColorId()
        }
        // Finds the variant whose value matches the preselected size. In leg-length mode its name
        // is split: the first two characters are the waist and the third the length, so a name
        // "28X" gives waist "28" and length "X". Names shorter than three characters would throw
        // there.
        sizeAttribute?.let {
            for (i in 0 until newProduct.getSizeVariants().size) {
                // handle leg length sizes
                if (hasLegLength) {
                    if (sizeAttribute!!.value == newProduct.getSizeVariants()[i].value) {
                        newProduct.selectedWaistSizeValue =
                            newProduct.getSizeVariants()[i].name.subSequence(0, 2).toString()
                        newProduct.selectedLengthSizeValue =
                            newProduct.getSizeVariants()[i].name.subSequence(2, 3).toString()
                        newProduct.selectedSizeValue =
                            newProduct.getSizeVariants()[i].value
                    }
                } else {
                    if (sizeAttribute!!.value == newProduct.getSizeVariants()[i].value) {
                        newProduct.selectedSizeValue =
                            newProduct.getSizeVariants()[i].value
                    }
                }
            }
        } ?: run {
            // Outside the basket, preselect the size of the default variant
            if (!isBasket) {
                sizeAttribute = newProduct.getSizeAttributeFromFullId(newProduct.c_default_variant_id ?: "")
                sizeAttribute?.let {
                    newProduct.selectedSizeValue = it.value
                    if (hasLegLength) {
                        newProduct.selectedWaistSizeValue = (it.name.subSequence(0, 2).toString())
                        newProduct.selectedLengthSizeValue = (it.name.subSequence(2, 3).toString())
                    }
                }
            }
        }
        // Assigned only after preselection, so every helper called below sees the prepared
        // product.
        product = newProduct
        updateAddButton()
        // Coming-soon products swap the quantity area for the notify-me area; the close listener
        // is set only for orderable products.
        if (!newProduct.isComingSoon()) {
            binding.addToBasketClose.setOnClickListener { closeDialog() }
        } else {
            binding.quantityLayout.visibility = View.GONE
            binding.notifyMeLayout.visibility = View.VISIBLE
        }

        // In update mode the cancel button is hidden and its listener cleared; otherwise cancel
        // dismisses without cancelling requests, unlike closeDialog.
        if (isUpdateMode) {
            binding.cancelButton.visibility = View.GONE
            binding.cancelButton.setOnClickListener(null)
        } else {
            binding.cancelButton.setOnClickListener {
                dialog.dismiss()
                binding.root.visibility = View.GONE
            }
        }
        // Runs before the adapters exist so the stepper and button already reflect the preselected
        // variant.
        refreshState()
        if (hasLegLength) {
            binding.sizeSelectedLabel.text = activity.getString(R.string.waist_size)
        } else {
            binding.sizeSelectedLabel.text = String.format(
                "%s %s",
                AppCache.getAppConfig(activity).size_prefix,
                activity.getString(R.string.Size)
            )
        }
        binding.lengthSizeLabel.text = activity.getString(R.string.leg_length)

        // Nastygal flavour only: bold the label text before the colon
        if ("coast" == "nastygal") {
            val str = binding.sizeSelectedLabel.text.toString()
            val span = SpannableString(str)
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                if (span.contains(":")) span.indexOf(":") else span.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.sizeSelectedLabel.text = span
            val length = binding.lengthSizeLabel.text.toString()
            val span2 = SpannableString(length)
            span2.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                if (span2.contains(":")) span2.indexOf(":") else span2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.lengthSizeLabel.text = span2
        }
        updateColourLabel()
        if (!newProduct.isComingSoon())
            binding.quantityStepper.setVariant(newProduct.getSelectedVariant())
        binding.successProductLabel.setTypeface(binding.successProductLabel.typeface, Typeface.BOLD)
        binding.successProductLabel.text = newProduct.name
        // A price of zero or below hides the price view; a null price leaves it untouched.
        newProduct.price?.let {
            if (it.toDouble() > 0) {
                binding.selectedVariationPrice.bindPrice(newProduct, 1, false)
            } else {
                binding.selectedVariationPrice.visibility = View.GONE
            }
        }
        // On a colour change a single-size product re-clicks its only size so it stays selected;
        // otherwise the size is cleared, the label reset and the stepper back to quantity 0 and
        // disabled until stock is reported again.
        colorAdapter = OrderableSwatchAdapter(newProduct) { id ->
            if (newProduct.getSizeVariants().size == 1) {
                autoSelectSingleVariantClick()
            } else {
                this@BooProductDialog.sizeAttribute = null
                newProduct.selectedSizeValue = null
                updateSizeLabel()
                setUpQuantityStepper(0)
            }
            refreshState()
            updateColourLabel()
            // Size adapters learn the new colour so they can show which sizes exist for it;
            // coming-soon products skip this.
            if (!newProduct.isComingSoon()) {
                if (hasLegLength) {
                    this.lengthSizeAdapter.updateSelectedColor(id)
                    this.waistSizeAdapter.updateSelectedColor(id)
                } else {
                    sizeAdapter?.updateSelectedColor(id)
                }
            }
        }
        binding.colourRecycler.adapter = colorAdapter
        // Two adapters share one product. The first callback records a chosen size id, and a null
        // id disables the stepper and hides the stock text. The second receives a replacement
        // product, stores it and passes it to the other adapter so both stay on the same object.
        if (hasLegLength) {
            waistSizeAdapter =
                LegLengthSizeAdapter(true, newProduct, { id ->
                    if (id == null) {
                        binding.quantityStepper.isEnabled = false
                        binding.basketDialogInStockText.visibility = View.GONE
                    } else {
                        newProduct.selectedSizeValue = id
                        refreshState()
                        updateSizeLabel()
                    }
                }, {
                    if (it != null) {
                        setProduct(it)
                        lengthSizeAdapter.updateProduct(it)
                    }
                })
            binding.sizeRecycler.adapter = waistSizeAdapter

            binding.lengthSizeContainer.visibility = View.VISIBLE
            lengthSizeAdapter = LegLengthSizeAdapter(false, newProduct, { id ->
                if (id == null) {
                    binding.quantityStepper.isEnabled = false
                    binding.basketDialogInStockText.visibility = View.GONE
                } else {
                    newProduct.selectedSizeValue = id
                    updateLengthSizeLabel()
                    refreshState()
                }
            }, {
                if (it != null) {
                    setProduct(it)
                    waistSizeAdapter.updateProduct(it)
                }
            })
            binding.lengthSizeRecycler.adapter = lengthSizeAdapter
            // Rebinds the length list 10 ms after it is attached so it draws with the current
            // selection.
            binding.lengthSizeRecycler.postDelayed(
                { lengthSizeAdapter.notifyDataSetChanged() }, 10
            )
        } else {
            // Each size tap stores the value, refreshes stepper and button, then rewrites the size
            // label.
            sizeAdapter = SizeAdapter(newProduct) {
                newProduct.selectedSizeValue = it
                refreshState()
                updateSizeLabel()
            }
            withNonNullPair(columnCount, newProduct.getSizeVariants()) { columns, productSizes ->
                if ("coast" == "nastygal" && productSizes.first().name.length > 2) {
                    binding.sizeRecycler.layoutManager = GridLayoutManager(activity, (columns * 0.66).toInt())
                }
            }
            binding.sizeRecycler.adapter = sizeAdapter
        }

        // Runs after the adapters are attached so the delayed click finds their first row.
        autoSelectSingleVariantClick()
        // A product with one size hides the size-guide link; this check runs only outside
        // leg-length mode, where sizeAdapter exists.
        sizeAdapter?.let {
            if (it.itemCount == 1) {
                binding.sizeGuideLink.visibility = View.GONE
            }
        }
        refreshState()
    }

    fun initDialog(
        activity: Activity,
        productId: String,
        quantity: Int?,
        isBasket: Boolean,
        isFromProduct: Boolean,
        isWishlist: Boolean
    ) {
        Analytics.createInstance(activity.applicationContext)
            .logMessage("Product Dialog opened")

        dialog = BottomSheetDialog(activity)
        with(AddBasketDialogBinding.inflate(activity.layoutInflater)) {
            binding = this
            view = root
            dialog.setContentView(view)
        }

        binding.sizeGuideLink.setOnClickListener {
            AldabexTracker.trackNavigation(NavigationType.PRODUCT, javaClass.simpleName)
            SizeGuideWebViewActivity.start(activity)
        }
        // Screen width divided by the swatch size, minus 4 (division first). Example: 1080 px wide
        // with 120 px swatches gives 1080 / 120 - 4 = 5 columns. GridLayoutManager rejects a span
        // count below 1, so very narrow screens or large swatches would throw.
        columnCount = view.context.resources.displayMetrics.widthPixels /
            view.resources.getDimensionPixelSize(R.dimen.swatch_size_bottom_sheet) - 4
        binding.colourRecycler.layoutManager = GridLayoutManager(activity, columnCount!!)
        binding.sizeRecycler.layoutManager = GridLayoutManager(activity, columnCount!!)
        binding.lengthSizeRecycler.layoutManager = GridLayoutManager(activity, 3)

        // Progress stays visible until a productFetched state arrives.
        binding.progressLayout.visibility = View.VISIBLE
        binding.quantityStepper.originalQuantity = quantity
        binding.quantityStepper.setBasket(isBasket)
        binding.quantityStepper.setWishlist(isWishlist)
        // Starts the stepper disabled at the given quantity, 0 when null, and installs the stock
        // listener that later enables it.
        setUpQuantityStepper(quantity)

        binding.cancelButton.setOnClickListener {
            closeDialog()
        }
        binding.variationLayout.setOnClickListener {
            closeDialog()
        }
        // Wishlist branch: the main button saves the line, progress shows, and the presenter's
        // request for productId starts; renderWishListState binds the product when given the
        // productFetched state.
        if (isWishlist) {
            wishListPresenter = WishlistAddPresenter(this)
            binding.addToBasketButton.setOnClickListener {
                updateWishListItem(customerProductListItem)
            }
            binding.addToBasketButton.text = activity.getString(R.string.save)
            renderWishListState(WishlistAddRenderModel(WishlistAddRenderModel.State.refreshing))

            wishListPresenter.addToWishlist(activity, productId)
            if ("coast" == "nastygal") {
                binding.quantityText.visibility = View.VISIBLE
                val params: RelativeLayout.LayoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                binding.basketDialogInStockText.layoutParams = params
            }
        } else {
            // Basket branch: the success buttons are wired first, then the presenter is created
            // and asked for the product, whose result returns through render.
            if (isBasket) {
                basketAddToBagSetUp()
                binding.successViewBagButton.setOnClickListener {
                    goToBagScreen()
                }
                binding.successCheckoutButton.setOnClickListener {
                    navigateToCheckoutScreen()
                }
                binding.addToBasketClose.setOnClickListener { closeDialog() }

                basketPresenter = BasketPresenter(activity, this)
                basketPresenter.fetchProduct(productId)
                if ("coast" == "nastygal" && isFromProduct) {
                    binding.cancelButton.visibility = View.GONE
                    binding.quantityText.visibility = View.GONE
                } else {
                    binding.quantityText.visibility = View.VISIBLE
                    val params: RelativeLayout.LayoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                    binding.basketDialogInStockText.layoutParams = params
                }
            }
        }
    }

    private fun navigateToCheckoutScreen() {
        findNavController(activity, R.id.main_content).navigate(R.id.checkout)
    }

    /**
     * Subscribes the customer to an alert for the selected variant. The stored customer id must be
     * present or the !! throws. An empty btnText marks the automatic call from render, which
     * counts the user as email-subscribed; any other text means the form was used, so the checkbox
     * decides. A success of false only restores the button.
     */
    private fun subscribeComingSoon(btnText: String) {
        val compositeDisposable = DisposableManager.getInstance()
        compositeDisposable.add(
            EvtelorFacadeHolder.facadeFor(activity)
                .setScarcityProductSubscriptions(
                    AppPrefs.fromContext(activity).customerId!!,
                    ScarcityProductSubscriptionsBody(product.productSwatchSelectedVariantId)
                )
                .subscribe({ (success) ->
                    binding.notifyMeSubmitButton.isEnabled = true
                    binding.notifyMeSubmitButton.text = btnText
                    if (success) {
                        NotifyConfirmationBottomSheet.showConfirmationModal(activity, false)
                        // Default for the automatic path; the form path overwrites it with the
                        // checkbox state.
                        var isSubscribed = true
                        if (btnText != "") {
                            isSubscribed = binding.notifyMeEmail.isChecked
                        }
                        NotifyMeHelper.setEmailSubscription(activity, isSubscribed)

                        AppPrefs.fromContext(activity).pressedNotifyMe = true
                        // Recording the press lets a later getNotifyMe state subscribe straight
                        // away for a customer who is already email-subscribed.
                        ScarcityNotifications.addSku(product.productSwatchSelectedVariantId)

                        listener!!.onFinished()
                        dialog.dismiss()
                        view.context?.let {
                            Analytics.createInstance(it.applicationContext)
                                .logMessage("User has successfully subscribed to coming soon product ${product.id}")
                        }
                    }
                }) { throwable ->
                    binding.notifyMeSubmitButton.isEnabled = true
                    binding.notifyMeSubmitButton.text = btnText
                    if (throwable is LanvetroClientException) {
                        showClientError(throwable)
                    } else {
                        ErrorDisplay.showErrorDialog(activity, throwable)
                    }
                    view.context?.let {
                        if (throwable != null) {
                            Analytics.createInstance(it.applicationContext).logThrowable(throwable)
                        }
                    }
                },
            tag
        )
    }

    /**
     * Full teardown: cancels or disposes the presenter chosen by isBasket, disposes subscriptions
     * under tag, dismisses and hides the root. The matching presenter must have been created in
     * initDialog, since both are lateinit.
     */
    fun closeDialog() {
        if (isBasket) {
            basketPresenter.cancelRequests()
        } else {
            wishListPresenter.dispose()
        }
        DisposableManager.getInstance().remove(tag)
        dialog.dismiss()
        binding.root.visibility = View.GONE
    }

    /**
     * Throws if called before the product is set by a constructor or bindProduct.
     */
    fun getProduct(): PDPProduct {
        return product
    }

    fun getView(): View {
        return view
    }

    /**
     * Taps the first row of both size lists when the product has exactly one size. The 10 ms delay
     * gives the lists time to create view holders; if none exists yet, the click is skipped.
     */
    private fun autoSelectSingleVariantClick() {
        if (product.getSizeVariants().size == 1) {
            binding.sizeRecycler.postDelayed(
                {
                    val holder = binding.sizeRecycler.findViewHolderForAdapterPosition(0)
                    holder?.itemView?.performClick()
                }, 10
            )
            binding.lengthSizeRecycler.postDelayed(
                {
                    val holder = binding.lengthSizeRecycler.findViewHolderForAdapterPosition(0)
                    holder?.itemView?.performClick()
                }, 10
            )
        }
    }

    /**
     * Resets the stepper to a quantity (null becomes 0), leaves it disabled and installs the stock
     * listener. Basket mode normally follows isBasket.
     */
    private fun setUpQuantityStepper(quantity: Int?) {
        val localQuantity = quantity ?: 0
        when {
            "coast" == "nastygal" ->
                when {
                    isBasket && isFromProduct -> binding.quantityStepper.setBasket(isBasket)
                    else -> binding.quantityStepper.setBasket(false)
                }
            else -> binding.quantityStepper.setBasket(isBasket)
        }
        binding.quantityStepper.quantity = localQuantity
        binding.quantityStepper.isEnabled = false

        // Stock callback: null shows no text, fewer than 10 shows the count (3 formats as "3" into
        // the in-stock string), and 10 or more shows the plain in-stock text. The add button is
        // enabled only for positive stock, and the first positive report enables the stepper and
        // colours the button.
        binding.quantityStepper.setOnStockUpdated {
            binding.basketDialogInStockText.text = when {
                it == null -> ""
                it < 10 -> {
                    String.format(activity.getString(R.string.d_in_stock), it.toString())
                }
                else -> activity.getString(R.string.InStock)
            }
            binding.addToBasketButton.isEnabled = it != null && it > 0
            if (it != null && it > 0 && !binding.quantityStepper.isEnabled) {
                binding.quantityStepper.isEnabled = true
                if (binding.quantityStepper.isEnabled) {
                    binding.addToBasketButton.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.secondaryButton
                        )
                    )
                } else {
                    binding.addToBasketButton.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.disabledButtonBackground
                        )
                    )
                }
            }
        }
    }

    /**
     * A null model is ignored; productFetched requires a non-null product, binds it and then hides
     * progress. Other states change nothing.
     */
    fun renderWishListState(model: WishlistAddRenderModel?) {
        model?.let {
            when (model.state) {
                WishlistAddRenderModel.State.refreshing -> {
                    binding.progressLayout.visibility = View.VISIBLE
                }
                WishlistAddRenderModel.State.productFetched -> {
                    bindProduct(activity, model.product!!)
                    binding.progressLayout.visibility = View.GONE
                }
                else -> {
                    // NO-OP
                }
            }
        }
    }

    /**
     * Needs binding, so call it after construction. bindProduct reads isUpdateMode when it runs,
     * so setting it before the product arrives also hides the cancel button.
     */
    fun setUpdateMode(listener: UpdateListener) {
        isUpdateMode = true
        updateListener = listener
        binding.addToBasketButton.text = activity.getString(R.string.Update_item)
    }

    /**
     * Replaces the shared product without rebinding views; the leg-length adapters use it to hand
     * over a rebuilt product.
     */
    fun setProduct(newProduct: PDPProduct) {
        product = newProduct
    }

    /**
     * Shows the chosen leg length. The last character of the selected variant's name maps to short
     * or regular, and any other character to long. first throws if no variant matches the selected
     * value; with a size but no length value the label is left as it is.
     */
    private fun updateLengthSizeLabel() {
        if (product.selectedSizeValue != null) {
            if (product.selectedLengthSizeValue != null) {
                binding.lengthSizeLabel.text = String.format(
                    "%s %s",
                    activity.getString(R.string.leg_length) + ": ",
                    activity.getString(
                        product.getSizeVariants().first { it.value == product.selectedSizeValue }.name.takeLast(1).let {
                            when (it) {
                                LegLengthSizeAdapter.LegLengthSize.SHORT.size -> R.string.leg_length_short
                                LegLengthSizeAdapter.LegLengthSize.REGULAR.size -> R.string.leg_length_regular
                                else -> R.string.leg_length_long
                            }
                        }
                    )
                )
            }
        } else {
            binding.lengthSizeLabel.text = activity.getString(R.string.leg_length)
        }

        if ("coast" == "nastygal") {
            val str = binding.lengthSizeLabel.text.toString()
            val span = SpannableString(str)
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                if (span.contains(":")) span.indexOf(":") else span.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.lengthSizeLabel.text = span
        }
    }

    /**
     * With a colour id set, shows the colour name capitalised word by word; otherwise the label
     * keeps its previous text.
     */
    private fun updateColourLabel() {
        if (product.selectedColorId != null) {
            val colour = FormatUtils.capitalizeWords(product.colorName, false)
            binding.selectedVariationLabel.text = activity.getString(R.string.Colour_format, colour)
            if ("coast" == "nastygal") {
                val str = binding.selectedVariationLabel.text.toString()
                val span = SpannableString(str)
                span.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    if (span.contains(":")) span.indexOf(":") else span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.selectedVariationLabel.text = span
            }
        }
    }

    /**
     * With a size in waist mode, the variant name minus its last character follows the waist label
     * ("28X" shows "28"); otherwise the size prefix, the word Size and the full name are shown.
     * With no size only the heading is shown. first throws if the selected value matches no
     * variant.
     */
    private fun updateSizeLabel() {
        if (product.selectedSizeValue != null) {
            if (product.selectedWaistSizeValue != null) {
                binding.sizeSelectedLabel.text = String.format(
                    "%s %s",
                    activity.getString(R.string.waist_size) + ": ",
                    product.getSizeVariants().first { it.value == product.selectedSizeValue }.name.dropLast(1)
                )
            } else {
                binding.sizeSelectedLabel.text = String.format(
                    "%s %s %s",
                    AppCache.getAppConfig(activity).size_prefix,
                    activity.getString(R.string.Size),
                    product.getSizeVariants().first { it.value == product.selectedSizeValue }.name
                )
            }
        } else {
            binding.sizeSelectedLabel.text =
                if (hasLegLength) activity.getString(R.string.waist_size) else String.format(
                    "%s %s",
                    AppCache.getAppConfig(activity).size_prefix,
                    activity.getString(R.string.Size)
                )
        }
        if ("coast" == "nastygal") {
            val str = binding.sizeSelectedLabel.text.toString()
            val span = SpannableString(str)
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                if (span.contains(":")) span.indexOf(":") else span.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.sizeSelectedLabel.text = span
        }
    }

    /**
     * When the activity is an Alive, the sheet is shown only while it is alive.
     */
    fun show(): BooProductDialog {
        if (activity is Alive) {
            if ((activity as Alive).isAlive()) {
                dialog.show()
            }
        } else {
            dialog.show()
        }
        // Returns this so construction and showing can be chained.
        return this
    }

    /**
     * An orderable product needs size, colour, an enabled stepper and a quantity above 0. A
     * coming-soon product needs only size and colour, and the button is relabelled for notify-me.
     * The background colour always follows the resulting enabled state.
     */
    fun updateAddButton() {
        if (!product.isComingSoon()) {
            binding.addToBasketButton.isEnabled =
                product.selectedSize != null && product.selectedSwatch != null &&
                binding.quantityStepper.isEnabled && binding.quantityStepper.quantity > 0
        } else {
            binding.addToBasketButton.setText(R.string.notify_me_cta)
            binding.addToBasketButton.isEnabled =
                product.selectedSize != null && product.selectedSwatch != null
        }
        if (binding.addToBasketButton.isEnabled) {
            binding.addToBasketButton.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.secondaryButton
                )
            )
        } else {
            binding.addToBasketButton.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.disabledButtonBackground
                )
            )
        }
    }

    /**
     * The stepper is updated first so updateAddButton sees its current enabled state and quantity;
     * coming-soon products have no stepper variant to set.
     */
    private fun refreshState() {
        if (!product.isComingSoon())
            updateQuantityStepper()
        updateAddButton()
    }

    private fun updateQuantityStepper() {
        binding.quantityStepper.setVariant(product.getSelectedVariant())
    }

    /**
     * The activity must be a HomeActivity or the cast throws.
     */
    private fun goToBagScreen() {
        val navController = findNavController(activity as HomeActivity, R.id.main_content)
        navController.navigate(R.id.nav_item_bag)
        dialog.dismiss()
    }

    /**
     * A null model or state does nothing; each state drives one phase of the sheet.
     */
    override fun render(model: BasketRenderModel?) {
        model?.let { renderModel ->
            renderModel.state?.let {
                when (it) {
                    BasketRenderModel.State.refreshing -> {
                        binding.progressLayout.visibility = View.VISIBLE
                    }
                    // Coming-soon products get the notify login prompt, others the bag prompt.
                    BasketRenderModel.State.loginRequired -> {
                        binding.progressLayout.visibility = View.GONE
                        if (product.isComingSoon()) {
                            LoginPromptDialog().showLoginPrompt(
                                LoginPromptDialog.PromptType.NOTIFY,
                                activity
                            )
                        } else {
                            LoginPromptDialog().showLoginPrompt(
                                LoginPromptDialog.PromptType.BAG,
                                activity
                            )
                        }
                    }
                    BasketRenderModel.State.productFetched -> {
                        binding.progressLayout.visibility = View.GONE
                        bindProduct(activity, renderModel.product!!)
                    }
                    // Shows the success panel and closes it after 4000 ms unless checkout is
                    // tapped. Checkout is first shown only for hazmat baskets; when the threshold
                    // is not -1 it is shown only while product_total is at or below it. Example:
                    // threshold 100 hides it for 120 and shows it for 80. basket and isHazmat must
                    // be non-null.
                    BasketRenderModel.State.addSuccess -> {
                        val stopHandler = Handler()
                        val r = Runnable { closeDialog() }
                        stopHandler.postDelayed(r, 4000)

                        binding.progressLayout.visibility = View.GONE
                        binding.mainContainer.visibility = View.GONE
                        binding.successLayout.visibility = View.VISIBLE
                        binding.successCheckoutButton.visibility =
                            if (renderModel.basket!!.isHazmat!!) View.VISIBLE else View.GONE
                        if (AppCache.getAppConfig(
                                activity
                            ).checkoutThreshold != -1
                        ) {
                            binding.successCheckoutButton.visibility = if (renderModel.basket!!
                                    .product_total > AppCache.getAppConfig(
                                    activity
                                ).checkoutThreshold
                            ) View.GONE else View.VISIBLE
                        }

                        // Checkout cancels the auto-close and hides the close button so the sheet
                        // stays while stock is checked. Success restores the button, dismisses and
                        // opens checkout; failure restores both buttons and shows the error.
                        binding.successCheckoutButton.setOnClickListener {
                            binding.addToBasketClose.visibility = View.INVISIBLE
                            binding.addToBasketClose.isClickable = false
                            stopHandler.removeCallbacks(r)
                            binding.successCheckoutButton.isEnabled = false
                            val existingText = binding.successCheckoutButton.text.toString()
                            binding.successCheckoutButton.setText(R.string.Loading)
                            val compositeDisposable =
                                DisposableManager.getInstance()
                            compositeDisposable.add(
                                EvtelorFacadeHolder.facadeFor(activity).getStockForBag(
                                    activity,
                                    AppPrefs.fromContext(activity).customerId,
                                    AppCache.getAppConfig(
                                        activity
                                    ).stock_warehouse_id
                                ).subscribe(
                                    {
                                        binding.successCheckoutButton.isEnabled = true
                                        binding.successCheckoutButton.text = existingText
                                        dialog.dismiss()
                                        CheckoutActivity.start(activity, false)
                                        view.context?.let {
                                            Analytics.createInstance(it.applicationContext)
                                                .logMessage("Added to bag: ${product.id}")
                                        }
                                    },
                                    {
                                        binding.successCheckoutButton.isEnabled = true
                                        binding.successCheckoutButton.text = existingText
                                        binding.addToBasketClose.visibility = View.VISIBLE
                                        binding.addToBasketClose.isClickable = true
                                        if (it is LanvetroClientException) {
                                            showClientError(it)
                                        } else {
                                            ErrorDisplay.showErrorDialog(activity, it)
                                        }
                                        view.context?.let { c ->
                                            if (it != null) {
                                                Analytics.createInstance(c.applicationContext).logThrowable(it)
                                            }
                                        }
                                    }
                                ),
                                tag
                            )
                        }
                        // Replaces the goToBagScreen handler set in initDialog: after an add,
                        // view-bag notifies the listener and dismisses instead of navigating.
                        binding.successViewBagButton.setOnClickListener {
                            listener!!.onFinished()
                            dialog.dismiss()
                            binding.root.visibility = View.GONE
                            view.context?.let {
                                Analytics.createInstance(it.applicationContext)
                                    .logMessage("Navigate to Cart")
                            }
                        }
                        (activity as? HomeActivity)?.viewModel?.loadBasketCount()
                        binding.animationView.playAnimation()
                        Analytics.createInstance(activity.applicationContext)
                            .sendAddToCartToAnalytics(renderModel.items, renderModel.basket!!.order_total)
                        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
                    }
                    // Customers who pressed notify-me before and are email-subscribed are
                    // subscribed at once. Everyone else gets the form: the checkbox starts at
                    // their email status, and submit is enabled only while it is checked.
                    BasketRenderModel.State.getNotifyMe -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.mainContainer.visibility = View.GONE
                        if (AppPrefs.fromContext(activity).pressedNotifyMe &&
                                renderModel.customer!!.c_isEmailSubscribed
                            ) {
                            subscribeComingSoon("")
                        } else {
                            binding.notifyMeContainer.visibility = View.VISIBLE
                            binding.notifyMeText.setText(R.string.notifyme_preferencemodal_item_available)
                            if (renderModel.customer!!.c_isEmailSubscribed) {
                                binding.notifyMeEmail.isChecked = true
                                binding.notifyMeSubmitButton.isEnabled = true
                                binding.notifyMeSubmitButton.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.secondaryButton
                                    )
                                )
                            } else {
                                binding.notifyMeEmail.isChecked = false
                                binding.notifyMeSubmitButton.isEnabled = false
                                binding.notifyMeSubmitButton.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.disabledButtonBackground
                                    )
                                )
                            }
                            binding.notifyMeEmail.isClickable = true
                            binding.notifyMeEmail.setOnCheckedChangeListener { compoundButton, _ ->
                                if (compoundButton.isChecked) {
                                    compoundButton.isChecked = true
                                    binding.notifyMeSubmitButton.isEnabled = true
                                    binding.notifyMeSubmitButton.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.secondaryButton
                                        )
                                    )
                                } else if (!compoundButton.isChecked) {
                                    compoundButton.isChecked = false
                                    binding.notifyMeSubmitButton.isEnabled = false
                                    binding.notifyMeSubmitButton.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.disabledButtonBackground
                                        )
                                    )
                                }
                            }
                            // Disables submit and shows loading; the saved text goes to
                            // subscribeComingSoon so it can be restored and the checkbox read.
                            binding.notifyMeSubmitButton.setOnClickListener {
                                binding.notifyMeSubmitButton.isEnabled = false
                                val existingText = binding.notifyMeSubmitButton.text.toString()
                                binding.notifyMeSubmitButton.setText(R.string.Loading)
                                subscribeComingSoon(existingText)
                            }
                            binding.notifyMeCancelButton.setOnClickListener {
                                dialog.dismiss()
                            }
                        }

                        binding.animationView.playAnimation()
                    }
                    BasketRenderModel.State.error -> {
                        binding.progressLayout.visibility = View.GONE
                        // Retrying from the error dialog runs the failed request again.
                        BasketErrorDialog(
                            activity,
                            ErrorDisplay.getErrorMessage(activity, renderModel.error)
                        ) { renderModel.retryAction.run() }.show()
                    }
                    else -> {
                        // NO-OP
                    }
                }
            }
        }
    }

    /**
     * Offers OK, or view-bag, which navigates, dismisses both dialogs, closes this sheet and
     * finishes any host that is not HomeActivity.
     */
    override fun showGenericError() {
        binding.progressLayout.visibility = View.GONE
        SimpleDialog(activity)
            .setTitle(R.string.Basket)
            .setMessage(R.string.Its_probably_on_bag_error)
            .setPositiveButton(R.string.generic_dialog_btn_ok, null)
            .setNegativeButton(
                R.string.view_bag
            ) { dialog1, _ ->
                goToBagScreen()
                dialog1.dismiss()
                closeDialog()
                if (activity !is HomeActivity) activity.finish()
            }.show()
    }

    /**
     * e must be non-null; its title and message fill the dialog, the same view-bag action is
     * offered, and the exception is logged.
     */
    override fun showClientError(e: LanvetroClientException?) {
        binding.progressLayout.visibility = View.GONE
        SimpleDialog(activity).setTitle(e!!.title).setMessage(e.message)
            .setPositiveButton(R.string.generic_dialog_btn_ok, null)
            .setNegativeButton(
                R.string.view_bag
            ) { dialog1, _ ->
                goToBagScreen()
                closeDialog()
                dialog1.dismiss()
                if (activity !is HomeActivity) activity.finish()
            }.show()
        view.context?.let {
            Analytics.createInstance(it.applicationContext).logThrowable(e)
        }
    }

    /**
     * Called after a successful notify-me subscription and from the post-add view-bag button.
     */
    interface ProductDialogListener {
        fun onFinished()
    }

    /**
     * Receives the variant id built from the selected size and colour, with the stepper quantity,
     * when the sheet is in update mode.
     */
    interface UpdateListener {
        fun onUpdate(newProductId: String, quantity: Int)
    }

    /**
     * Receives the rebuilt wishlist line, keeping the original id, when Save is tapped.
     */
    interface WishListListener {
        fun onAdd(updatedItem: CustomerProductListItem)
    }
}

/*
 * Builds a premier popup page that either shows the product's long description or lets the user
 * enter a postcode and check premier delivery eligibility. The popup's postcode-lookup flag picks
 * the mode at construction. onAttach then shows the spinner and asks DeliveryPresenter to load the
 * customer, and a postcode that passes the pattern goes to presenter.checkPostcode.
 * showDeliveryOptions, onEligible, showError and updateButtonForStock take the results and drive
 * the popup's action button through setButtonState and setActionButtonEnabled. onEligible swaps
 * the popup for an added-to-bag sheet that leads to checkout or the bag. Rx subscriptions are kept
 * in DisposableManager under TAG and are released, together with the presenter's requests, in
 * onViewRemoved.
 */
package app.premier.eligibility.view

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.evtelor.EvtelorFacadeHolder
import app.common.ActivityUtils
import app.common.ViewHelpers
import app.core.AppCache
import app.core.AppPrefs
import app.core.brand
import com.jakewharton.rxbinding2.widget.RxTextView
import app.databinding.PostcodeEligibilityBinding
import app.dialog.BottomSheetDialog
import app.dialog.SimpleDialog
import app.error.DisposableManager
import app.error.ErrorDisplay
import app.home.nav.HomeNavBus
import com.airbnb.lottie.LottieAnimationView
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class PostcodeEligibilityView(var premierPopupDialog: PremierPopupDialog, product: PDPProduct?): FrameLayout(premierPopupDialog.dialog.context),
    PremierPopupDialog.ActionListener {

    /**
     * Key under which both subscriptions made in this class are registered with DisposableManager,
     * so onViewRemoved can dispose them together.
     */
    val TAG = PostcodeEligibilityView::class.simpleName
    /**
     * Built with this view; onViewRemoved calls cancelRequests on it.
     */
    val presenter: DeliveryPresenter = DeliveryPresenter(this)
    lateinit var binding: PostcodeEligibilityBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = PostcodeEligibilityBinding.inflate(inflater, this, true)
        // Any value of isPostcodeLookupShown other than false opens the lookup form, and false
        // shows only the product text. The lookup button is wired in both cases, though its layout
        // is hidden in description mode.
        if (premierPopupDialog.isPostcodeLookupShown == false) {
            showLongDescription(product)
        } else {
            showPostcodeLookup()
        }
        binding.postcodeLookupButton.setOnClickListener { lookupPostcode() }
    }

    /**
     * Called by the popup as its ActionListener; the spinner shown here is hidden again by
     * showDeliveryOptions, onEligible or showError.
     */
    override fun onAttach() {
        showProgress(true)
        presenter.loadCustomer(ActivityUtils.getActivityFromView(this))
    }

    /**
     * Can run more than once, so the layout manager and divider are added only when absent, which
     * keeps dividers from stacking. Once premier is applied, the input and button stay disabled
     * whatever is typed.
     */
    fun showPostcodeLookup() {
        binding.noPostcodeLookupAsset.visibility = View.GONE
        binding.postcodeLookupLayout.visibility = View.VISIBLE
        binding.postcodeInput.setEnabled(premierPopupDialog.isPremierApplied().not())
        binding.postcodeLookupButton.setEnabled(premierPopupDialog.isPremierApplied().not())
        val postcodeNotEmpty = observePostcodeInput(binding.postcodeInput)
        // Enables lookup only while the field holds text and premier is not yet applied. For
        // example, typing and then clearing the field disables the button 300 ms after the last
        // change.
        DisposableManager.getInstance().add(postcodeNotEmpty.subscribe(Consumer<Boolean> { notEmpty ->
            binding.postcodeLookupButton.setEnabled(notEmpty && premierPopupDialog.isPremierApplied().not())
        }), TAG!!)

        if (binding.deliveryRecycler.layoutManager == null) {
            binding.deliveryRecycler.isNestedScrollingEnabled = false
            binding.deliveryRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        if (binding.deliveryRecycler.itemDecorationCount == 0) {
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.delivery_section_divider)!!)
            binding.deliveryRecycler.addItemDecoration(dividerItemDecoration)
        }
        val addToBag = context.getString(R.string.premier_add_to_bag)
        // Starts the popup's main button disabled with the add-to-bag label; updateButtonForStock
        // is what can enable it.
        updateButton(false, addToBag)
        // Upper-cases typed letters, which the postcode pattern needs because its letter classes
        // hold capitals only.
        binding.postcodeInput.filters = Array<InputFilter>(1) { InputFilter.AllCaps() }

        // don't pre-fill in the eligibility results
        if (premierPopupDialog.isPremierApplied().not()) {
            binding.postcodeInput.setText(AppPrefs.fromContext(context).getPremierEligibilityPostcode())
        }
    }

    fun showLongDescription(product: PDPProduct?) {
        binding.noPostcodeLookupAsset.visibility = View.VISIBLE
        binding.postcodeLookupLayout.visibility = View.GONE
        val result = ContentAssetResult()
        result.c_body = product?.long_description
        binding.noPostcodeLookupAsset.applyAssetNoRefresh(result, object: ViewHelpers.OnLinkClickListener {
            override fun onLinkClick(url: String) {
                ViewHelpers.openUrl(url, context)
            }
        }, null)
    }

    /**
     * Maps each text change to true for any non-empty text, so a single space already counts as
     * input.
     */
    private object NonEmptyTextPredicate: Function<CharSequence, Boolean> {
        override fun apply(text: CharSequence): Boolean {
            return text != null && text.toString().length > 0
        }
    }

    /**
     * textChanges emits the current text on subscribe, so the button state is first set 300 ms
     * after subscribing. debounce emits on RxJava's computation scheduler by default, hence
     * observeOn to touch views on the main thread.
     */
    private fun observePostcodeInput(input: TextInputEditText): Observable<Boolean> {
        return RxTextView.textChanges(input)
            .map(NonEmptyTextPredicate)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Does nothing, and shows no message, when the text fails the pattern. The pattern allows zero
     * to two spaces between the two parts and capitals only. For example, AB1 2DE passes, while
     * AB1 2CD fails because C is not allowed in the last two letters.
     */
    private fun lookupPostcode() {
        if (binding.postcodeInput.text != null) {
            val postcode = binding.postcodeInput.text.toString()
            // UK postcode format
            if (postcode.matches("^([A-PR-UWYZ0-9][A-HK-Y0-9][AEHMNPRTVXY0-9]?[ABEHMNPRVWXY0-9]? {0,2}[0-9][ABD-HJLN-UW-Z]{2}|GIR 0AA)\$".toRegex())) {
                showProgress(true)
                ViewHelpers.hideSoftKeyboard(context, this)
                presenter.checkPostcode(context, binding.postcodeInput.text.toString())
            }
        }
    }

    /**
     * Hides the spinner, reveals the result title and gives the recycler a fresh adapter for the
     * model's sections; showFilled is passed straight to DeliveryAdapter.
     */
    fun showDeliveryOptions(deliveryModel: DeliveryModel, showFilled: Boolean) {
        showProgress(false)
        binding.eligibilityResultTitle.visibility = View.VISIBLE
        binding.deliveryRecycler.adapter = DeliveryAdapter(deliveryModel.sections, null, false, showFilled)
    }

    /**
     * Leaves the popup's action button disabled, then replaces the popup with the added-to-bag
     * sheet.
     */
    fun onEligible() {
        showProgress(false)
        setDialogLoading(true)
        showAddedToBagDialog()
    }

    /**
     * Also disables the popup's action button, then shows the message, which may be null, in a
     * simple error dialog.
     */
    fun showError(error: String?) {
        showProgress(false)
        setDialogLoading(true)
        val dialog = SimpleDialog(context)
            .setTitle(R.string.generic_dialog_title_error)
            .setMessage(error)
        dialog.show()
    }

    fun showProgress(shown: Boolean) {
        binding.progressLayout.progress.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Closes the sheet and, on a later main-thread pass via post, navigates to the bag
     * destination. Activities other than HomeActivity only get the sheet closed.
     */
    private class ViewBagClickListener(private val dialog: BottomSheetDialog, private val activity: Activity): View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.hideSheet()
            dialog.contentView.post {
                if (activity is HomeActivity) {
                    Navigation.findNavController(
                        activity, R.id.main_content).navigate(R.id.nav_item_bag)
                }
            }
        }
    }

    /**
     * Hides the premier popup first, then shows a bottom sheet labelled with the brand, plays its
     * animation and posts a basket update on HomeNavBus.
     */
    private fun showAddedToBagDialog() {
        premierPopupDialog.hideSheet()
        val activity = ActivityUtils.getActivityFromView(this)
        val dialog = BottomSheetDialog(activity, R.layout.dialog_add_basket_added, R.style.AppTheme)
        val productLabel = dialog.contentView.findViewById<TextView>(R.id.success_product_label)
        productLabel.text = brand
        dialog.show()

        val button = dialog.contentView.findViewById<Button>(R.id.success_checkout_button)
        button.setOnClickListener {
            dialog.hideSheet()

            // Runs after the hide call has been handled. The button is disabled and shows the
            // loading text while bag stock is checked for the stored customer id and the
            // configured warehouse.
            dialog.contentView.post {
                button.isEnabled = false
                val text = button.text.toString()
                button.setText(R.string.Loading)
                // The stock call only signals completion or error. On completion the label is
                // restored and checkout starts; on error the label is restored and an error dialog
                // appears, while the sheet stays hidden. The subscription is registered under TAG.
                DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(activity)
                    .getStockForBag(activity, AppPrefs.fromContext(activity).customerId, AppCache.getAppConfig(activity).stock_warehouse_id)
                    .subscribe(
                        object: Action {
                            override fun run() {
                                button.isEnabled = true
                                button.text = text
                                dialog.hideSheet()
                                CheckoutActivity.start(activity, false)
                            }
                        }, object: Consumer<Throwable> {
                            override fun accept(error: Throwable?) {
                                button.isEnabled = true
                                button.text = text
                                ErrorDisplay.showErrorDialog(activity, error)
                            }
                        }), TAG!!)
            }
        }

        val viewBag = dialog.contentView.findViewById<View>(R.id.success_view_bag_button)
        viewBag.setOnClickListener(ViewBagClickListener(dialog, activity))

        val lottieAnimationView =
            dialog.contentView.findViewById<LottieAnimationView>(R.id.animation_view)
        lottieAnimationView.playAnimation()

        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
    }

    /**
     * True gives an enabled add-to-bag button; false gives a disabled not-available one.
     */
    fun updateButtonForStock(isAvailable: Boolean) {
        val addToBag = context.getString(if (isAvailable) R.string.premier_add_to_bag else R.string.Premier_not_available)
        updateButton(isAvailable, addToBag)
    }

    /**
     * Passing true disables the popup's action button, and false enables it.
     */
    fun setDialogLoading(isLoading: Boolean) {
        premierPopupDialog.setActionButtonEnabled(!isLoading)
    }

    /**
     * Open, so subclasses can replace how the enabled state and label reach the popup.
     */
    open fun updateButton(isEnable: Boolean, buttonText: String) {
        premierPopupDialog.setButtonState(isEnable, buttonText)
    }

    /**
     * Runs whenever a child is removed from this layout; it disposes every subscription under TAG
     * and calls presenter.cancelRequests.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        DisposableManager.getInstance().remove(TAG!!)
        presenter.cancelRequests()
    }

}

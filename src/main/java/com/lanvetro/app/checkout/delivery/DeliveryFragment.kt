/*
 * Runs the delivery step of checkout. It holds one of two exclusive choices, a home delivery
 * address in selectedAddress or a collection point in clickCollectLocation, and sends that choice
 * to DeliveryPresenter, which replies through renderModel and the DeliveryView callbacks. Basket
 * and customer data come from AppSessionStore and flow through updateCheckoutState, which picks an
 * address, asks the presenter to save it and load shipping methods, then redraws the overview or
 * form and the footer's payment button. The view is set up in onCreateView, gets its data from
 * onViewCreated, and is torn down in onDestroyView, which also clears both choices.
 */
package com.lanvetro.app.checkout.delivery

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.AppPrefs
import app.checkout.payment.AppSessionStore
import app.checkout.clickcollect.ClickCollectUtils
import app.checkout.delivery.DeliveryPresenter
import app.checkout.delivery.DeliveryView
import app.payments.googlepay.GooglePayHelper
import app.common.BooleanCallback2
import app.common.FormatUtils
import app.common.PhoneNumberStore
import app.common.ViewHelpers
import app.ui.base.BaseMvpFragment
import app.databinding.FragmentCheckoutDeliveryBinding
import app.cache.customer.CustomerCache
import app.error.ErrorDisplay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.address.FindAddressActivity
import com.lanvetro.app.checkout.clickAndCollect.ui.view.ClickAndCollectActivity
import com.lanvetro.app.checkout.delivery.DeliveryRenderModel.State
import com.lanvetro.app.checkout.delivery.views.AddressOverviewView
import com.lanvetro.app.checkout.views.OverviewFooter
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.checkLocationPermission
import com.lanvetro.app.utils.saveLocationConsent
import com.lanvetro.app.utils.showPermanentlyDeniedDialog
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectAddress
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout

import app.logging.CrashReporter as ErrorLogger

import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the presenter's view, as a BooleanCallback2 whose onChanged opens the collection map,
 * and as the EasyPermissions callback target for the location request made before that map opens.
 */
class DeliveryFragment : BaseMvpFragment<DeliveryView, DeliveryPresenter>(), DeliveryView,
    BooleanCallback2, EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreateView and nulled in onDestroyView; the binding getter below uses !!, so it may
     * only be read between those two calls.
     */
    private var _binding: FragmentCheckoutDeliveryBinding? = null
    private var deliveryOptionsAdapter: DeliveryOptionsAdapter? = null
    /**
     * Holds the basket subscription and the address-book loads; cleared in onDestroyView before
     * the binding is released, so their callbacks stop reaching the views.
     */
    private val disposables = CompositeDisposable()
    /**
     * selectedAddress and clickCollectLocation are exclusive: setDeliveryAddress and
     * setClickCollectLocation each null the other, and direct assignments to selectedAddress
     * elsewhere happen only while clickCollectLocation is null, so at most one is set.
     */
    private var selectedAddress: OrderAddress? = null
    private var clickCollectLocation: ClickCollectLocation? = null
    private var addressChangeListener: AddressOverviewView.AddressChangeListener? = null
    private val binding get() = _binding!!
    /**
     * Stays false until the Google Pay readiness check in onViewCreated succeeds; every footer
     * button update passes it on.
     */
    private var googlePayAvailable: Boolean = false

    companion object {
        val TAG = DeliveryFragment::class.java.simpleName
    }

    /**
     * Ignores the flag and opens the collection map for a result each time it is called.
     */
    override fun onChanged(selected: Boolean) {
        ClickAndCollectActivity.startForResult(this)
    }

    /**
     * The lambda handed to the alert falls back to home delivery: it restores the address that
     * saveDeliveryAddress stored in AppPrefs when the collect tab was picked, shows the empty form
     * if the customer has no saved addresses, then rebuilds the checkout state.
     */
    override fun showNoCollectSuppliers() {
        ErrorDisplay.showAlertDialog(context, null,
                getString(R.string.Sorrythere_was_an_issue_updating_the_shipping_address_please_try_again_later),
                null, {
            context?.let {
                val customer = AppSessionStore.getInstance().getCustomer(it)
                val address = AppPrefs.fromContext(it).getClickCollectAddress()

                // setDeliveryAddress also nulls clickCollectLocation, so the failed collection
                // choice is dropped before the state is rebuilt.
                setDeliveryAddress(address)
                if (customer?.addresses.isNullOrEmpty()) {
                    showNoDeliveryAddress()
                }

                updateCheckoutState()
            }
        }, true)
    }

    /**
     * Request code 2199 is matched in onActivityResult, which reads the chosen address id and
     * loads that address.
     */
    fun openAddressBook(addressId: String) {
        startActivityForResult(ProfileSectionHolderActivity.createIntentWithPayload(requireContext(), "address_book_select", addressId), 2199)
    }

    /**
     * Checks the code locally before any network call. An empty code shows the invalid-code
     * message. A code already on the basket shows the duplicate message with the code filled into
     * its template. Otherwise the old message is cleared and the presenter applies the coupon,
     * answering through showCouponApplied or showCouponError.
     */
    fun applyPromoCode() {
        activity?.let { ViewHelpers.hideKeyboard(it, it.findViewById<View>(android.R.id.content)) }

        val code = binding.promoCodeInput.text.toString()
        if (code.isEmpty()) {
            val msg = getString(R.string.Please_enter_a_valid_code)
            showPromoMessage(msg, false)
        } else if (AppSessionStore.getInstance().getBasket(context).hasCoupon(code)) {
            val template = getString(R.string.coupon_code_duplicate)
            val msg = String.format(template, code)
            showPromoMessage(msg, false)
        } else {
            clearErrors()
            presenter.applyCoupon(requireContext(), code)
        }
    }

    /**
     * Rebuilds a collection point from the basket. The supplier comes from the shipping method, or
     * is empty when there is none, and the pickup id comes from the shipping address. address1
     * holds the location description and address2 the street. With no shipping address the
     * location carries an empty ClickCollectAddress.
     */
    private fun toClickCollectLocation(basket: Basket): ClickCollectLocation {
        val shippingAddress = basket.shippingAddress

        val clickCollectLocation = ClickCollectLocation()
        clickCollectLocation.supplier = basket.shippingMethod?.supplier ?: ""
        clickCollectLocation.pudoLocationId = shippingAddress?.c_pickupLocationId

        val clickCollectAddress = ClickCollectAddress()

        shippingAddress?.let {
            clickCollectLocation.description = it.address1
            clickCollectAddress.street = it.address2
            clickCollectAddress.city = it.city
            clickCollectAddress.countryCode = it.country_code
            clickCollectAddress.postCode = it.postal_code
            clickCollectAddress.stateCode = it.state_code
        }

        clickCollectLocation.address = clickCollectAddress
        return clickCollectLocation
    }

    /**
     * Acts only when the basket has a shipping method. It marks that method in the list, refreshes
     * the totals, and re-enables the list that the adapter's click handler disabled while the
     * change was being saved.
     */
    override fun showSelectedShipping(basket: Basket) {
        if (basket.shippingMethod != null) {
            deliveryOptionsAdapter!!.selectMethod(basket.shippingMethod!!)
            binding.overviewFooter.updateTotals(basket, isDeliveryAddressSelected(), null, googlePayAvailable)
            setDeliveryOptionsEnabled(true)
        }
    }

    /**
     * On a change request from the overview in home delivery mode, it opens the address book if
     * the customer has a default address, otherwise it switches to the manual form. In collection
     * mode it reopens the map through the permission check. It must run before
     * showAddressOverview, which reads the listener with !!.
     */
    private fun initAddressChangeListener() {
        addressChangeListener = object : AddressOverviewView.AddressChangeListener {
            override fun onAddressSelected(addressId: String) {
                if (selectedAddress != null) {
                    val customer = AppSessionStore.getInstance().getCustomer(context)
                    if (customer.defaultAddress == null) {
                        setDeliveryAddress(null)
                        showNoDeliveryAddress()
                    } else {
                        openAddressBook(addressId)
                    }
                } else if (clickCollectLocation != null) {
                    requestLocationPermissionForMap()
                }
            }
        }
    }

    /**
     * Stores the location consent, then opens the map; the request code is not checked.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        context?.let {
            saveLocationConsent(it, true)
        }
        ClickAndCollectActivity.startForResult(this)
    }

    /**
     * A country change clears every field before saving (saveForm true), because the old fields
     * may not fit the new country; a state change keeps them.
     */
    private fun configureAddressInputListeners() {
        binding.addressForm.onCountryChanged = {
            saveAddressFromFormState(saveForm = true)
        }

        binding.addressForm.onStateChanged = {
            saveAddressFromFormState(saveForm = false)
        }

        // Request code 1 is matched in onActivityResult, which reads the chosen OrderAddress from
        // the result extras.
        binding.addressForm.onStartMapActivity = {
            // Open the address finder for the selected country
            val findAddressIntent = Intent(activity, FindAddressActivity::class.java)
            findAddressIntent.putExtra("com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE", binding.addressForm.getSelectedCountryCode())
            findAddressIntent.putExtra("COUNTRY_SELECTED_EXTRA", binding.addressForm.findViewById<LanvetroValidationEditText>(R.id.country_input_edit_text).text.toString())

            startActivityForResult(findAddressIntent, 1)
        }

        // Each edit in the form re-evaluates whether the payment button can be enabled.
        binding.addressForm.onAddressChanged = {
            binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), googlePayAvailable)
        }
    }

    private fun setupBagOverview() {
        if (activity is CheckoutActivity) {
            // Only set when the host is CheckoutActivity; any other host leaves the bag overview
            // flag at its default.
            binding.bagOverview.comingFromBagFragment = (activity as CheckoutActivity).isComingFromBag
        }
    }

    private fun configureDeliveryMethods() {
        binding.deliveryOptionsRecycler.setHasFixedSize(true)
        binding.deliveryOptionsRecycler.addItemDecoration(object: DividerItemDecoration(requireContext(), RecyclerView.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The last row gets an empty offset rect, so it reserves no divider space; with
                // three methods, only rows 0 and 1 get the divider offset.
                if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })
        // Ignored when no basket exists. Otherwise the list is disabled until the basket emits
        // again and showSelectedShipping enables it, which blocks a second pick while the first is
        // being saved.
        deliveryOptionsAdapter = DeliveryOptionsAdapter { method: ShippingMethod ->
            if (AppSessionStore.getInstance().hasBasket()) {
                setDeliveryOptionsEnabled(false)
                presenter.selectShippingMethod(context, AppSessionStore.getInstance().getBasket(context), method)
            }
        }
        // Stable ids let the RecyclerView keep row identity when updateOptions replaces the list.
        deliveryOptionsAdapter!!.setHasStableIds(true)
        with(binding.deliveryOptionsRecycler) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = deliveryOptionsAdapter
        }
    }

    /**
     * Setting the text to null fires the promo text watcher with empty text, which disables the
     * apply button again.
     */
    override fun showCouponApplied(code: String, message: String) {
        hideProgress()
        showPromoMessage(message, true)
        binding.promoCodeInput.setText(null)
        binding.promoCodeInput.clearFocus()
    }

    override fun showCouponError(message: String) {
        hideProgress()
        showPromoMessage(message, false)
    }

    override fun showCouponRemoved() {
        clearErrors()
    }

    private fun setupPromoCodeInput() {
        // Force the promo code input to be left-to-right and all input to be uppercase.
        binding.promoCodeInput.textDirection = View.TEXT_DIRECTION_LTR
        // Assigning the array replaces any filters the field already had.
        binding.promoCodeInput.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    override fun clearErrors() {
        binding.promoCodeMessage.visibility = View.GONE
    }

    /**
     * Gives each tab a custom view; the first tab starts bold and without its divider. The
     * selection listener reloads the default address only when the delivery tab is chosen with no
     * address set. It opens the map only when the collect tab is chosen with no location set,
     * first saving the current address so showNoCollectSuppliers can restore it.
     */
    private fun setupTabs() {
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)!!
            val tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, binding.tabLayout, false) as RelativeLayout
            val title = tabView.findViewById<TextView>(R.id.tab_title)

            if (i == 0) {
                tabView.findViewById<View>(R.id.divider).visibility = View.GONE
                title.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
            }

            title.text = tab.text
            tab.customView = tabView
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0 && selectedAddress == null) {
                    /** DELIVERY TAB CLICKED **/
                    clearAndLoadHomeDelivery()
                } else if (tab.position == 1 && clickCollectLocation == null) {
                    /** COLLECT TAB CLICKED **/
                    requestLocationPermissionForMap()
                    saveDeliveryAddress()
                }
                ViewHelpers.setTabTypeface(binding.tabLayout, tab, bold = true)

                val selectedTabView = (binding.tabLayout.getTabAt(tab.position)?.customView?.findViewById(R.id.tab_title) as TextView?)
                // The helper above and this call both set bold, one on the tab and one on the
                // custom title view.
                selectedTabView?.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)

                // AnalyticsTracker: Delivery Methods Tab Selected
                context?.let {
                    Analytics.createInstance(it.applicationContext).logMessage("Delivery Methods Tab selected: ${tab.text}")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                ViewHelpers.setTabTypeface(binding.tabLayout, tab, bold = false)

                val unSelectedTabView = (binding.tabLayout.getTabAt(tab.position)?.customView?.findViewById(R.id.tab_title) as TextView?)
                unSelectedTabView?.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        context?.let {
            // With maps off, the collect tab is removed and the tab bar hidden; selectDeliveryTab
            // then gets null for index 1 and does nothing.
            if (!ClickCollectUtils.isMapsEnabled(it)) {
                binding.tabLayout.removeTabAt(1)
                binding.tabLayout.visibility = View.GONE
            } else {
                binding.tabLayout.visibility = View.VISIBLE
            }
        }
    }

    // Does nothing when a delivery address or a collection point is already set
    private fun chooseAddressFromBasket(basket: Basket?) {
        if (clickCollectLocation != null || selectedAddress != null) {
            return
        }
        // Only CLICK_AND_COLLECT rebuilds a collection point; any other type, including a null
        // type, uses the shipping address. With no basket or no method,
        // setClickCollectLocation(null) clears both choices.
        if (basket != null && basket.shippingMethod != null) {
            when (basket.shippingMethod?.typeOfDelivery) {
                ShippingMethod.TypeOfDelivery.NORMAL_DELIVERY -> {
                    setDeliveryAddress(basket.shippingAddress)
                }
                ShippingMethod.TypeOfDelivery.CLICK_AND_COLLECT -> {
                    setClickCollectLocation(toClickCollectLocation(basket))
                }
                else -> {
                    setDeliveryAddress(basket.shippingAddress)
                }
            }
        } else {
            setClickCollectLocation(null)
        }
    }

    /**
     * Only logs; under RxJava an error ends the basket subscription, so later basket changes are
     * not shown.
     */
    private val BasketErrorHandler: Consumer<Throwable> = Consumer<Throwable> { e -> ErrorLogger.logError(e) }

    override fun createPresenter(): DeliveryPresenter {
        return DeliveryPresenter()
    }

    /**
     * A phone typed in the overview wins; otherwise the basket's shipping phone is used, and an
     * empty string if that is null too.
     */
    private fun resolvePhoneNumber() : String {
        return if (binding.deliveryAddressOverview.phoneNumber.isEmpty()) {
            AppSessionStore.getInstance().getBasket(context).getPhoneFromShippingAddress() ?: ""
        } else {
            binding.deliveryAddressOverview.phoneNumber
        }
    }

    /**
     * Rebuilds the whole delivery state from the session. A missing basket or customer finishes
     * the activity. Otherwise it picks the address to show, sends it to the presenter, requests
     * shipping methods for the current choice, and redraws the overview and the payment button.
     */
    private fun updateCheckoutState() {
        val basket = AppSessionStore.getInstance().getBasket(context)
        val customer = AppSessionStore.getInstance().getCustomer(context)
        if (basket == null || customer == null) {
            activity?.finish()
            return
        }

        val customerAddresses = customer.addresses
        val basketAddress = basket.shippingAddress
        // With no saved customer addresses and no basket address carrying a country, the form's
        // current contents are sent as the address, and the method returns before loading shipping
        // methods.
        if ((customerAddresses == null || customerAddresses.isEmpty()) &&
                (basketAddress == null || basketAddress.country_code == null)) {
            // No customer addresses and no country-set address in the basket
            // => User has not yet set a country for delivery
            presenter.selectAddress(context, customer,
                    CustomerAddress().fromOrderAddress(binding.addressForm.getOrderAddressForDeliveryFragment()),
                    null,
                    false,
                    null,
                    true
            )
            return
        }

        // This has an effect only when neither choice is set yet.
        chooseAddressFromBasket(basket)

        // If no address is selected
        if (selectedAddress == null && clickCollectLocation == null) {
            selectedAddress = basket.shippingAddress
        }

        var customerAddressToShow: CustomerAddress? = null

        // If the default or basket address is currently selected or click-and-collect is not,
        //  overwrite what the user has currently typed into the address input form
        if (selectedAddress != null || clickCollectLocation == null) {
            // With no selected address, the form contents are converted instead; a null conversion
            // falls back to the customer's default address.
            customerAddressToShow = CustomerAddress().fromOrderAddress(
                    selectedAddress ?: binding.addressForm.getOrderAddressForDeliveryFragment())
            if (customerAddressToShow == null) {
                customerAddressToShow = customer.defaultAddress
            }
            // On first load, fall back to the customer's default address
            // when no valid delivery address has been entered
            if (firstLoad) {
                // Cleared here, and not reset in onDestroyView, so the default address can
                // override an invalid form only once for each fragment instance.
                firstLoad = false
                if (!isDeliveryAddressSelected() && customer.defaultAddress != null) {
                    customerAddressToShow = customer.defaultAddress
                }
            }
            // Converts back so that selectedAddress matches the address about to be shown.
            if (selectedAddress == null && customerAddressToShow != null) {
                selectedAddress = OrderAddress().fromCustomerAddress(customerAddressToShow)
            }
        }


        // If we have chosen click and collect or have loaded a valid delivery address
        if (customerAddressToShow != null || clickCollectLocation != null) {
            // selectedAddress can only be null here in collection mode, so the resolved phone is
            // sent only for collection and home delivery sends an empty string.
            presenter.selectAddress(context, customer, customerAddressToShow, clickCollectLocation, hasVisibleAddressForm(), if (selectedAddress == null) {resolvePhoneNumber()} else "", true)
        }

        // Always request shipping methods
        presenter.loadShippingMethods(context, basket, selectedAddress, clickCollectLocation)

        //Update UI
        updateAddressOverview(customer, customerAddressToShow)
        binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), googlePayAvailable)
    }

    /**
     * The presenter answers with the gotCustomer state, which renderModel routes to
     * updateCheckoutState.
     */
    fun fetchInitialAddress() {
        if (selectedAddress == null && clickCollectLocation == null) // Only load when no address is set yet
            presenter.loadCustomer(context)
    }

    /**
     * True only when a usable address exists and the adapter holds a selected method; an address
     * without a method gives false.
     */
    private fun hasSelectedShippingMethod(): Boolean {
        return if (isDeliveryAddressSelected()) {
            if (deliveryOptionsAdapter?.selectedMethod != null) {
                return true
            }

            false
        } else {
            false
        }
    }

    /**
     * Dispatches presenter states. Unknown states are only logged.
     */
    override fun renderModel(renderModel: DeliveryRenderModel) {
        when (renderModel.state) {
            State.refreshing -> showProgress()
            State.refreshingDone -> hideProgress()
            State.gotShippingMethods -> {
                binding.noAddressLabel.visibility = View.GONE
                binding.deliveryOptionsRecycler.visibility = View.VISIBLE
                // The server's applicable methods are filtered against the current address or
                // collection point before the adapter shows them.
                deliveryOptionsAdapter!!.updateOptions(renderModel.shippingMethodResult.defaultShippingMethodId,
                        renderModel.shippingMethodResult.applicableShippingMethods
                                .let { ClickCollectUtils.filterShippingMethods(it, selectedAddress, clickCollectLocation) })
            }
            State.error -> showError(renderModel.errorCause, renderModel.retryAction)
            State.deliveryAddressAdded -> {
                // Adopts the saved address, or else the collection point, from the model; if the
                // model carries neither, the current choice stays.
                val deliveryAddress = renderModel.deliveryAddress
                if (deliveryAddress != null) {
                    setDeliveryAddress(deliveryAddress)
                } else {
                    val clickAndCollectLocation = renderModel.clickCollectLocation
                    if (clickAndCollectLocation != null) {
                        setClickCollectLocation(clickAndCollectLocation)
                    }
                }
                val customer = AppSessionStore.getInstance().getCustomer(context)
                var local: CustomerAddress? = null
                if (selectedAddress != null) {
                    selectedAddress!!.apply {
                        phone = formatPhoneNumber(phone)
                    }
                    local = CustomerAddress().fromOrderAddress(selectedAddress)
                    // If conversion yields null, the customer's address with the same id is used,
                    // or their first address.
                    if (local == null) {
                        local = customer.getAddressByIdOrFirst(selectedAddress!!.id)
                    }
                    binding.addressForm.populateChosenAddress(selectedAddress!!)
                }

                updateAddressOverview(customer, local)

                // Progress is hidden here only when the model flags a default address.
                if (renderModel.isDefaultAddress) {
                    hideProgress()
                }
            }
            State.gotCustomer -> updateCheckoutState()
            else -> ErrorLogger.log("Unknown render state: ${renderModel.state}")
        }
    }

    /**
     * Any collection point counts as selected; home delivery counts only while the form validates,
     * even if the overview is the view on screen.
     */
    private fun isDeliveryAddressSelected(): Boolean {
        return clickCollectLocation != null || binding.addressForm.isFormValid()
    }

    private fun setupGlobalCheckoutView() {
        binding.deliveryContentAsset.loadSlot("app-checkout-global")
    }

    /**
     * Both subscribe and observe run on the main thread, because each emission updates views. Each
     * basket rebuilds the coupon buttons, marks the shipping method and refreshes the totals.
     */
    private fun subscribeToBasket() {
        disposables.add(AppSessionStore.getInstance().basketObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Basket> {
                     override fun accept(basket: Basket) {
                        showBasket(basket)
                        showSelectedShipping(basket)

                        binding.overviewFooter.updateTotals(basket, false, null, googlePayAvailable)
                    }
                }, BasketErrorHandler))

    }

    /**
     * True until updateCheckoutState first passes through its address block.
     */
    private var firstLoad = true

    /**
     * Non-empty text enables the button at full alpha and attaches the click handler. Empty text
     * disables it at half alpha and removes the handler, so a stale click cannot apply an empty
     * code. A null Editable leaves the button unchanged.
     */
    private fun addPromoTextWatcher() {
        binding.promoCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (!s.isEmpty()) {
                        binding.applyPromoButton.isEnabled = true
                        binding.applyPromoButton.alpha = 1.0f
                        binding.applyPromoButton.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                applyPromoCode()
                            }
                        })
                    } else {
                        binding.applyPromoButton.isEnabled = false
                        binding.applyPromoButton.alpha = 0.5f
                        binding.applyPromoButton.setOnClickListener(null)
                    }
                }
            }
        })
    }

    /**
     * A visible form takes priority over selectedAddress. The result, which can be null, is stored
     * in AppPrefs for showNoCollectSuppliers to restore.
     */
    private fun saveDeliveryAddress() {
        val address =
                if (binding.addressForm.visibility == View.VISIBLE) {
                    OrderAddress().fromCustomerAddress(binding.addressForm.buildCustomerAddress(false))
                } else {
                    selectedAddress
                }

        context?.let {
            AppPrefs.fromContext(it).setClickCollectAddress(address)
        }
    }

    // Loads the customer's default address, if any, as the delivery address
    fun loadDefaultAddress() {
        val customer = AppSessionStore.getInstance().getCustomer(context)
        val defaultAddress = customer.defaultAddress
        // With no default address, null is passed on, and applyAddressAndRefresh then shows the
        // empty form.
        val defaultOrderAddress = if (defaultAddress == null) null else OrderAddress().fromCustomerAddress(defaultAddress)
        applyAddressAndRefresh(defaultOrderAddress)
    }


    private fun hideProgress() {
        if (activity is CheckoutActivity)
            (activity as CheckoutActivity).hideLoading()
    }

    /**
     * Progress is shown in every case, but the rest runs only when the session holds a customer.
     */
    private fun applyAddressAndRefresh(address: OrderAddress?) {
        showProgress()
        if (AppSessionStore.getInstance().hasCustomer()) {
            // Mark the view as refreshing.
            renderModel(DeliveryRenderModel(State.refreshing))
            if (address == null) showNoDeliveryAddress()
            else setDeliveryAddress(address)

            updateCheckoutState()
        }
    }

    /**
     * The counterpart of setDeliveryAddress; each setter clears the other choice.
     */
    private fun setClickCollectLocation(clickCollectLocation: ClickCollectLocation?) {
        this.clickCollectLocation = clickCollectLocation
        this.selectedAddress = null
    }

    /**
     * Only a store for which isMENA() is true reformats the phone: it puts the plus sign at the
     * end in right-to-left layouts and at the start otherwise, and a null formatter result becomes
     * an empty string. Other stores return the phone unchanged, including null.
     */
    private fun formatPhoneNumber(phone: String?): String? {
        // make the formatting locale sensitive
        val repo = SettingsRepo(requireContext())
        return if (repo.store.isMENA()) {
            val rtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            return if (rtl) PhoneNumberStore.formatTrailingPlus(phone) ?: ""  else PhoneNumberStore.formatLeadingPlus(phone) ?: ""
        }
        else phone
    }

    /**
     * Only a permanent denial gets a dialog; a plain denial does nothing, and the collect tab
     * stays selected.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermanentlyDeniedDialog(requireActivity())
        }
    }

    private fun setDeliveryAddress(deliveryAddress: OrderAddress?) {
        this.clickCollectLocation = null
        this.selectedAddress = deliveryAddress
    }

    /**
     * Runs on each resume, resetting the apply button to disabled at half alpha until the watcher
     * sees text.
     */
    private fun initPromoSection() {
        binding.applyPromoButton.isEnabled = false
        binding.applyPromoButton.alpha = 0.5f
        addPromoTextWatcher()
    }

    /**
     * Chooses between the form and the overview. In collection mode with no address given, an
     * address is first built from the location, customer and typed phone. The form is shown for an
     * unusable address, or for home delivery with no address or an invalid form. Otherwise the
     * overview is shown.
     */
    fun updateAddressOverview(customer: Customer?, customerAddress: CustomerAddress?) {
        if (this@DeliveryFragment.context == null) {
            return
        }
        var customerAddress = customerAddress

        if (customerAddress == null && clickCollectLocation != null) {
            val orderAddress = OrderAddress()
                    .fromClickAndCollectLocation(customer!!, clickCollectLocation!!, binding.deliveryAddressOverview.phoneNumber)
            customerAddress = CustomerAddress().fromOrderAddress(orderAddress)
        }

        // && binds tighter than ||, so this reads: null, or no country, or neither a first name
        // nor a state. An address with a country and a state but no first name passes on to the
        // next check.
        if (customerAddress == null ||
                TextUtils.isEmpty(customerAddress.country_code) ||
                TextUtils.isEmpty(customerAddress.first_name)
                && TextUtils.isEmpty(customerAddress.state_code)) {
            showNoDeliveryAddress()
        } else if (clickCollectLocation == null && (selectedAddress == null || !binding.addressForm.isAddressValid(false))) {
            showNoDeliveryAddress()
            binding.addressForm.visibility = View.VISIBLE
            if (selectedAddress != null) {
                selectedAddress!!.apply {
                    phone = formatPhoneNumber(this.phone)
                }
                binding.addressForm.populateChosenAddress(selectedAddress!!)
                binding.addressForm.prefillNameFromProfile()
            }
        } else {
            showAddressOverview(customerAddress)
            binding.addressForm.notifyShouldSaveChanged()
        }

        // Posted so the button state is set after the footer has been laid out.
        binding.overviewFooter.post { binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), googlePayAvailable) }
        selectDeliveryTab()
    }

    private fun selectDeliveryTab() {
        // Tab 1 for click and collect, otherwise tab 0
        binding.tabLayout.getTabAt(if (clickCollectLocation == null) 0 else 1)?.let {
            binding.tabLayout.selectTab(it)
            ViewHelpers.setTabTypeface(binding.tabLayout, it, bold = true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are checked in order: the address finder (code 1), the collection map (parsed by
        // ClickAndCollectActivity), then the address book (code 2199). The finder result is saved
        // through selectOrderAddress without rebuilding the checkout state.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val bundle = data?.extras
            val orderAddress = bundle?.get("com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS") as OrderAddress
            //apply populate
            binding.addressForm.populateChosenAddress(orderAddress)
            setDeliveryAddress(orderAddress)
            presenter.selectOrderAddress(context, AppSessionStore.getInstance().getCustomer(context), orderAddress, null,  false, null, true)
            return
        }
        val location = ClickAndCollectActivity.parseResult(requestCode, resultCode, data)
        if (location != null) {
            setClickCollectLocation(location)
            updateCheckoutState()
        } else if (requestCode == 2199 && resultCode == Activity.RESULT_OK) {
            val addressBookAddressId = data!!.getStringExtra("AddressBookFragment_address_selected_id")
            // Loads the chosen address off the main thread and handles it on the main thread,
            // formatting its phone before converting it and saving it as the delivery address.
            disposables.add(CustomerCache.getInstance().loadAddress(addressBookAddressId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CustomerAddress> { address ->
                        address?.apply {
                            phone = formatPhoneNumber(phone)
                        }
                        val orderAddress = OrderAddress().fromCustomerAddress(address!!)
                        setDeliveryAddress(orderAddress)
                        presenter.selectAddress(context, AppSessionStore.getInstance().getCustomer(context), address, null, false, null, true)
                    }, AddressBookErrorHandler))
        }
    }

    private val AddressBookErrorHandler = Consumer<Throwable> { throwable -> ErrorLogger.logError(throwable) }

    /**
     * The binding is inflated first because every setup step reads it, and
     * initAddressChangeListener runs before any overview can be shown. Checkout step analytics are
     * sent only when the basket has product items.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCheckoutDeliveryBinding.inflate(inflater, container, false)

        setupTabs()
        configureDeliveryMethods()
        initAddressChangeListener()
        setupPromoCodeInput()
        setupGlobalCheckoutView()
        configureAddressInputListeners()
        setupBagOverview()

        // AnalyticsTracker: Checkout Step 1 - Delivery Methods
        Analytics.setScreen(ScreenValue.CHECKOUT_DELIVERY)
        val basket = AppSessionStore.getInstance().getBasket(context)
        if (context != null && basket.product_items != null) {
            context?.let {
                Analytics.createInstance(it.applicationContext).checkoutForAnalytics(1, basket.product_items!!)
            }
        }

        return binding.root
    }

    /**
     * Subscriptions are cleared before the binding is nulled. Both choices and the stored
     * collection address are reset, so the next view starts again from fetchInitialAddress.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        setDeliveryAddress(null)
        setClickCollectLocation(null)
        context?.let {
            AppPrefs.fromContext(it).setClickCollectAddress(null)
        }
        _binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, ) {
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        AppSessionStore.getInstance().publishCount(0)
        // Posted so the button state is set after the footer has been laid out.
        binding.overviewFooter.post { binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), googlePayAvailable) }
        initPromoSection()
        selectDeliveryTab()
        // Checkout tracking is sent only when an app language is stored.
        val marketPlaceCountry = AppPrefs.fromContext(requireContext()).appLanguage
        marketPlaceCountry?.let {
            Analytics.trackCheckout(AppSessionStore.getInstance().getBasket(requireContext()), 0, "Delivery", it)
        }
    }

    /**
     * After the view exists, it subscribes to basket changes, wires the payment and Google Pay
     * buttons, starts the initial customer load, and checks Google Pay readiness when the host
     * provides a payments client.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // AnalyticsTracker: Track screen view event
        Analytics.sendScreenName(ScreenValue.CHECKOUT_DELIVERY.screenName)
        Analytics.trackScreen(ScreenValue.DELIVERY_FRAGMENT)

        subscribeToBasket()

        binding.overviewFooter.listener = (object : OverviewFooter.OnPaymentClickListener {
            override fun onPaymentClick() {
                validateAndProceed()

                // AnalyticsTracker: Scenario - Proceed to payment
                context?.let { Analytics.createInstance(it.applicationContext).logMessage("Proceed to payment") }
            }

        })

        binding.overviewFooter.setGooglePayListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as CheckoutActivity).startGooglePay(AppSessionStore.getInstance().getBasket(context))
            }
        })

        fetchInitialAddress()

        val client = (activity as CheckoutActivity).paymentsClient
        client?.let {
            // The readiness result is stored for later footer updates and applied to the button
            // right away.
            GooglePayHelper.isReadyToPay(it, requireContext())?.addOnSuccessListener {
                this.googlePayAvailable = it
                binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), it)
            }
        }
    }

    /**
     * Hides the form and binds the address with the basket, the customer, whether collection is
     * active, and the supplier when there is one.
     */
    private fun showAddressOverview(address: CustomerAddress) {
        with (binding.deliveryAddressOverview) {
            visibility = View.VISIBLE
            setChangeListener(addressChangeListener!!)
            bindAddress(address, AppSessionStore.getInstance().getBasket(this@DeliveryFragment.context), AppSessionStore.getInstance().getCustomer(this@DeliveryFragment.context), clickCollectLocation != null, clickCollectLocation?.supplier)
        }

        binding.addressForm.visibility = View.GONE
    }

    /**
     * Removes the old coupon buttons by walking backwards, so removing a child does not shift the
     * indices still to be visited. It then adds one remove button per valid coupon, and each
     * button asks the presenter to remove its own coupon.
     */
    override fun showBasket(basket: Basket) {
        //Remove previous coupon buttons
        for (i in binding.promoInformationLayout.childCount - 1 downTo 0) {
            if (binding.promoInformationLayout.getChildAt(i) is Button) {
                binding.promoInformationLayout.removeViewAt(i)
            }
        }

        //Add remaining coupon button(s)
        for (couponItem in basket.getValidCoupons()) {
            val btnRemove = LayoutInflater.from(context).inflate(R.layout.view_coupon_button_to_remove, binding.promoInformationLayout, false) as AppCompatButton
            btnRemove.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.removeCoupon(context, couponItem)
                }
            })

            btnRemove.text = String.format(getString(R.string.Remove_coupon_s), couponItem.code)
            binding.promoInformationLayout.addView(btnRemove)
        }
    }

    /**
     * Acts only when the attached adapter is a DeliveryOptionsAdapter; the list is set to half
     * alpha while disabled.
     */
    private fun setDeliveryOptionsEnabled(enabled: Boolean) {
        // When enabled we set an alpha value of 1.0f
        // i.e: the delivery options list is normal
        val alpha = if (enabled) 1.0f else 0.5f

        val adapter: RecyclerView.Adapter<*>? = binding.deliveryOptionsRecycler.adapter

        if (adapter is DeliveryOptionsAdapter) {
            adapter.setEnabled(enabled)
            binding.deliveryOptionsRecycler.alpha = alpha
        }
    }

    private fun showError(e: Throwable, onRetry: Runnable?) {
        hideProgress()
        // The dialog's retry runs the model's retry action, if there is one.
        ErrorDisplay.showErrorDialog(context, e, { onRetry?.run() })
    }

    /**
     * Takes the form contents as the delivery address, which also clears any collection point,
     * then shows the form with the phone reformatted. The installed callback copies each
     * save-worthy edit into selectedAddress while in home delivery mode and refreshes the payment
     * button.
     */
    private fun showNoDeliveryAddress() {
        setDeliveryAddress(binding.addressForm.getOrderAddressForDeliveryFragment())
        binding.deliveryAddressOverview.visibility = View.GONE
        binding.addressForm.visibility = View.VISIBLE

        selectedAddress?.let{
            it.apply {
                phone = formatPhoneNumber(phone)
            }
        }

        binding.addressForm.populateChosenAddress(selectedAddress!!)
        binding.addressForm.prefillNameFromProfile()

        binding.addressForm.shouldSaveButtonChange = {
            // Update the current delivery address whenever the user inputs new values
            if (clickCollectLocation == null) {
                selectedAddress = binding.addressForm.getOrderAddressForDeliveryFragment()
            }
            binding.overviewFooter.updatePaymentButtonState(hasSelectedShippingMethod(), googlePayAvailable)
        }
    }

    private fun showProgress() {
        if (activity is CheckoutActivity)
            (activity as CheckoutActivity).showLoading()
    }

    /**
     * Success uses the text colour and failure the promo colour; the gift card layout's error
     * state follows !isSuccess while its error text is set to null.
     */
    private fun showPromoMessage(text: String, isSuccess: Boolean) {
        binding.promoCodeMessage.visibility = View.VISIBLE
        binding.promoCodeMessage.text = text
        context?.let {
            binding.promoCodeMessage.setTextColor(ContextCompat.getColor(it, if (isSuccess) R.color.text else R.color.promo))
        }
        binding.giftCardInputLayout.isErrorEnabled = !isSuccess
        binding.giftCardInputLayout.error = null
    }

    fun requestLocationPermissionForMap() {
        // Does nothing when the fragment is not attached to an activity; this fragment is passed
        // as the callback target.
        activity?.let { checkLocationPermission(it, this) }
    }

    /**
     * Clears the collection point, then loads the default address as the home delivery choice.
     */
    private fun clearAndLoadHomeDelivery() {
        setClickCollectLocation(null)
        loadDefaultAddress()
    }

    /**
     * Saves the form contents as the delivery address right away, so the presenter sees the new
     * country or state.
     */
    private fun saveAddressFromFormState(saveForm: Boolean) {
        if (saveForm) binding.addressForm.clearAllEditTexts()
        setDeliveryAddress(binding.addressForm.getOrderAddressForDeliveryFragment())
        presenter.selectAddress(context, AppSessionStore.getInstance().getCustomer(context), CustomerAddress().fromOrderAddress(selectedAddress), null, false, null, true)
    }

    /**
     * True only while the form is on screen and an address is held.
     */
    private fun hasVisibleAddressForm() =
            binding.addressForm.visibility == View.VISIBLE && selectedAddress != null

    /**
     * Validates and saves before payment. Home delivery re-reads the form, applies coordinates,
     * pads an empty postal code for isMENA() stores, and sends the address; an invalid form then
     * focuses the first bad field and stops. Collection checks only the phone. Both paths end in
     * saveCustomerAddress together with the basket's delivery date value.
     */
    private fun validateAndProceed() {
        activity?.let { ViewHelpers.hideKeyboard(it, it.findViewById<View>(android.R.id.content)) }
        val customer = AppSessionStore.getInstance().getCustomer(context)

        // Strip whitespace from the entered phone number
        binding.deliveryAddressOverview.findViewById<LanvetroValidationEditText>(R.id.basic_address_phone_edit).setText(FormatUtils.removeWhitespace(binding.deliveryAddressOverview.phoneNumber));

        // Check input if the shopper opted for home delivery
        if (clickCollectLocation == null) {

            val orderAddress = binding.addressForm.getOrderAddressForDeliveryFragment()

            presenter.applyCoordinates(orderAddress)

            context?.apply {
                if (SettingsRepo(this).store.isMENA()) {
                    if (orderAddress.postal_code.isNullOrEmpty()) {
                        orderAddress.postal_code = SettingsRepo(LanvetroApp.instance).getStorePadding(SettingsRepo(LanvetroApp.instance).store)
                    }
                }
            }

            setDeliveryAddress(orderAddress)
            // The address is sent with false as the final flag before inline validation runs, so
            // it is submitted even when the checks below then stop the flow.
            presenter.selectAddress(context,
                    AppSessionStore.getInstance().getCustomer(context),
                    CustomerAddress().fromOrderAddress(orderAddress),
                    clickCollectLocation,
                    hasVisibleAddressForm(),
                    binding.deliveryAddressOverview.phoneNumber,
                    false)

            //inline form validation for ShippingAddress
            if (!binding.addressForm.isAddressValid(true)) {
                (activity as CheckoutActivity).focusOnView(binding.addressForm.findFirstInvalidField(true))
                hideProgress()
                return
            }
        }else {
            // A phone that is empty after removing whitespace is required; a phone of fewer than
            // six characters, such as "12345", gets the invalid-number error.
            if (TextUtils.isEmpty(FormatUtils.removeWhitespace(binding.deliveryAddressOverview.phoneNumber))) {
                binding.deliveryAddressOverview.findViewById<LanvetroValidationEditText>(R.id.basic_address_phone_edit).error = getString(R.string.field_is_required)
                (activity as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                return
            } else if (binding.deliveryAddressOverview.phoneNumber.length < 6) {
                binding.deliveryAddressOverview.findViewById<TextInputLayout>(R.id.basic_address_phone_input).error = getString(R.string.Please_enter_a_phone_number)
                (activity as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                return
            }
            //call regex to check for uk number on inpost
            if (clickCollectLocation?.supplier == "Inpost") {
                val phone = FormatUtils.removeWhitespace(binding.deliveryAddressOverview.phoneNumber)
                val regex = "^(07[\\d]{9}|\\+447[\\d]{9})$".toRegex()
                if (!regex.matches(phone)) {
                    binding.deliveryAddressOverview.findViewById<TextInputLayout>(R.id.basic_address_phone_input).error = getString(R.string.Please_enter_valid_uk_mobile_number)
                    (activity as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                    return
                }
            }
        }

        var customerAddress: CustomerAddress? = CustomerAddress()

        var basket = AppSessionStore.getInstance().getBasket(context)
        var dpdDeliveryDateToUpdateForPayment = basket.getDPDDeliveryDateToUpdateForPayment()
        // The address to save comes from the selected address or, in collection mode, is built
        // from the location and the typed phone.
        if(selectedAddress != null) {
            customerAddress = customerAddress!!.fromOrderAddress(selectedAddress!!)
        }else if (clickCollectLocation != null) {
            customerAddress = customerAddress!!.fromOrderAddress(OrderAddress().fromClickAndCollectLocation(customer, clickCollectLocation!!, binding.deliveryAddressOverview.phoneNumber))
        }

        presenter.saveCustomerAddress(context,
                customerAddress,
                hasVisibleAddressForm(),
                selectedAddress,
                dpdDeliveryDateToUpdateForPayment,
                clickCollectLocation != null)
    }
}

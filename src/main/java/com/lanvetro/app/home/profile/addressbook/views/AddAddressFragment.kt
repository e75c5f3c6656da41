/*
 * Lets the user add a new customer address or edit an existing one, hands it to
 * AddAddressPresenter and returns the saved address id to the host. onViewCreated reads the edited
 * address from the navigation arguments, prefills the AddressInputForm, and wires the save button
 * and the map search. The map search result comes back through onActivityResult into the form and
 * selectedLocation. On save the form is validated and turned into a CustomerAddress, which goes to
 * presenter.updateAddress when editingAddress is set and to presenter.addAddress otherwise. The
 * presenter reports back through the AddAddressView callbacks, and showSavedAddress then ends the
 * screen.
 */
package com.lanvetro.app.home.profile.addressbook.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.addressbook.add.AddAddressFragmentArgs
import app.addressbook.add.AddAddressPresenter
import app.addressbook.add.AddAddressView
import app.cache.customer.CustomerCache
import app.common.ActivityUtils
import app.common.ViewHelpers
import app.common.withNonNullPair
import app.error.ErrorDisplay
import app.ui.base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.address.FindAddressActivity
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.google.android.gms.maps.model.LatLng

import timber.log.Timber

class AddAddressFragment : BaseFragment(), AddAddressView {
    /**
     * The presenter gets this fragment as its view and calls back into onLoaded, onFailed,
     * showRetryableError and showSavedAddress; it is released in onDestroyView.
     */
    private val presenter: AddAddressPresenter = AddAddressPresenter(this)

    private val navArgs by navArgs<AddAddressFragmentArgs>()

    /**
     * Holds the CustomerCache subscriptions started in showSavedAddress and AddressSaveRetry; they
     * are disposed in onDestroy.
     */
    val disposables: CompositeDisposable =
            CompositeDisposable()

    /**
     * Null means add mode; set from the navigation arguments in onViewCreated and replaced by
     * buildCurrentAddress on each save while editing.
     */
    private var editingAddress: CustomerAddress? = null
    /**
     * Coordinates picked through FindAddressActivity; stays null until a search result with
     * parsable latitude and longitude arrives.
     */
    private var selectedLocation: LatLng? = null

    /**
     * Read from the navigation arguments on every access; a null or non-list argument yields an
     * empty list.
     */
    private val addressList: List<CustomerAddress>
        get() = (navArgs.addresses as? List<CustomerAddress>) ?: ArrayList()
    private val mode: Int
        get() = navArgs.mode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_address, container, false)
    }

    /**
     * Must run after editingAddress is set in onViewCreated, since it reads it.
     */
    private fun prefillForm() {
        editingAddress?.let {
            // The edited address fills the form only in mode 1; in other modes only the name step
            // below applies.
            if (mode == 1) {
                requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).populateFromCustomerAddress(it)
            }
        }
        // Runs in every mode, after any population from editingAddress.
        requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).prefillNameFromProfile()
    }

    /**
     * The list is captured once when the listener is bound; its emptiness decides the argument
     * passed to buildCustomerAddress when adding.
     */
    private fun bindSaveButton(addressList: List<CustomerAddress>){
        requireView().findViewById<LanvetroButton>(R.id.buttonSave).setOnClickListener { v: View ->
            v.context?.apply {
                val activity = ActivityUtils.getActivity(v.context)
                activity?.currentFocus?.let { view ->
                    ViewHelpers.hideKeyboard(this, view)
                }
            }

            // Nothing is saved and the presenter is not called when validation fails.
            val isValid = requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).isAddressValid(true)
            if (isValid) {
                // MENA store flag from SettingsRepo; false when the fragment has no context.
                val isMena = context?.let {
                    SettingsRepo(it).store.isMENA()
                } ?: false
                // Edit path: the form is rebuilt into a copy that keeps the existing address_id,
                // then sent to updateAddress.
                editingAddress?.let {
                    editingAddress = buildCurrentAddress()
                    editingAddress?.let {
                        it.addPostcodeForMena(isMena)
                        presenter.updateAddress(context, it)
                    }
                } ?: run {
                    // Add path: this is the argument buildCurrentAddress fills from the edited
                    // address's preferred flag; here it is true only when addressList is empty, as
                    // for a customer's first address.
                    val address = requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).buildCustomerAddress(addressList.isEmpty())
                    // Coordinates from a map search are attached only when one was chosen.
                    selectedLocation?.let { latLng ->
                        address.c_lat = latLng.latitude.toString()
                        address.c_lng = latLng.longitude.toString()
                    }
                    address.addPostcodeForMena(isMena)
                    presenter.addAddress(context, address, addressList)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the address search started from the form
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val extras = data?.extras
            // Reads the OrderAddress that FindAddressActivity put under its ADDRESS key and fills
            // the form from it.
            val result = extras?.get("com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS") as OrderAddress
            requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).populateChosenAddress(result)
            // Runs only when both coordinates are non-null; a value such as "51.5" becomes 51.5,
            // while an unparsable one is logged and leaves selectedLocation unchanged.
            withNonNullPair(result.c_lat, result.c_lng) { lat, lng ->
                try {
                    selectedLocation = LatLng(lat.toDouble(), lng.toDouble())
                } catch (e: Exception) {
                    Timber.d(e)
                }

            }
        }
    }

    /**
     * Hides the progress indicator first, then shows the error snackbar on the activity's content
     * root; its action runs onRetry.
     */
    override fun showRetryableError(throwable: Throwable, onRetry: Runnable) {
        onFailed()
        val rootView = ActivityUtils.getActivityFromView(requireView()).findViewById<View>(android.R.id.content)
        ErrorDisplay.showErrorSnackbar(rootView, throwable, -1) { onRetry.run() }
    }

    override fun showSavedAddress(savedAddress: CustomerAddress) {
        // Mode 1 reloads the saved address from CustomerCache on an io thread and finishes on the
        // main thread with the reloaded id; a failure falls back to AddressSaveRetry.
        if (mode == 1) {
            disposables.add(
                    CustomerCache.getInstance().loadAddress(savedAddress.address_id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ address: CustomerAddress ->
                                finishWithAddressId(address.address_id)
                            }, AddressSaveRetry(this, savedAddress))
            )
        } else {
            // Other modes return the id straight to the calling activity under the same extra key
            // that finishWithAddressId uses, then finish it.
            val resultIntent = Intent()
            resultIntent.putExtra("AddressBookFragment_address_selected_id", savedAddress.address_id)
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
        }
    }

    /**
     * Shows the loading state of the ZeroStateView; onFailed hides it.
     */
    override fun onLoaded() {
        requireView().findViewById<ZeroStateView>(R.id.progressBar).showLoading()
    }

    override fun onFailed() {
        requireView().findViewById<ZeroStateView>(R.id.progressBar).hide()
    }

    /**
     * Error handler for the reload in showSavedAddress: it saves the address into CustomerCache
     * instead and, once that completes, finishes with the address id; a second failure is only
     * logged and the screen stays open.
     */
    internal class AddressSaveRetry(
            private val fragment: AddAddressFragment, private val address: CustomerAddress) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            fragment.disposables.add(
                    CustomerCache.getInstance().saveAddresses(address)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SelectAddressAction(this), ErrorLogger)
            )
        }

        private object ErrorLogger : Consumer<Throwable>{

            override fun accept(throwable: Throwable) {
                Timber.d(throwable)
            }

        }

        /**
         * Completion action for the save; reaches the fragment through the retry object that holds
         * it.
         */
        private class SelectAddressAction(private val retry: AddressSaveRetry): Action {
            override fun run() {
                retry.fragment.finishWithAddressId(retry.address.address_id)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a HomeActivity or ProfileSectionHolderActivity host gets the fragment's toolbar;
        // any other host keeps its own.
        activity?.takeIf { it is HomeActivity }?.let {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            (it as HomeActivity).setToolbar(toolbar)
        }
        activity?.takeIf { it is ProfileSectionHolderActivity }?.let {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            (it as ProfileSectionHolderActivity).setToolbar(toolbar)
        }
        // Must be set before prefillForm and onResume read it; a missing or non-CustomerAddress
        // argument means add mode.
        editingAddress = navArgs.savedAddress as? CustomerAddress
        prefillForm()
        bindSaveButton(addressList)
        // Map search: opens FindAddressActivity with the form's selected country code and the
        // typed country text, using request code 1 so that onActivityResult picks up the result.
        requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).onStartMapActivity = {
            val formView = requireView().findViewById<AddressInputForm>(R.id.add_new_address_input)
            val intent = Intent(activity, FindAddressActivity::class.java)
            intent.putExtra("com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE", formView.getSelectedCountryCode())
            intent.putExtra("COUNTRY_SELECTED_EXTRA", formView.findViewById<LanvetroValidationEditText>(R.id.country_input_edit_text).text.toString())
            this@AddAddressFragment.startActivityForResult(intent, 1)
        }
    }

    /**
     * Builds the address from the form, passing the edited address's preferred flag (false if
     * none), then copies each field into a new CustomerAddress.
     */
    private fun buildCurrentAddress(): CustomerAddress {
        val address = requireView().findViewById<AddressInputForm>(R.id.add_new_address_input).buildCustomerAddress(editingAddress?.preferred ?: false)
        val custAddress = CustomerAddress().apply {
            // Keeps the id of the edited address so the update targets it; an empty string when
            // there is none.
            address_id = editingAddress?.address_id ?: ""
            country_code = address.country_code
            address1 = address.address1
            address2 = address.address2
            first_name = address.first_name
            last_name = address.last_name
            postal_code = address.postal_code
            city = address.city
            preferred = address.preferred
            phone = address.phone
            c_county = address.c_county
            c_region = address.c_region
            state_code = address.state_code
            // Latitude and longitude are set only after a map search; otherwise this method leaves
            // them unset.
            selectedLocation?.let {
                c_lat = it.latitude.toString()
            }
            selectedLocation?.let {
                c_lng = it.longitude.toString()
            }
        }
        // Also stores the copy as editingAddress, so the next save starts from it.
        editingAddress = custAddress
        return custAddress
    }

    /**
     * A HomeActivity host just navigates up the nav graph; any other host gets RESULT_OK with the
     * id under the AddressBookFragment_address_selected_id extra and is finished.
     */
    private fun finishWithAddressId(addressId: String){
        val resultIntent = Intent()
        resultIntent.putExtra("AddressBookFragment_address_selected_id", addressId)
        if(activity is HomeActivity){
            findNavController().navigateUp()
        } else {
            activity?.let { act->
                act.setResult(Activity.RESULT_OK, resultIntent)
                act.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        var titleText: String
        // Title and analytics follow editingAddress: null means add, otherwise edit.
        if (editingAddress == null) {
            titleText = getString(R.string.section_header_address_book_add_new)
            context?.let {
                Analytics.createInstance(it.applicationContext).logMessage("Add address to Address book")
            }
            // A checkout screen name is sent only when the current screen value is that checkout
            // value; any other value sends the plain address book name.
            when(Analytics.getScreenValue()){
                ScreenValue.CHECKOUT_ADDRESS_BOOK_ADD ->
                    Analytics.sendScreenName(ScreenValue.CHECKOUT_ADDRESS_BOOK_ADD.screenName)
                ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_ADD ->
                    Analytics.sendScreenName(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_ADD.screenName)
                else ->
                    Analytics.sendScreenName(ScreenValue.ADDRESS_BOOK_ADD.screenName)
            }
        } else {
            titleText = getString(R.string.section_header_address_book_edit)
            context?.let {
                Analytics.createInstance(it.applicationContext).logMessage("Update address in Address book")
            }
            when(Analytics.getScreenValue()){
                ScreenValue.CHECKOUT_ADDRESS_BOOK_EDIT ->
                    Analytics.sendScreenName(ScreenValue.CHECKOUT_ADDRESS_BOOK_EDIT.screenName)
                ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_EDIT ->
                    Analytics.sendScreenName(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_EDIT.screenName)
                else ->
                    Analytics.sendScreenName(ScreenValue.ADDRESS_BOOK_EDIT.screenName)
            }
        }

        (activity as? AppCompatActivity )?.let {appcompatActivity ->
            appcompatActivity.supportActionBar?.let {
                // The title is applied only when the host is an AppCompatActivity with a support
                // action bar.
                it.title = titleText
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any CustomerCache load or save still running from showSavedAddress or
        // AddressSaveRetry.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter when the view goes away, before onDestroy disposes the cache
        // subscriptions.
        presenter.release()
    }
}

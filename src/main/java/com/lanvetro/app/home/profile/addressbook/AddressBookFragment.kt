/*
 * Shows the customer's saved addresses in a list and acts on each row: picking one returns its id
 * to the host activity, toggling preferred saves it remotely, deleting goes through a confirm
 * dialog, and adding or editing opens the address form. AddressBookPresenter loads the data and
 * calls back into the fragment through the AddressBookView methods. The private
 * AddressActionListener and its nested consumers handle the adapter's callbacks and reach the
 * fragment through their listener reference. The fragment's own Rx subscriptions go into one
 * CompositeDisposable, created in onCreateView and disposed in onDestroyView. Country info is
 * always refreshed before the form opens.
 */
package com.lanvetro.app.home.profile.addressbook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.common.bindRecyclerElevation
import app.addressbook.AddressBookAdapter
import app.addressbook.AddressBookFragmentArgs
import app.addressbook.AddressBookFragmentDirections
import app.addressbook.AddressBookPresenter
import app.addressbook.AddressBookView
import app.common.PhoneNumberStore
import app.ui.base.BaseFragment
import app.aldabex.AldabexTracker
import app.databinding.AddressBookBinding
import app.dialog.SimpleDialog
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import app.basket.sync.BasketRepository
import app.cache.customer.CustomerCache
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.forter.mobile.fortersdk.models.NavigationType

class AddressBookFragment : BaseFragment(), AddressBookView {

    lateinit var binding: AddressBookBinding
    /**
     * Read from the nav arguments and handed to the adapter; a value of 2 makes onResume open the
     * address form once and then reset to 0.
     */
    private var mode = 0
    /**
     * The currentAddress nav argument, passed to the adapter along with the mode.
     */
    private var addressId: String? = null

    private var adapter: AddressBookAdapter? = null
    private var disposables: CompositeDisposable? = null
    private val presenter: AddressBookPresenter = AddressBookPresenter(this)
    /**
     * Builds SettingsRepo on each call, so it needs an attached context. Numbers for a store
     * outside isMENA come back unchanged.
     */
    private fun formatPhone(phone: String?): String? {
        val settingsRepo = SettingsRepo(requireContext())
        return if (settingsRepo.store.isMENA()) {
            // In a right-to-left layout the plus sign goes at the end, otherwise at the start; a
            // null result from either formatter becomes an empty string.
            return (if (requireContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                PhoneNumberStore.formatTrailingPlus(phone)
            else
                PhoneNumberStore.formatLeadingPlus(phone))
                ?: ""
        } else phone
    }

    private fun navigateToAddressForm(
        address: CustomerAddress?,
        mode: Int,
        unfilteredAddresses: ArrayList<CustomerAddress>?
    ) {
        // Hides the loading state shown by refreshThenNavigate before leaving the screen.
        onFailed()
        // A given address always forces mode 1. onEdit passes an address, so it gets 1; onResume
        // passes null with 2, so it keeps 2.
        val navMode = address?.let { 1 } ?: mode
        val addresses = unfilteredAddresses ?: ArrayList()
        NavHostFragment.findNavController(this)
            .navigate(
                AddressBookFragmentDirections.navigateToAddAddress(
                    navMode,
                    address,
                    addresses
                )
            )
    }

    private fun refreshThenNavigate(
        address: CustomerAddress?,
        mode: Int,
        unfilteredAddresses: ArrayList<CustomerAddress>
    ) {
        // Shows the loading view while country info refreshes. On failure onError clears it and no
        // navigation happens.
        onLoaded()
        disposables!!.add(
            BasketRepository.refreshCountryInfo(requireContext())
                .subscribe(
                    {
                        navigateToAddressForm(address, mode, unfilteredAddresses)
                    }
                ) {
                    onError(it)
                }
        )
    }

    private val modeExtraKey: String = "mode" // the nav argument AddressBookFragmentArgs reads

    override fun onError(error: Throwable) {
        // The error itself is dropped; only the loading and refresh indicators are cleared.
        onFailed()
    }

    override fun onLoaded() {
        binding.addressBookZeroState.showLoading()
    }

    override fun onFailed() {
        binding.addressBookZeroState.hide()
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here, not at construction, so a fresh container exists each time the view is
        // rebuilt after onDestroyView disposed the old one.
        disposables = CompositeDisposable()

        AldabexTracker.trackNavigation(
            NavigationType.ACCOUNT,
            AddressBookFragment::class.java.simpleName
        )

        binding = AddressBookBinding.inflate(layoutInflater, container, false)
        AddressBookBinding.bind(binding.root)

        // Both values come from the arguments bundle, which resetMode rewrites, so a rebuilt view
        // sees mode 0 after the form has opened once.
        mode = AddressBookFragmentArgs.fromBundle(requireArguments()).mode
        addressId = AddressBookFragmentArgs.fromBundle(requireArguments()).currentAddress

        binding.recycler.layoutManager = LinearLayoutManager(activity)
        adapter = AddressBookAdapter(mode, AddressActionListener(this), addressId)

        binding.recycler.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {
            // A pull to refresh asks the presenter to reload the customer; the first load below
            // passes false.
            refreshAddresses(true)
        }
        onLoaded()

        refreshAddresses(false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
        disposables!!.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Opens the address form once, then falls back to the list mode
        if (mode == 2) {
            refreshThenNavigate(null, 2, arrayListOf())
            // Writing 0 back into the arguments keeps a later onResume or view rebuild from
            // opening the form again.
            resetMode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        // The toolbar goes to whichever of the two host activity types is present; any other host
        // keeps its own.
        if (activity != null && activity is HomeActivity) {
            val homeHolderActivity = activity as HomeActivity?
            homeHolderActivity!!.setToolbar(toolbar)
        }

        if (activity != null && activity is ProfileSectionHolderActivity) {
            val profileSectionHolderActivity = activity as ProfileSectionHolderActivity?
            profileSectionHolderActivity!!.setToolbar(toolbar)
        }

        val currentScreen: ScreenValue? = Analytics.getScreenValue()
        if (currentScreen != null) {
            // The screen name depends on the screen the user came from: delivery leads to
            // DELIVERY_ADDRESS_BOOK, checkout payment to CHECKOUT_PAYMENT_ADDRESS_BOOK, and
            // anything else or no value to ADDRESS_BOOK.
            when (currentScreen) {
                ScreenValue.DELIVERY_FRAGMENT -> Analytics.sendScreenName(ScreenValue.DELIVERY_ADDRESS_BOOK.screenName)

                ScreenValue.CHECKOUT_PAYMENT -> Analytics.sendScreenName(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK.screenName)

                else -> Analytics.sendScreenName(ScreenValue.ADDRESS_BOOK.screenName)

            }
        } else {
            Analytics.sendScreenName(ScreenValue.ADDRESS_BOOK.screenName)
        }
        binding.recycler.bindRecyclerElevation(binding.appBar.appBar)
    }

    companion object {}

    override fun onCustomerLoaded(customer: Customer) {
        // The add button row stays hidden unless the customer has an address list.
        binding.addNewLayout.visibility = View.GONE
        onFailed()
        customer.addresses?.let {
            // Phone numbers are rewritten in place on the customer's address objects before the
            // list is shown.
            it.forEach { address ->
                address.phone = formatPhone(address.phone)
            }
            adapter!!.setAddresses(customer.addressesOrdered)
            binding.addNewLayout.visibility = View.VISIBLE
            // Re-enables the button that refreshAddresses disabled at the start of the load.
            binding.addNewAddressButton.isEnabled = true

            binding.addNewAddressButton.setOnClickListener {
                refreshThenNavigate(null, 1, customer.unfilteredAddresses)
            }
        } ?: run {
            // Reached only when the address list is null; the empty state's button opens the form
            // in add mode with the unfiltered addresses.
            if (customer.addresses?.size ?: 0 < 1) {
                //Show we have no address zero state
                binding.addressBookZeroState.showError(
                    (getString(R.string.Youdon_t_have_any_saved_addresses_yet_nAdd_one_below_for_a_faster_checkout)),
                    getString(R.string.add_new_address), R.raw.lottie_anim_empty_address_book,
                    null, 24, 24, null,
                    resources.getColor(R.color.emptyScreenBackground)
                ) {
                    refreshThenNavigate(null, 1, customer.unfilteredAddresses)
                }

            }
        }
    }

    fun refreshAddresses(reloadCustomer: Boolean) {
        // Stays disabled until onCustomerLoaded finds an address list.
        binding.addNewAddressButton.isEnabled = false
        presenter.loadAddresses(context, reloadCustomer)
    }

    private fun resetMode() {
        mode = 0
        // Assumes arguments were set, which requireArguments in onCreateView already demands.
        val args = arguments!!
        args.putInt(modeExtraKey, mode)
        arguments = args
    }

    private fun finishWithResult(addressId: String?) {
        val data = Intent()
        // The extra key is the class simple name plus the suffix, for example
        // AddressBookFragment_address_selected_id; the host activity finishes with RESULT_OK.
        data.putExtra(AddressBookFragment::class.java.simpleName + "_address_selected_id", addressId)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    private class AddressActionListener(private val fragment: AddressBookFragment) : AddressBookAdapter.AddressActionListener {
        /**
         * On success the activity finishes with the loaded address id. On failure
         * SelectErrorConsumer takes over.
         */
        override fun onAddressSelected(address: CustomerAddress) {
            // The lookup runs on the IO scheduler and its result is handled on the main thread, so
            // finishing the activity happens on the UI thread.
            fragment.disposables!!.add(
                CustomerCache.getInstance().loadAddress(address!!.address_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SelectAddressConsumer(this), SelectErrorConsumer(
                            this,
                            address
                        )
                    )
            )
        }

        override fun onPreferredChanged(address: CustomerAddress, preferred: Boolean) {
            // Shows loading and changes the flag on the row's object before the remote update.
            // Success reloads the list, and failure clears the loading view.
            fragment.onLoaded()
            address!!.preferred = preferred
            fragment.disposables!!.add(
                EvtelorFacadeHolder.facadeFor(fragment.context)
                    .updateCustomerAddress(
                        AppPrefs.fromContext(fragment.context!!).customerId!!,
                        address.address_id,
                        address
                    )
                    .subscribe(PreferenceSavedConsumer(this), SaveErrorConsumer(this))
            )
        }

        override fun onDelete(address: CustomerAddress) {
            if (fragment.activity == null) {
                return
            }

            val dialog: SimpleDialog = SimpleDialog(fragment.activity!!).setTitle(R.string.delete_address) as SimpleDialog
            // A preferred address gets only a warning message, with no delete button, so it cannot
            // be deleted from here.
            if (address!!.preferred) {
                dialog.setMessage(R.string.default_address_being_deleted_warning)
            } else {
                dialog.setMessage(R.string.delete_address_confirmation_message)
                    .setPositiveButton(R.string.delete, DeleteConfirmListener(this, address))
                    .setNegativeButton(R.string.cancel, null)
            }
            dialog.show()
        }

        override fun onEdit(address: CustomerAddress) {
            // Editing always goes to mode 1 with the address and an empty address list.
            fragment.refreshThenNavigate(address, 1, arrayListOf())
        }

        private class SelectAddressConsumer(private val listener: AddressActionListener) : Consumer<CustomerAddress> {
            override fun accept(address: CustomerAddress) {
                // Returns the id from the loaded address, not from the tapped row.
                listener.fragment.finishWithResult(address.address_id)
            }

        }

        private class SaveErrorConsumer(private val listener: AddressActionListener) : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                listener.fragment.onError(throwable)
            }
        }

        private class PreferenceSavedConsumer(private val listener: AddressActionListener) : Consumer<CustomerAddress> {
            override fun accept(address: CustomerAddress?) {
                // Reloads from cached data rather than reloading the customer, which hides the
                // loader and re-enables the add button when the presenter reports back.
                listener.fragment.refreshAddresses(false)
            }

        }

        // When the lookup fails, stores the address and then returns it as the selection
        private class SelectErrorConsumer(private val listener: AddressActionListener, private val address: CustomerAddress) : Consumer<Throwable> {
            /**
             * Saves the tapped address to the cache. Once saved, its id is returned as the
             * selection. If saving also fails, nothing is returned and the screen stays open.
             */
            override fun accept(throwable: Throwable?) {
                listener.fragment.disposables!!.add(
                    CustomerCache.getInstance()
                        .saveAddresses(address)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SelectSavedAddressAction(this), IgnoreErrorConsumer.instance)
                )
            }

            private class IgnoreErrorConsumer : Consumer<Throwable> {
                override fun accept(throwable: Throwable?) {
                    // additional error is ignored
                }

                companion object {
                    /**
                     * One shared instance is enough because the consumer holds no state.
                     */
                    val instance = IgnoreErrorConsumer()
                }

            }


            private class SelectSavedAddressAction(private val selectErrorConsumer: SelectErrorConsumer) : Action {
                override fun run() {
                    // Uses the address captured when the lookup failed, since no loaded copy
                    // exists.
                    selectErrorConsumer.listener.fragment.finishWithResult(selectErrorConsumer.address.address_id)
                }

            }

        }

        private class DeleteConfirmListener(
            private val listener: AddressActionListener,
            private val address: CustomerAddress
        ) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The presenter does the deletion; the dialog closes at once without waiting for
                // it to finish.
                listener.fragment.presenter.deleteAddress(listener.fragment.context, address)
                dialog?.dismiss()
            }
        }
    }
}

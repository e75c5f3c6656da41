/*
 * Shows the customer's saved payment instruments in a list and lets the user delete a card after
 * confirming it or open the add-card screen. The list can also act as a picker for another flow.
 * The presenter loads and deletes the instruments and reports back through onPaymentOptionChanged.
 * The state in each render model chooses between the loading view, the list, the empty wallet view
 * and an error view. The static pendingCallback in the companion turns on picker mode: if it is
 * set before the view is created, both row selection and the back button hand the chosen
 * instrument to it.
 */
package com.lanvetro.app.home.profile.paymentmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.paymentmethods.PaymentOptionRenderModel.State
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.appbar.AppBarLayout
import app.checkout.card.entry.PaymentMethodAdapter
import app.checkout.card.entry.PaymentMethodsFragmentArgs
import app.checkout.card.entry.PaymentMethodsFragmentDirections
import app.checkout.card.entry.PaymentOptionListener
import app.common.bindRecyclerElevation
import app.ui.base.BaseMvpFragment
import app.aldabex.AldabexTracker
import app.dialog.SimpleDialog
import app.checkout.payment.CheckoutPaymentInstrumentWrapper
import app.error.ErrorDisplay
import timber.log.Timber

class PaymentMethodsFragment: BaseMvpFragment<PaymentOptionListener, PaymentOptionsPresenter>(),
    PaymentOptionListener {

    // When a caller waits for a choice, back hands it the selected instrument instead of leaving the screen
    private val backCallback = object : OnBackPressedCallback(true) {
        // When no caller is waiting, the callback first turns itself off so the activity's back
        // handling skips it. The normal back action then runs instead of re-entering this method.
        override fun handleOnBackPressed() {
            if (pendingCallback != null)
                // In this branch the callback does not pop the screen; it only passes on the
                // instrument the adapter reports as selected.
                pendingCallback?.invoke(CheckoutPaymentInstrumentWrapper(adapter.findSelectedInstrument()))
            else {
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    override fun createPresenter() = PaymentOptionsPresenter()

    companion object {
        // A single slot shared by every instance. The adapter reads it once, when it is first
        // created, so it must be assigned before this fragment's view is set up. The back callback
        // reads it again on every press.
        var pendingCallback: ((CheckoutPaymentInstrumentWrapper)->Unit)? = null
    }

    private val args: PaymentMethodsFragmentArgs by navArgs()

    /**
     * Created lazily on first use in setupRecycler, after the nav args are available. If
     * pendingCallback is null, row selection gets a handler that does nothing.
     */
    private val adapter by lazy { PaymentMethodAdapter(pendingCallback ?: {}, ::confirmDelete, args.currentMethod)}

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.pm_recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.pm_recycler).adapter =
            adapter
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.pm_recycler).addItemDecoration(decoration)
    }

    private fun confirmDelete(instrument: PaymentInstrument) {
        // Only instruments that carry a payment card can be deleted; any other instrument produces
        // no dialog.
        instrument.payment_card?.let {
            // Skipped when the fragment is not attached, because requireContext would throw.
            if (activity != null)
                SimpleDialog(requireContext())
                    .setTitle(R.string.delete_card_question)
                    .setMessage(String.format(getString(R.string.Are_you_sure_want_delete_card_s), it.maskedCardLabel()))
                    .setPositiveButton(R.string.delete) { dialog, _ ->
                        dialog.dismiss()
                        // Deletion only starts after the user confirms with the positive button of
                        // this dialog.
                        presenter.deletePaymentInstrument(requireContext(), instrument)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    private fun handleAction(action: String) {
        // Only "add_new_card" is recognised; any other action string does nothing.
        when (action) {
            "add_new_card" -> {
                findNavController().navigate(PaymentMethodsFragmentDirections.actionToAddNewCard())
            }
        }
    }

    private fun showError(throwable: Throwable?, onRetry: (() -> Unit)?) {
        requireView().findViewById<ZeroStateView>(R.id.pm_zero_state)
            .showError(ErrorDisplay.getErrorMessage(context, throwable), onButtonAction = onRetry)
            }

    private fun showLoading() {
        // Loading hides the whole pull-to-refresh list and shows the zero-state spinner in its
        // place. hideLoading reverses both and also stops the pull-to-refresh indicator.
        requireView().findViewById<ViewGroup>(R.id.pm_refresh).visibility = View.GONE
        requireView().findViewById<ZeroStateView>(R.id.pm_zero_state).showLoading()
    }

    private fun hideLoading() {
        requireView().findViewById<ZeroStateView>(R.id.pm_zero_state).hide()
        requireView().findViewById<SwipeRefreshLayout>(R.id.pm_refresh).isRefreshing = false
        requireView().findViewById<ViewGroup>(R.id.pm_refresh).visibility = View.VISIBLE
    }

    override fun onPaymentOptionChanged(renderModel: PaymentOptionRenderModel) {
        // instrumentRemoved falls to the else branch and only hides the loading view; the list
        // changes only when a later gotCustomer model arrives.
        when (renderModel.state) {
            State.refreshing -> showLoading()
            // Only the customer constructor of the render model sets gotCustomer, and it always
            // stores a customer, so the non-null assertion holds for models built that way.
            State.gotCustomer -> showCustomer(renderModel.customer!!)
            State.error -> {
                // hideLoading hides the zero-state view, so it must run before showError shows
                // that view again with the error. In the reverse order the error would be hidden
                // at once.
                hideLoading()
                Timber.d(renderModel.throwable)
                showError(
                    renderModel.throwable,
                    renderModel.onRetry
                )
            }
            else -> hideLoading()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_options, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached again on every resume, and each new one replaces the previous
        // one.
        requireView().findViewById<LanvetroButton>(R.id.pm_add_card).setOnClickListener{
            handleAction("add_new_card")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        (activity as? HomeActivity)?.setToolbar(view.findViewById(R.id.toolbar))
        (activity as? ProfileSectionHolderActivity)?.setToolbar(view.findViewById(R.id.toolbar))
        // For example, if the current screen value is CHECKOUT_PAYMENT, this screen is reported as
        // CHECKOUT_METHODS; from anywhere else it is reported as PAYMENT_METHODS.
        if (Analytics.getScreenValue() == ScreenValue.CHECKOUT_PAYMENT) {
            Analytics.sendScreenToSolraren(ScreenValue.CHECKOUT_METHODS)
        } else {
            Analytics.sendScreenToSolraren(ScreenValue.PAYMENT_METHODS)
        }
        AldabexTracker.trackNavigation(NavigationType.ACCOUNT, PaymentMethodsFragment::class.java.simpleName)
        super.onViewCreated(view, savedInstanceState)
        // The first load passes false, and the pull-to-refresh listener below makes the same
        // request with true.
        presenter.loadMainInfo(requireContext(), false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.pm_refresh)
            .setOnRefreshListener {
                presenter.loadMainInfo(requireContext(), true)
            }

        setupRecycler()

        val pmRecycler = view.findViewById<RecyclerView>(R.id.pm_recycler)
        val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
        pmRecycler.bindRecyclerElevation(appBar)
    }

    private fun showCustomer(customer: Customer) {
        // A null instrument list is treated as an empty one.
        with(customer.payment_instruments ?: arrayListOf()) {
            // With no instruments, the zero-state view shows an empty wallet with an add-card
            // button. hideLoading is not called here, so after showLoading the list container
            // stays hidden.
            if (isEmpty())
                requireView().findViewById<ZeroStateView>(R.id.pm_zero_state).showError(
                    context?.getString(R.string.no_saved_cards_payment_methods),
                    (context?.getString(R.string.add_new_card)),
                    R.raw.lottie_anim_empty_wallet,
                    onButtonAction = { handleAction("add_new_card") }
                )
            else
                hideLoading()
            // Also runs for an empty list, so rows from an earlier load are cleared.
            adapter.updateInstruments(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the order-history screen. It inflates a data-bound layout and builds an
 * OrderHistoryViewModel through a RepositoryModule factory fed with the navigation arguments. It
 * then observes three LiveData streams: state drives the loading, error and empty zero-state view
 * or a jump to the shop, orders fills the RecyclerView, and orderToOpen opens an order's detail
 * screen. The binding is created in onCreateView, and onViewCreated must set up the view model
 * before it observes the view model.
 */
package com.lanvetro.app.home.profile.orders.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.RepositoryModule
import app.common.OneShot
import app.aldabex.AldabexTracker
import app.databinding.ProfileOrdersBinding
import app.home.profile.orders.history.OrderHistoryAdapter
import app.home.profile.orders.history.OrderHistoryFragmentArgs
import app.home.profile.orders.history.OrderHistoryFragmentDirections
import app.home.profile.orders.history.OrderHistoryViewModel
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.forter.mobile.fortersdk.models.NavigationType

internal class OrderHistoryFragment : Fragment() {
    /**
     * The navigation arguments are read lazily on first access and passed to the interactor
     * factory that builds the view model.
     */
    private val navArgs by navArgs<OrderHistoryFragmentArgs>()
    private lateinit var binding: ProfileOrdersBinding
    private lateinit var viewModel: OrderHistoryViewModel

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            RepositoryModule.provideOrderHistoryInteractor(requireContext(), navArgs)
        )[OrderHistoryViewModel::class.java]

        // Giving the binding the view model and a lifecycle owner lets layout expressions read it
        // and refresh when its LiveData changes.
        binding.setOrdersViewModel(viewModel)
        binding.lifecycleOwner = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = run {
        // The binding must be assigned here, because every later lifecycle step reads it through
        // the lateinit field.
        binding = ProfileOrdersBinding.inflate(LayoutInflater.from(context))
        binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This records the visit to this screen in both tracking tools.
        AldabexTracker.trackNavigation(NavigationType.ACCOUNT, javaClass.simpleName)
        Analytics.setScreen(ScreenValue.ORDERS)
        // The view model must exist before observeViewModel subscribes to its streams.
        setupViewModel()
        observeViewModel()
        setupToolbar()
    }

    private fun setupToolbar() {
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)
    }

    private fun showOrders(orders: Array<OrderListItem>) {
        // Each new orders array installs a fresh adapter, which also receives the view model.
        binding.ordersList.adapter = OrderHistoryAdapter(orders, viewModel)
        binding.ordersList.layoutManager = LinearLayoutManager(requireContext())
        binding.zeroState.setLoading(false)
    }

    private fun showError() {
        binding.zeroState.setLoading(false)
        // The retry action calls loadOrders again, so the new state comes back through
        // renderState.
        binding.zeroState.showError { viewModel.loadOrders() }
    }

    private fun navigateTo(oneShotUrl: OneShot<String>) {
        // Navigation runs only when take() yields a non-null value, which becomes the order-detail
        // argument.
        oneShotUrl.take()?.let { resId ->
            this.findNavController()
                .navigate(OrderHistoryFragmentDirections.navigateToOrderDetail(resId))
        }
    }

    private fun observeViewModel() {
        // Tying the observers to the view's lifecycle stops their callbacks once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer(::renderState))
        viewModel.orders.observe(viewLifecycleOwner, Observer(::showOrders))
        viewModel.orderToOpen.observe(viewLifecycleOwner, Observer(::navigateTo))
    }

    private fun renderState(state: State) {
        when (state) {
            State.IS_LOADING -> {
                binding.zeroState.setLoading(true)
            }
            State.ERROR -> {
                showError()
            }
            // An empty history stops the spinner and makes contentLayout visible.
            State.ODER_HISTORY_IS_EMPTY -> {
                binding.zeroState.setLoading(false)
                binding.contentLayout.visibility = View.VISIBLE
            }
            // This state leaves the screen for the shop destination instead of changing the
            // zero-state view.
            State.GO_SHOPPING -> {
                navigateToShop()
            }
        }
    }

    private fun navigateToShop() {
        this.findNavController().navigate(R.id.nav_item_shop)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

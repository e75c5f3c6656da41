/*
 * Shows the details of one order whose id arrives through navigation arguments, using a data-bound
 * layout inflated in onCreateView. onViewCreated builds the view model, then subscribes to it,
 * then sets up the toolbar; the first step has to come first because the other two and the refresh
 * listener all use viewModel. The order LiveData drives bindOrder, which fills the carrier,
 * address, delivery, payment, product list and tracking sections. A separate state LiveData drives
 * loading, errors, the help dialog, back navigation and copying the order number, and
 * pull-to-refresh asks for the order again.
 */
package com.lanvetro.app.home.profile.orders.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.orders.ProductItemOrderedAdapter
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.order.TrackingStatus
import kotlinx.android.synthetic.main.fragment_order_details.*
import app.core.HomeNavigationDirections
import app.core.navItemIds
import app.core.RepositoryModule
import app.common.PopupMenuHelper
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.databinding.OrderBinding
import app.orders.HeaderHolder
import app.home.profile.orders.details.OrderDetailsFragmentArgs
import app.home.profile.orders.details.OrderDetailsViewModel
import app.error.ErrorDisplay

class OrderDetailsFragment : Fragment() {

    /**
     * Read lazily from the fragment arguments; the order id feeds the interactor, the toolbar
     * title, the clipboard text and the support email intent.
     */
    private val navArgs: OrderDetailsFragmentArgs by navArgs()

    private lateinit var viewModel: OrderDetailsViewModel
    /**
     * Assigned in onCreateView and used by every binding method, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: OrderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the root to the fragment machinery, which adds the
        // returned view itself.
        val binding: OrderBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_order_details,
            container,
            false
        )
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.setScreen(ScreenValue.ORDERS_DETAILS)
        setupViewModel()
        observeViewModel()
        setupToolbar()
        // A pull-to-refresh reloads the order; bindOrder stops the spinner once an order
        // arrives.
        binding.refreshLayout.setOnRefreshListener {
            // Observers tied to viewLifecycleOwner are cleared before observing again; if
            // loadOrder hands back the same LiveData each time, this stops each refresh from
            // adding another bindOrder callback.
            viewModel.loadOrder().let { orderData ->
                orderData.removeObservers(viewLifecycleOwner)
                orderData.observe(viewLifecycleOwner) { bindOrder(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViewModel() {
        val orderId = navArgs.orderId
        val orderInteractor = RepositoryModule.provideOrderInteractor(requireContext(), orderId)
        // The interactor is passed as the factory; the view model is scoped to this fragment, so
        // the factory is only used when no instance exists yet.
        viewModel = ViewModelProvider(this, orderInteractor).get(OrderDetailsViewModel::class.java)
        binding.setPresenter(viewModel)
        // Giving the binding a lifecycle owner lets layout expressions follow LiveData on the
        // presenter.
        binding.lifecycleOwner = this
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        val navController = findNavController()
        val topLevelDestinations = navItemIds
        // Destinations in navItemIds count as top level, so the toolbar shows no up arrow on them;
        // there is no drawer, and the fallback listener returns false, leaving up navigation
        // unhandled when the controller cannot move up.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        toolbar.setupWithNavController(navController, appBarConfiguration)
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar.toolbar)
        // The title is set last and is formatted from the OrderNo_s resource with the order id.
        binding.toolbar.toolbar.title = getString(R.string.OrderNo_s, navArgs.orderId)
    }

    private fun observeViewModel() {
        viewModel.loadOrder().observe(viewLifecycleOwner) { bindOrder(it) }
        // This fills viewModel.helpAssets, which showHelp reads when the help dialog is opened.
        viewModel.loadHelpAssets()
        viewModel.state.observe(viewLifecycleOwner) { handleState(it) }
        viewModel.carrierUrl.observe(viewLifecycleOwner) {
            ViewHelpers.openUrl(it, requireContext())
        }
    }

    /**
     * SHOW_LOADING only turns the loading view on; bindOrder turns it off again. Any state not
     * listed is ignored.
     */
    private fun handleState(state: State) {
        when (state) {
            State.SHOW_LOADING -> binding.emptyState.setLoading(true)
            State.ERROR -> showError()
            State.SHOW_HELP_ASSET -> showHelp()
            State.GO_BACK -> findNavController().navigateUp()
            State.ORDER_NO_COPIED -> copyOrderNumber()
            else -> {
                // ignore
            }
        }
    }

    private fun showError() {
        // Closing the error dialog leaves the screen through the activity's back handling.
        ErrorDisplay.showErrorDialog(context, null) {
            activity?.onBackPressed()
        }
    }

    private fun showHelp() {
        val assetList = viewModel.helpAssets.value

        // The dialog is only built while the activity is attached and not finishing, because a
        // dialog cannot be shown on a closing window.
        if (activity !== null && !requireActivity().isFinishing) {
            OrderHelpDialog(requireActivity()) { selected ->
                val assetId = when (selected) {
                    OrderHelpDialog.OrderHelpOptions.QUESTIONS -> "mobile-help-top5"
                    OrderHelpDialog.OrderHelpOptions.ORDERS_DELIVERY -> "mobile-help-orders-delivery"
                    OrderHelpDialog.OrderHelpOptions.RETURNS_REFUNDS -> "mobile-help-refunds-returns"
                    OrderHelpDialog.OrderHelpOptions.PAYMENTS_PROMO -> "mobile-help-payments-promotions"
                    OrderHelpDialog.OrderHelpOptions.WHATSAPP -> {
                        ViewHelpers.openUrl(LanvetroApp.appConfig.whatsappUrl, context ?: return@OrderHelpDialog)
                        ""
                    }
                    OrderHelpDialog.OrderHelpOptions.EMAIL -> {
                        val intent = ProfileSectionHolderActivity.createIntentWithPayload(requireActivity(), "help_and_support_email", navArgs.orderId)
                        startActivity(intent)
                        ""
                    }
                    OrderHelpDialog.OrderHelpOptions.FACEBOOK -> {
                        val url = with(LanvetroApp.appConfig) {
                            getFacebookUrl(SettingsRepo(requireContext()).store)
                        }
                        ViewHelpers.openUrl(url, requireContext())
                        ""
                    }
                    OrderHelpDialog.OrderHelpOptions.TWITTER -> {
                        val url = with(LanvetroApp.appConfig) {
                            getTwitterUrl(SettingsRepo(requireContext()).store)
                        }
                        ViewHelpers.openUrl(url, requireContext())
                        ""
                    }
                    else -> ""
                }

                // A non-empty id is looked up in the asset list captured when showHelp ran. If
                // that list or the section is null, nothing happens; otherwise the help content
                // screen opens with the label (empty if null) and the content array.
                if (assetId.isNotEmpty()) {
                    val section = assetList?.getSectionAssetById(assetId)
                    section?.let { dataSection ->
                        val direction = HomeNavigationDirections.toHelpContent(
                            dataSection.label.orEmpty(),
                            dataSection.content?.toTypedArray()
                        )
                        findNavController().navigate(direction)
                    }
                }
            }.show()
        }
    }

    private fun copyOrderNumber() {
        // The order id is put on the clipboard, and the share icon switches to a tick as feedback.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("order no", navArgs.orderId)
        clipboard.setPrimaryClip(clip)
        binding.shareIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.ic_copied_tick
            )
        )
    }

    private fun bindOrder(order: Order) {
        // The refresh spinner and the loading view are cleared before the sections are filled, so
        // they stop even when a section binds no data.
        binding.refreshLayout.isRefreshing = false
        binding.setOrder(order)
        binding.emptyState.setLoading(false)
        bindCarrier(order)
        bindDeliveryAddress(order)
        bindDeliveryMethod(order)
        hidePromoCode(order)
        bindPaymentMethod(order)
        bindProducts(order)
        // The status string is mapped to a TrackingStatus whose progress value drives the bar and
        // the bold stage label.
        updateTrackingProgress(TrackingStatus.getEnum(order.status))
    }

    /**
     * bindOrder relies on the default parcelNumber of 1.
     */
    private fun bindProducts(order: Order, parcelNumber: Int? = 1) {
        // Renders the bold no_of_items label followed by the count, for example the label in bold
        // then "3".
        binding.totalPrice.text = ViewHelpers.fromHtml(
            "<b>%s</b> %s".format(
                getString(R.string.no_of_items), "${order.getQuantityOfItems()}")
        )

        // For multi-parcel orders the list shows one parcel's items. Otherwise it shows every
        // product item, and the list is left untouched when productItems is null.
        if (order.hasMultipleParcels()) {
            val parcelItems = order.getItemsFromParcel(parcelNumber!!).toList()
            binding.itemsList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            val parcelAdapter = ProductItemOrderedAdapter()
            parcelAdapter.replaceProducts(parcelItems)
            recycler_products.adapter = parcelAdapter
        } else {
            order.productItems?.toList()?.let { items ->
                binding.itemsList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                val adapter = ProductItemOrderedAdapter()
                adapter.replaceProducts(items)
                recycler_products.adapter = adapter
            }
        }

        // One label is made per parcel from the split resource with (i, splits), so three parcels
        // give (1,3), (2,3) and (3,3).
        val trackingData = ArrayList<String>()
        val adapterData = ArrayList<Any>()

        order.tracking?.parcels?.let {
            val splits = it.size

            for (i in 1..splits) {
                val splitString = getString(R.string.order_split_parcel_y_of_z)
                    .format(i, splits)

                trackingData.add(splitString)
                adapterData.add(HeaderHolder(splitString))
                adapterData.addAll(order.getItemsFromParcel(i - 1))
            }

            val btnSplit: LanvetroButton = split_order_button

            // Choosing a label stores its position in copyCount and puts the label on the split
            // button. executePendingBindings applies the binding changes at once rather than on
            // the next frame.
            PopupMenuHelper.showPopup(btnSplit, trackingData, { pos, selectedString ->
                viewModel.copyCount.value = pos

                //set right value for split button
                split_order_button.text = selectedString

                binding.executePendingBindings()
            })
        }
    }

    /**
     * Set the current event for the order; this will set the correct progress and text for the widget
     *
     */
    private fun updateTrackingProgress(event: TrackingStatus) {
        // Only 33, 52 and 100 select a particular stage; any other progress value bolds the first
        // stage, the same as 33. For example, 52 makes the dispatched label bold and the other two
        // normal.
        binding.progressBar?.progress = event.progress.toInt()

        val tvStage1 = binding.emailText
        val tvStage2 = order_text_dispatched
        val tvStage3 = order_text_delivered

        when (event.progress) {
            33 -> {
                // Passing the current typeface keeps the font family and changes only the style.
                // Every branch resets the other two labels because the same views are bound again
                // on each refresh.
                tvStage1.setTypeface(tvStage1.typeface, Typeface.BOLD)

                tvStage2.setTypeface(tvStage2.typeface, Typeface.NORMAL)
                tvStage3.setTypeface(tvStage3.typeface, Typeface.NORMAL)
            }
            52 -> {
                tvStage2.setTypeface(tvStage2.typeface, Typeface.BOLD)
                tvStage1.setTypeface(tvStage1.typeface, Typeface.NORMAL)
                tvStage3.setTypeface(tvStage3.typeface, Typeface.NORMAL)
            }
            100 -> {
                tvStage3.setTypeface(tvStage3.typeface, Typeface.BOLD)
                tvStage1.setTypeface(tvStage1.typeface, Typeface.NORMAL)
                tvStage2.setTypeface(tvStage2.typeface, Typeface.NORMAL)
            }
            else -> {
                tvStage1.setTypeface(tvStage1.typeface, Typeface.BOLD)
                tvStage3.setTypeface(tvStage3.typeface, Typeface.NORMAL)
                tvStage2.setTypeface(tvStage2.typeface, Typeface.NORMAL)
            }
        }
    }

    private fun bindDeliveryAddress(order: Order) {

        // Empty and null parts are dropped, so a name, a null address and a city give two lines.
        val formattedStrings =
            listOf(
                order.delivery?.delivery_address?.name,
                order.delivery?.delivery_address?.address,
                order.delivery?.delivery_address?.city)
                .filter { !it.isNullOrEmpty() }
                .toMutableList()

        val postalCode = order.delivery?.delivery_address?.postal_code
        // The postal code is added only when it differs from the store's padding value from
        // SettingsRepo for the current store.
        if (!postalCode.isNullOrEmpty() && postalCode != SettingsRepo(LanvetroApp.instance).getStorePadding(SettingsRepo(LanvetroApp.instance).store)) {
            formattedStrings.add(postalCode)
        }

        // With no address lines, the whole address block is hidden instead of showing a bare
        // heading.
        if (formattedStrings.isEmpty()) {
            binding.orderNumber.visibility = View.GONE
        } else {
            binding.orderNumber.visibility = View.VISIBLE
            binding.orderNumber.alignTextViewStart()

            // This gives "<b>heading<br></b><br>Name<br>City", a bold heading followed by one line
            // per part.
            val bindingHeaderTitle = listOf(
                listOf("<b>" + getString(R.string.delivered_to) + "<br></b>"),
                formattedStrings)
                .flatten()
                .joinToString(separator = "<br>")

            binding.orderNumber.text = ViewHelpers.fromHtml(bindingHeaderTitle)
        }
    }

    private fun bindCarrier(order: Order) {
        // The carrier label is followed by the delivery method in bold, and setHtmlLinks renders
        // the result into the header title.
        val formattedString = "%s: <b>%s</b>".format(context?.getString(R.string.Carrier), order.delivery?.method)
        ViewHelpers.setHtmlLinks(binding.headerTitle, formattedString)
    }

    private fun bindDeliveryMethod(order: Order) {
        // bind delivery method
        if (order.deliveryTotal != null && order.delivery != null && order.delivery!!.method != null) {
            val bindingDeliveryTotal = "<b>%s:</b> %s (%s)".format(getString(R.string.delivery_method), order.delivery?.method, order.deliveryTotalFormatted)
            binding.statusText.text = ViewHelpers.fromHtml(bindingDeliveryTotal)
        } else {
            binding.statusText.text = getString(R.string.no_info_vailable)
        }
    }

    private fun hidePromoCode(order: Order) {
        try {
            // The footer is hidden for every order, whatever the order holds.
            binding.footerText.visibility = View.GONE
        } catch (e: NullPointerException) {
            binding.footerText.visibility = View.GONE
        }
    }

    private fun bindPaymentMethod(order: Order) {
        // Order supplies the text; the error view is shown only when that text is non-null and
        // hidden otherwise.
        val errorText = order.getTextForOrderDetails(requireContext())
        if (errorText != null) {
            binding.errorText.text = errorText
            binding.errorText.visibility = View.VISIBLE
        } else {
            binding.errorText.visibility = View.GONE
        }
    }
}

/*
 * Shows a help screen: on view creation it builds a HelpPresenter, shows a loading state and asks
 * the presenter for help content, and results come back through showHelpAssets, showHelpAssetsPage
 * or showErrorWithRetry. showHelpAssets fills the section list adapter, adding local entries
 * around the server sections, then hands the list back to the presenter through showMenu.
 * showHelpAssetsPage then reveals the contact area, with social buttons built from configured
 * URLs. Taps on sections arrive through onAssetClick, which picks an analytics screen and a
 * navigation target from the section id. Both lateinit fields are assigned in onViewCreated, so
 * the view callbacks need that to have run first.
 */
package com.lanvetro.app.home.profile.help

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.lanvetro.mobile.service.retro.model.HelpAssetsList.HelpSectionAsset
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import app.core.HomeNavigationDirections
import app.help.content.HelpAssetsView
import app.help.content.HelpFragmentDirections
import app.help.content.HelpSectionAdapter
import app.common.bindScrollElevation
import app.common.SessionManager
import app.common.ViewHelpers
import app.ui.base.BaseFragment
import app.aldabex.AldabexTracker
import app.error.ErrorDisplay

/**
 * Serves both as the view the presenter reports to and as the click listener for the adapter's
 * rows.
 */
class HelpFragment : BaseFragment(),
    HelpAssetsView,
    HelpSectionAdapter.SectionClickListener {

    /**
     * Must be assigned before showMenu or onDestroyView read it; onViewCreated assigns it before
     * any load starts.
     */
    lateinit var presenterLogic: HelpPresenter
    /**
     * Rebuilt for each view in onViewCreated, so each new view starts with a fresh adapter that
     * showHelpAssets then fills.
     */
    lateinit var adapter: HelpSectionAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Records navigation into the account area each time the view is inflated, keyed by this
        // class's simple name.
        AldabexTracker.trackNavigation(
            NavigationType.ACCOUNT,
            HelpFragment::class.java.simpleName
        )
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.fragment_help,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops presenter callbacks from reaching this fragment after its view is gone, since
        // those callbacks use requireView.
        presenterLogic.clearSubscriptions()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sets the analytics screen on every resume, so coming back here replaces any
        // section-specific screen that onAssetClick set.
        Analytics.setScreen(ScreenValue.HELP_SUPPORT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.setToolbar(view.findViewById<Toolbar>(R.id.toolbar))
        // A new presenter is built for every view, and its subscriptions are cleared in
        // onDestroyView.
        presenterLogic = HelpPresenter(this)

        // The loading state goes up before the request, so the zero-state view covers the content
        // until a result or error callback hides it.
        showLoadingState()
        presenterLogic.loadHelpContent(context)
        // Loads the content slot with this key into the global asset view, separately from the
        // presenter's request.
        requireView().findViewById<ContentAssetView>(R.id.help_global_asset)
            .loadSlot("app-help-global")

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.help_menu_recycler).layoutManager =
            layoutManager
        // Passing this fragment as the SectionClickListener routes row taps back to onAssetClick.
        adapter = HelpSectionAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.help_menu_recycler).adapter = adapter

        // Ties the app bar's elevation to the scroll position of the content.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).bindScrollElevation(
            view.findViewById<AppBarLayout>(R.id.app_bar)
        )
    }

    private fun showLoadingState() {
        // Does nothing unless isViewReady returns true, so a callback arriving when the view is
        // not ready leaves the zero-state view untouched.
        if (isViewReady()) {
            requireView().findViewById<ZeroStateView>(R.id.zero_state_view).showLoading()
        }
    }

    private fun hideLoadingState() {
        if (isViewReady()) {
            requireView().findViewById<ZeroStateView>(R.id.zero_state_view).hide()
        }
    }

    /**
     * Builds the ordered section list. For a signed-in user with server sections [A, B], the
     * adapter receives [orders, A, B, app_feedback]; signed out, it receives [A, B, app_feedback].
     * A null sections list yields only the local entries.
     */
    override fun showHelpAssets(helpAssetsList: HelpAssetsList) {
        hideLoadingState()
        val sections = mutableListOf<HelpSectionAsset>()
        helpAssetsList.sections?.let {
            sections.addAll(it)
        }

        // The ids orders and app_feedback are the keys onAssetClick matches to route these local
        // entries; only id and label are set on them.
        val ordersAsset = HelpSectionAsset().apply {
            id = "orders"
            label = getString(R.string.help_btn_orders)
        }
        if (SessionManager.getInstance().isLoggedIn(context)) {
            sections.add(
                0,
                ordersAsset
            )
        }
        sections.add(
            sections.size, HelpSectionAsset().apply {
                id = "app_feedback"
                label = getString(R.string.section_header_help_app_feedback)
            }
        )
        // Each section reaches the adapter through its own addAsset call, in list order; nothing
        // here clears the adapter first.
        sections.forEach {
            adapter.addAsset(it)
        }

        showMenu(helpAssetsList)
    }

    /**
     * Hides the contact area and puts the loading state back while the presenter works on the
     * list; showHelpAssetsPage later hides loading and shows the contact area again.
     */
    private fun showMenu(helpAssetsList: HelpAssetsList) {
        requireView().findViewById<LinearLayout>(R.id.help_contact_container).visibility = View.GONE
        showLoadingState()
        presenterLogic.showHelpAssets(context, helpAssetsList)
    }

    override fun showHelpAssetsPage(page: Int, helpAssetsList: HelpAssetsList) {
        hideLoadingState()
        val helpContainer = requireView().findViewById<LinearLayout>(R.id.help_contact_container)
        helpContainer.visibility = View.VISIBLE


        // Without a context no buttons are rebuilt, so the buttons container keeps whatever it
        // held.
        context?.let { ctx ->
            Store.UK.storeCode
            // The Facebook and Twitter URLs depend on the store read from SettingsRepo, while the
            // WhatsApp URL does not. A null URL becomes empty, and then its button is skipped.
            val facebookUrl = LanvetroApp.appConfig.getFacebookUrl(SettingsRepo(ctx).store).orEmpty()
            val twitterUrl = LanvetroApp.appConfig.getTwitterUrl(SettingsRepo(ctx).store).orEmpty()
            val whatsappUrl = LanvetroApp.appConfig.whatsappUrl.orEmpty()

            // Buttons are collected in WhatsApp, Twitter, Facebook order, which fixes their places
            // in the rows.
            val socialButtons = mutableListOf<MaterialButton>()

            if (whatsappUrl.isNotEmpty()) {
                socialButtons.add(
                    createContactButton(
                        R.drawable.ic_whatsapp,
                        resources.getString(R.string.social_login_title_whatsapp),
                        resources.getColor(R.color.whatsAppColor)
                    ) { ViewHelpers.openUrl(whatsappUrl, ctx) }
                )
            }

            if (twitterUrl.isNotEmpty()) {
                socialButtons.add(
                    createContactButton(
                        R.drawable.ic_twitter_solid,
                        resources.getString(R.string.social_twitter),
                        resources.getColor(R.color.twitter)
                    ) { ViewHelpers.openUrl(twitterUrl, ctx) }
                )
            }

            if (facebookUrl.isNotEmpty()) {
                socialButtons.add(
                    createContactButton(
                        R.drawable.ic_fb,
                        resources.getString(R.string.Social_login_title_Facebook),
                        resources.getColor(R.color.facebook)
                    ) { ViewHelpers.openUrl(facebookUrl, ctx) }
                )
            }

            val socialButtonsContainer =
                requireView().findViewById<LinearLayout>(R.id.social_buttons_container)
            // Clearing first keeps repeated calls from stacking duplicate rows.
            socialButtonsContainer.removeAllViews()

            // Create button rows with 2 buttons each
            var currentRow = createButtonRow()
            // Traced for three buttons: index 0 goes into row 1; index 1 fills it, so row 1 is
            // added and row 2 started; index 2 goes into row 2, which is added because it is the
            // last index. For two buttons, the last-index check adds the freshly started empty row
            // after the full one. With no buttons, no row is added.
            socialButtons.forEachIndexed { index, button ->
                currentRow.addView(button)

                if ((index % 2) != 0) {
                    // Add current row to container and create new row for next buttons
                    socialButtonsContainer.addView(currentRow)
                    currentRow = createButtonRow()
                }

                // Add the current row after the last button
                if (index == socialButtons.size - 1) {
                    socialButtonsContainer.addView(currentRow)
                }
            }
        }
    }

    /**
     * Creates a horizontal, centred LinearLayout row holding up to two buttons.
     */
    private fun createButtonRow(): LinearLayout {
        // weightSum is 2, but the buttons use zero-weight layout params with fixed sizes, so their
        // widths come from createContactButton.
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
            gravity = Gravity.CENTER
        }
    }

    private fun createContactButton(
        iconRes: Int,
        label: String,
        color: Int,
        onClick: () -> Unit
    ): MaterialButton {
        // requireContext throws if the fragment is detached; showHelpAssetsPage only calls this
        // inside its non-null context block.
        val context = requireContext()

        // Wrap the context so the button is styled with the material button theme
        val themedContext = MaterialThemeOverlay.wrap(
            context,
            null,
            com.google.android.material.R.attr.materialButtonStyle,
            R.style.materialButtonTheme
        )

        // Sizes are given in dp and multiplied by density. At density 2.0, a 160 by 50 dp button
        // is 320 by 100 px, with 8 px side margins.
        return MaterialButton(themedContext).apply {
            val density = resources.displayMetrics.density

            // The "pap" flavour uses smaller buttons
            val isPapFlavor = "coast" == "pap"

            // Set button dimensions in dp converted to pixels with density

            val buttonWidthDp = if (isPapFlavor) {
                150
            } else {
                160
            }
            val buttonWidth = (buttonWidthDp * density).toInt()

            val buttonHeightDp = if (isPapFlavor) {
                40
            } else {
                50
            }
            val buttonHeight = (buttonHeightDp * density).toInt()

            // Add small margins for even spacing between buttons
            val buttonMargin = (4 * density).toInt()

            // Adjust text size for smaller buttons
            val textSize = if (isPapFlavor) {
                10f
            } else {
                14f
            }

            text = label
            // Using dip rather than sp keeps the label size fixed regardless of the user's font
            // scale setting.
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, textSize)

            // Icon padding inside the button
            val innerIconPaddingDp = 2
            val innerIconPaddingPx = (innerIconPaddingDp * density).toInt()
            val icon = ContextCompat.getDrawable(requireContext(), iconRes)

            setBackgroundColor(color)
            this.icon = icon

            icon?.setBounds(
                innerIconPaddingPx,
                innerIconPaddingPx,
                innerIconPaddingPx,
                innerIconPaddingPx
            )

            // Places the icon just before the text, so the icon and label stay together.
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            cornerRadius = 0

            // Remove the press elevation animation if supported
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }

            // Zero weight means the row does not stretch the buttons; each keeps its computed
            // pixel size.
            layoutParams = LinearLayout.LayoutParams(
                buttonWidth,
                buttonHeight,
                0f
            ).apply {
                setMargins(buttonMargin, 0, buttonMargin, 0)
            }

            // The click lambda runs the action given by the caller, which captures the URL and
            // context.
            setOnClickListener { onClick() }
        }
    }

    /**
     * The local ids orders and app_feedback route to their own screens. Every other id first sets
     * an analytics screen mapped from the id, then opens the generic help content page with the
     * section's label and content.
     */
    override fun onAssetClick(item: HelpSectionAsset) {
        when (item.id) {
            "orders" -> {
                // Here the screen name is sent before navigating, while the feedback branch sends
                // it after navigating.
                Analytics.sendScreenName(ScreenValue.HELP_SUPPORT_ORDERS_TRACK.screenName)
                findNavController().navigate(HomeNavigationDirections.toOrderTracking())
            }

            "app_feedback" -> {
                findNavController().navigate(HelpFragmentDirections.toFeedback())
                Analytics.sendScreenName(ScreenValue.HELP_SUPPORT_RATING.screenName)
            }

            else -> {
                // Ids not in this table fall back to the general help screen value, so unlisted
                // server sections are still tracked.
                Analytics.setScreen(
                    when (item.id) {
                        "mobile-help-refunds-returns" ->
                            ScreenValue.HELP_SUPPORT_RETURNS

                        "mobile-help-payments-promotions" ->
                            ScreenValue.HELP_SUPPORT_PAYMENTS

                        "mobile-help-managing-my-account" ->
                            ScreenValue.HELP_SUPPORT_MANAGE_ACCOUNT

                        "mobile-help-products" ->
                            ScreenValue.HELP_SUPPORT_PRODUCTS

                        "mobile-help-orders-delivery" ->
                            ScreenValue.HELP_SUPPORT_ORDERS_SHIPPING_INFO

                        "mobile-help-top5" ->
                            ScreenValue.HELP_SUPPORT_FAQ

                        "mobile-help-legal" ->
                            ScreenValue.HELP_SUPPORT_LEGAL

                        else -> ScreenValue.HELP_SUPPORT
                    }
                )

                // A null label becomes an empty title, and null content is passed on as a null
                // array.
                findNavController().navigate(
                    HomeNavigationDirections.toHelpContent(
                        item.label.orEmpty(),
                        item.content?.toTypedArray()
                    )
                )
            }
        }
    }

    /**
     * Replaces the loading indicator with a message from ErrorDisplay; the error view's button
     * runs the caller's retryClick.
     */
    override fun showErrorWithRetry(
        throwable: Throwable,
        retryClick: () -> Unit
    ) {
        hideLoadingState()
        requireView().findViewById<ZeroStateView>(R.id.zero_state_view)
            .showError(ErrorDisplay.getErrorMessage(context, throwable), onButtonAction = retryClick)
    }
}

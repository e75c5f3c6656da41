/*
 * Shows a bottom sheet with three tabs (about, eligibility, terms) for a Premier product and keeps
 * its single action button in step with whether Premier already applies to the customer.
 * Construction starts loadPremierState, which shows the zero-state view, combines a customer check
 * and a basket check into premierApplied, then fetches the product and builds the tabs. Each tab
 * switch clears the shared container, resets the action button through updateActionButton and adds
 * that tab's view. On the eligibility tab the button's click is handed to the content view through
 * ActionListener. Load errors show a SimpleDialog, and closing the sheet removes the load
 * registered under TAG.
 */
package com.lanvetro.app.home.premier

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.android.material.tabs.TabLayout
import app.core.brand
import app.evtelor.EvtelorFacadeHolder
import app.common.FormatUtils
import app.common.ViewHelpers
import app.dialog.BottomSheetDialog
import app.dialog.SimpleDialog
import app.premier.eligibility.view.PostcodeEligibilityView
import app.premier.eligibility.view.PremierAboutView
import app.premier.eligibility.view.PremierTermsView
import app.core.AppPrefs
import app.error.DisposableManager
import app.error.ErrorDisplay
import java.util.Locale

/**
 * The initial currentTab picks the tab shown after loading: 0 about, 1 eligibility, 2 terms,
 * matching the order of titles; selecting a tab later overwrites it.
 */
class PremierPopupDialog(
    private val activity: Activity,
    private var currentTab: Int
) : BottomSheetDialog(activity, R.layout.dialog_popup_premier, R.style.AppTheme) {

    /**
     * Holds the eligibility view from the last createProductView call; each visit to tab 1 builds
     * a new one.
     */
    private var productView: View? = null
    /**
     * Stays false until the customer and basket check completes; every button update reads it, so
     * an already-applied customer gets a disabled button.
     */
    private var premierApplied = false
    /**
     * Key under which the load is added to DisposableManager and removed again on close.
     */
    private val TAG = PremierPopupDialog::class.java.simpleName

    init {
        loadPremierState()

        // Closing removes the subscription registered under TAG in loadPremierState before
        // dismissing.
        contentView.findViewById<AppCompatImageView>(R.id.premier_close).setOnClickListener {
            DisposableManager.getInstance().remove(TAG)
            dialog.dismiss()
        }
    }

    // null when the store is not one of the known ones
    val isPostcodeLookupShown by lazy {
        // Evaluated once on first use; for example Store.UK gives true, so showProductView leaves
        // the button text to the eligibility view instead of setting the add-to-bag label.
        when (SettingsRepo(activity).store) {
            Store.US, Store.IE, Store.FR -> false
            Store.UK -> true
            else -> null
        }
    }

    // Emits true when the customer is already Premier or has a Premier item in the basket
    private fun checkPremierAppliedOrInBasket(): Single<Boolean> {
        // With no stored customer id the check short-circuits to false without any network call.
        AppPrefs.fromContext(activity).customerId?.also { customerId ->
            resetZeroState()
            val facade = EvtelorFacadeHolder.facadeFor(activity)
            // Logs in again with the stored credentials only to read isCustomerPremier from the
            // returned customer.
            val customerSource = facade.login(
                SecurePrefs.getOrCreate(activity).userEmail,
                SecurePrefs.getOrCreate(activity).userPassword
            )
                    .map(CustomerPremierMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            val basketSource = EvtelorFacadeHolder.facadeFor(activity).getFirstBasketOrCreate(activity, customerId)
                    .map(BasketHasPremierMapper)

            // zip waits for both results and AnyTrueCombiner yields true if either is true;
            // onErrorReturnItem(false) turns a failure in either source into false, so the product
            // load still proceeds. The apply block runs while the Single is being built, so the
            // button is disabled and shows Loading before any subscription.
            return Single.zip(
                listOf(customerSource, basketSource),
                AnyTrueCombiner()).onErrorReturnItem(false).apply {
                contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
                    isEnabled = false
                    setText(R.string.Loading)
                }
            }
        } ?: run {
            return Single.just(false)
        }
    }

    private fun showAboutView(product: PDPProduct) {
        contentView.findViewById<FrameLayout>(R.id.premier_container)
            .apply {
                addView(PremierAboutView(activity, product))
            }
    }

    private fun showProductView(product: PDPProduct) {
        contentView.findViewById<FrameLayout>(R.id.premier_container)
            .apply { addView(createProductView(product)) }

        // Already-applied customers get a disabled button with the brand-formatted label and no
        // click handler, replacing what updateActionButton set.
        if (premierApplied) {
            contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
                text = String.format(activity.getString(R.string.s_ALREADY_APPLIED), brand)
                setOnClickListener(null)
                isEnabled = false
            }
        } else {
            contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
                // Forwards the click to the container's first child when it implements
                // ActionListener; with an empty container or a child that does not implement it,
                // the click does nothing.
                setOnClickListener{
                    if (contentView.findViewById<FrameLayout>(R.id.premier_container).childCount > 0) {
                        (contentView.findViewById<FrameLayout>(R.id.premier_container).getChildAt(0) as? ActionListener)?.onAttach()
                    }
                }
                // Compared with false explicitly because the value can be null; only US, IE and FR
                // stores get the enabled add-to-bag label here.
                if (isPostcodeLookupShown == false) {
                    setText(R.string.premier_add_to_bag)
                    isEnabled = true
                }
            }
        }
    }

    private fun showTermsView() {
        contentView.findViewById<FrameLayout>(R.id.premier_container)
            .apply {
                addView(PremierTermsView(activity))
            }
    }

    private fun createProductView(product: PDPProduct): View {
        productView = object : PostcodeEligibilityView(this@PremierPopupDialog, product) {

            // The eligibility view reports button state through this override, which is ignored
            // for applied customers so their disabled label stays.
            override fun updateButton(action: Boolean, buttonText: String) {
                super.updateButton(action, buttonText)
                if (!premierApplied) {
                    contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
                        isEnabled = action
                        text = buttonText
                    }
                }
            }
        }
        return productView!!
    }

    private fun loadPremierState() {
        resetZeroState()
        // premierApplied is set inside flatMap, so it is known before refreshTab builds the
        // buttons. Both the success and the error path hide the zero state.
        DisposableManager.getInstance().add(checkPremierAppliedOrInBasket().flatMap { hasPremierSomewhere ->
            premierApplied = hasPremierSomewhere
            val facade = EvtelorFacadeHolder.facadeFor(activity)
            facade.getProduct(
                activity.baseContext,
                brand,
                "availability,bundled_products,links,promotions,options,images,prices,variations,set_products")
        }
            .subscribe(Consumer { product ->
                refreshTab(product)
                hideZeroState()
            }, Consumer { t ->
                showErrorDialog(ErrorDisplay.getErrorMessage(activity, t))
                hideZeroState()
            }), TAG)
    }

    private fun hideZeroState() {
        contentView.findViewById<ZeroStateView>(R.id.premier_zero_state).hide()
    }

    fun isPremierApplied() = premierApplied

    fun setActionButtonEnabled(enabled: Boolean) {
        contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
            isEnabled = enabled
        }
    }

    private fun trackTab(tab: TabLayout.Tab) {
        // Matches by lowercased display text against the string resources; text matching none of
        // the three sets no screen.
        when (tab.text.toString().lowercase(Locale.getDefault())) {
            contentView.context.getString(R.string.about).lowercase(Locale.getDefault()) -> {
                Analytics.setScreen(ScreenValue.PDP_PREMIER_ABOUT)
            }
            contentView.context.getString(R.string.eligibility).lowercase(Locale.getDefault()) -> {
                Analytics.setScreen(ScreenValue.PDP_PREMIER_ELIGIBILITY)
            }
            contentView.context.getString(R.string.t_and_cs).lowercase(Locale.getDefault()) -> {
                Analytics.setScreen(ScreenValue.PDP_PREMIER_TCS)
            }
        }
    }

    private fun showTabContent(position: Int, product: PDPProduct) {
        // Clears the previous tab's view first, since every show method adds to the same
        // container.
        contentView.findViewById<FrameLayout>(R.id.premier_container).removeAllViews()
        contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
            isEnabled = true
            // Resets text and click handler to the default for premierApplied; on tab 1,
            // showProductView then replaces them.
            updateActionButton()
        }
        // Positions outside 0..2 leave the container empty.
        when (position) {
            0 -> showAboutView(product)
            1 -> showProductView(product)
            2 -> showTermsView()
        }
    }

    private fun refreshTab(product: PDPProduct) {

        // setupTabs selects the current tab before adding its listener, so that selection does not
        // trigger showTabContent; the explicit call below shows the content instead.
        setupTabs(product)

        showTabContent(currentTab, product)
    }

    private fun updateActionButton() {
        contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
            if (!premierApplied) {
                setText(R.string.premier_check_eligibility)
                setOnClickListener {
                    // Clicking jumps to the eligibility tab, whose listener then shows its
                    // content.
                    contentView.findViewById<TabLayout>(R.id.premier_tablayout).getTabAt(1)?.select()
                }
                isEnabled = true
            } else {
                text = String.format(context.getString(R.string.s_ALREADY_APPLIED), brand)
                setOnClickListener(null)
                isEnabled = false
            }
        }
    }

    private fun setupTabs(product: PDPProduct) {
        contentView.findViewById<TabLayout>(R.id.premier_tablayout).apply {
            (0 until tabCount).forEach { tabIndex ->
                val tab = contentView.findViewById<TabLayout>(R.id.premier_tablayout).getTabAt(tabIndex)
                // The tab's text at this point still comes from the layout, since titles are
                // applied later in the same iteration.
                if (tabIndex == currentTab && tab != null) {
                    trackTab(tab)
                    tab.select()
                    ViewHelpers.setTabTypeface(contentView.findViewById<TabLayout>(R.id.premier_tablayout), tab, true)
                }
                if ("coast" == "nastygal") {
                    FormatUtils.capitalizeWords(activity.getString(titles[tabIndex]), false)
                } else {
                    // titles has three entries, so the layout must have at most three tabs.
                    tab?.setText(activity.getString(titles[tabIndex]))
                }
            }

            // Added once per refreshTab call; loadPremierState runs only from init, so a single
            // listener is registered.
            contentView.findViewById<TabLayout>(R.id.premier_tablayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                // Content is rebuilt before currentTab is updated; reselecting the same tab does
                // nothing.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    showTabContent(tab.position, product)
                    currentTab = tab.position
                    ViewHelpers.setTabTypeface(contentView.findViewById<TabLayout>(R.id.premier_tablayout), tab, true)
                    trackTab(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    ViewHelpers.setTabTypeface(contentView.findViewById<TabLayout>(R.id.premier_tablayout), tab, false)
                }
            })
        }
    }

    fun showErrorDialog(errorMessage: String) {
        SimpleDialog(activity)
            .setTitle(R.string.generic_dialog_title_error)
            .setMessage(errorMessage)
            .show()
    }

    private fun resetZeroState() {
        // Shows the zero-state view with no button action; hideZeroState hides it once loading
        // finishes.
        contentView.findViewById<ZeroStateView>(R.id.premier_zero_state).showError(onButtonAction = null)
    }

    /**
     * Unlike the updateButton override, this does not check premierApplied.
     */
    fun setButtonState(enabled: Boolean, buttonText: String) {
        contentView.findViewById<LanvetroButton>(R.id.premier_action_button).apply {
            isEnabled = enabled
            text = buttonText
        }
    }

    /**
     * Implemented by a tab content view that reacts to the action button on the eligibility tab.
     */
    interface ActionListener {
        fun onAttach()
    }

    companion object {
        val titles = arrayOf(R.string.about, R.string.eligibility, R.string.t_and_cs)
    }

    private object CustomerPremierMapper : Function<Customer, Boolean> {
        override fun apply(customer: Customer): Boolean {
            return customer.isCustomerPremier
        }
    }

    private object BasketHasPremierMapper : Function<Basket, Boolean> {
        override fun apply(basket: Basket): Boolean {
            // A basket with null product_items counts as having no Premier item.
            return basket.product_items?.any { it.isPremier } ?: false
        }
    }

    private class AnyTrueCombiner: Function<Array<Any?>, Boolean> {
        override fun apply(data: Array<Any?>): Boolean {
            // Only a Boolean true counts; for example results [false, true] give true, and [false,
            // false] give false.
            return data.any { it == true }
        }
    }
}

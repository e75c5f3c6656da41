/*
 * Shows a bottom sheet with product details, delivery and returns sections, one per tab, each
 * filling a header, middle and footer content asset slot. The constructor builds the presenter,
 * the sheet and the binding, then selectTab shows the first section and attaches a listener that
 * shows a section on each later tab change. Every section starts with loadPopupSection, which
 * cancels the pending header and delivery subscriptions. The delivery section then asks the
 * presenter, which calls back through setExpanded, showDelivery or showMessage. Dismissing the
 * sheet cancels both subscriptions.
 */
package app.shop.nav.pdp.delivery

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.brand
import app.core.isGroupBrand
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import app.core.HomeNavigationDirections
import app.common.DisposableUtils
import app.common.FormatUtils
import app.common.ViewHelpers
import app.aldabex.AldabexTracker
import app.databinding.ProductInfoPopupBinding
import app.dialog.BottomSheetDialog
import app.shop.pdp.info.presenter.ProductInfoPresenter
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter
import com.lanvetro.app.utils.ContentSlotStrategy
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

/**
 * position is a tab index as shown after any header tab is removed; when hasHeaderTab is true the
 * first tab is removed and indices map one section later. A null product leaves the details middle
 * slot hidden.
 */
class ProductInfoDialog(context: Activity,
                         position: Int,
                         private val product: PDPProduct?,
                         hasHeaderTab: Boolean
) : DeliveryView, DeliveryAdapter.SectionViewHolder.Listener {
    var activity: Activity = context
    private val presenter: ProductInfoPresenter
    val dialog: BottomSheetDialog
    val binding: ProductInfoPopupBinding
    /**
     * Holds the presenter's delivery request; it is cancelled on every section change and on
     * dismiss, so a late result cannot fill another tab.
     */
    private var deliveryDisposable: Disposable? = null
    /**
     * Holds the header asset id lookup, cancelled under the same rules as deliveryDisposable.
     */
    private var sectionDisposable: Disposable? = null

    private val linkHandler = object : ViewHelpers.OnLinkClickListener {
        override fun onLinkClick(url: String) {
            ViewHelpers.openUrl(url, activity)
        }
    }

    /**
     * Passed to every content asset so that asset content can close the sheet; the isShowing check
     * skips hiding a sheet that is already closed.
     */
    private val dialogDismisser = object : DialogDismisser {
        override fun dismiss() {
            if (dialog.dialog.isShowing) {
                dialog.hideSheet()
            }
        }
    }

    init {
        presenter = ProductInfoPresenter(this)
        dialog = BottomSheetDialog(activity, R.layout.dialog_product_info, R.style.AppTheme)
        // Set before selectTab runs, so the subscriptions started by the first section are covered
        // too.
        dialog.dismissListener = android.content.DialogInterface.OnDismissListener { DisposableUtils.disposeAll(deliveryDisposable, sectionDisposable) }
        binding = ProductInfoPopupBinding.bind(dialog.contentView)
        binding.closeButton.setOnClickListener({ dialog.hideSheet() })

        // Must come after binding is assigned, since selectTab reads the tab layout and shows a
        // section at once.
        selectTab(position, hasHeaderTab)
    }

    fun showDeliveryTab() {
        Analytics.sendScreenName(ScreenValue.PDP_DELIVERY.screenName)
        AldabexTracker.trackNavigation(NavigationType.PRODUCT, ProductInfoDialog::class.java.simpleName)
        loadPopupSection(ContentSlotStrategy.PDPInfoPopupSection.DELIVERY)
        // Passing null hides the middle slot, so details or returns content from an earlier tab
        // does not stay visible.
        loadMiddleAsset(null)
        loadFooterAsset("mobile-banner_app_product_ui_delivery_footer_button")

        // Assigned after loadPopupSection, which disposes deliveryDisposable; the reverse order
        // would cancel this new request immediately.
        deliveryDisposable = presenter.loadDeliveryInfo(activity, "mobile-app_product_ui_delivery")
    }

    fun showDetailsTab() {
        Analytics.sendScreenName(ScreenValue.PRODUCT_INFO_WINDOW_DETAILS.screenName)
        AldabexTracker.trackNavigation(NavigationType.PRODUCT, ProductInfoDialog::class.java.simpleName)
        loadPopupSection(ContentSlotStrategy.PDPInfoPopupSection.DETAILS)
        loadMiddleAsset(product?.generateProductDetailContentAsset(activity))
        loadFooterAsset(null)
        // Clearing the adapter empties the delivery list, and lets the next showDelivery build a
        // fresh adapter.
        binding.productInfoRecycler.adapter = null
    }

    fun showReturnsInfo() {
        Analytics.sendScreenName(ScreenValue.PRODUCT_INFO_WINDOW_RETURNS.screenName)
        AldabexTracker.trackNavigation(NavigationType.PRODUCT, ProductInfoDialog::class.java.simpleName)
        loadPopupSection(ContentSlotStrategy.PDPInfoPopupSection.RETURNS)
        loadMiddleAssetByUrl(if (isGroupBrand) "app-product-returns-info" else "product-returns-info")
        loadFooterAsset("mobile-banner_app_product_ui_returns_footer_button")
        binding.productInfoRecycler.adapter = null
    }

    /**
     * Hides the sheet, then navigates the main_content graph to the product page for the current
     * brand.
     */
    override fun closeInfo() {
        dialog.hideSheet()
        val controller = Navigation.findNavController(activity, R.id.main_content)
        controller.navigate(HomeNavigationDirections.actionToPdp(brand))
    }

    override fun showMessage(message: String?) {
        Toast.makeText(dialog.contentView.context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the spinner takes no space while hidden.
     */
    fun setLoading(loading: Boolean) {
        binding.infoPopupLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Each setup step is guarded so that repeated calls do not stack dividers or re-create the
     * layout manager. Once an adapter is set, later models are not applied until a details or
     * returns tab clears the adapter.
     */
    override fun showDelivery(deliveryModel: DeliveryModel) {
        binding.productInfoRecycler.visibility = View.VISIBLE
        if (binding.productInfoRecycler.layoutManager == null) {
            binding.productInfoRecycler.isNestedScrollingEnabled = false
            binding.productInfoRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        if (binding.productInfoRecycler.adapter == null) {
            binding.productInfoRecycler.adapter = DeliveryAdapter(deliveryModel.sections, this, expanded = true, showChevron = true)
        }
        if (binding.productInfoRecycler.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(activity, RecyclerView.VERTICAL)
            // The !! throws if the divider drawable cannot be resolved.
            decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.delivery_section_divider)!!)
            binding.productInfoRecycler.addItemDecoration(decoration)
        }
    }

    /**
     * The presenter passes true when a request starts and false on success or error, so the flag
     * drives the loading spinner.
     */
    override fun setExpanded(expanded: Boolean) {
        setLoading(expanded)
    }

    /**
     * Example: with hasHeaderTab true and position 0, the first tab is removed and 0 + 1 = 1
     * selects the delivery section. Each call removes one more first tab when hasHeaderTab is set,
     * and adds one more selection listener.
     */
    fun selectTab(position: Int, hasHeaderTab: Boolean) {
        if (hasHeaderTab) {
            binding.tabLayout.removeTabAt(0)
        }

        // with a header tab the section indices are shifted by one
        when (position + if (hasHeaderTab) 1 else 0) {
            0 -> showDetailsTab()
            1 -> showDeliveryTab()
            2 -> showReturnsInfo()
        }

        // Gives every remaining tab a custom view. Its title is copied from the tab text and set
        // in the regular font, and the divider is hidden on the first tab only.
        for (tabIndex in 0 until binding.tabLayout.tabCount) {
            val tab: TabLayout.Tab = binding.tabLayout.getTabAt(tabIndex)!!
            val view = LayoutInflater.from(activity).inflate(R.layout.custom_tab_layout, binding.tabLayout, false) as RelativeLayout

            if (tabIndex == 0) {
                view.findViewById<View>(R.id.divider).visibility = View.GONE
            }

            val textView = view.findViewById<TextView>(R.id.tab_title)
            // For the altbrand flavor the title words are capitalized; other flavors keep the tab
            // text as is.
            if(BuildConfig.FLAVOR == "altbrand"){
                textView.setText(FormatUtils.capitalizeWords(tab.text.toString(), false))
            }else{
                textView.setText(tab.text)
            }
            tab.customView = view
            textView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)
        }
        // Selected before the listener is attached, so this does not show the section a second
        // time; the when block above already did.
        val tab = binding.tabLayout.getTabAt(position)
        if (tab != null) {
            tab.select()
        }

        // Bolds the initial tab by hand, because the listener that normally bolds a selected title
        // is not yet attached.
        val textView = binding.tabLayout.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tab_title)
        if (textView != null) {
            textView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
        }

        binding.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // The !! relies on the loop above having given every tab a custom view.
                val textView = tab.customView!!.findViewById<TextView>(R.id.tab_title)
                textView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)
            }

            // Empty, so tapping the active tab does not reload its section.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Uses the same one-step shift as the initial selection, so the tab position and
                // the section stay aligned.
                when (tab.position + if (hasHeaderTab) 1 else 0) {
                    0 -> showDetailsTab()
                    1 -> showDeliveryTab()
                    2 -> showReturnsInfo()
                }
                val textView = tab.customView!!.findViewById<TextView>(R.id.tab_title)
                textView.setTypeface(ResourcesCompat.getFont(binding.tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
            }
        })
    }

    fun loadPopupSection(section: ContentSlotStrategy.PDPInfoPopupSection) {
        // Disposing here cancels the old header lookup and any delivery request, so their results
        // cannot land in the new section.
        DisposableUtils.disposeAll(deliveryDisposable, sectionDisposable)
        // A cancelled delivery request never calls setExpanded(false), so the spinner is cleared
        // here instead.
        setLoading(false)
        sectionDisposable = ContentSlotStrategy.getContentAssetIdForDelivery(activity, product, section, true, true).subscribe { id: String? -> loadHeaderAsset(id) }
    }

    /**
     * The slot is hidden and its old listener removed first, so a load still finishing for an
     * earlier section cannot reveal it. The slot becomes visible on any onLoaded call, whatever
     * the result flag; a null id keeps it hidden.
     */
    fun loadHeaderAsset(assetId: String?) {
        binding.productInfoHeaderContentAsset.visibility = View.GONE
        binding.productInfoHeaderContentAsset.loadListener = null
        if (assetId != null) {
            binding.productInfoHeaderContentAsset.loadListener = object : ContentAssetView.LoadListener {
                override fun onLoaded(result: Boolean) {
                    binding.productInfoHeaderContentAsset.visibility = View.VISIBLE
                }
            }
            binding.productInfoHeaderContentAsset.loadAssetWithHandlers(assetId, linkHandler, dialogDismisser)
        }
    }

    /**
     * Applies an asset object that is already built, rather than fetching one by id; a null asset
     * keeps the slot hidden.
     */
    fun loadMiddleAsset(asset: ContentAssetResult?) {
        binding.productInfoMiddleContentAsset.visibility = View.GONE
        binding.productInfoMiddleContentAsset.loadListener = null
        if (asset != null) {
            binding.productInfoMiddleContentAsset.loadListener = object : ContentAssetView.LoadListener {
                override fun onLoaded(result: Boolean) {
                    binding.productInfoMiddleContentAsset.visibility = View.VISIBLE
                }
            }
            binding.productInfoMiddleContentAsset.applyAssetNoRefresh(asset, linkHandler, dialogDismisser)
        }
    }

    // load content asset by given content asset ID
    fun loadMiddleAssetByUrl(contentAssetID: String?) {
        // Shares the middle slot with loadMiddleAsset, so whichever runs last owns its listener
        // and visibility.
        binding.productInfoMiddleContentAsset.visibility = View.GONE
        binding.productInfoMiddleContentAsset.loadListener = null
        if (contentAssetID != null) {
            binding.productInfoMiddleContentAsset.loadListener = object : ContentAssetView.LoadListener {
                override fun onLoaded(result: Boolean) {
                    binding.productInfoMiddleContentAsset.visibility = View.VISIBLE
                }
            }
            binding.productInfoMiddleContentAsset.loadAssetWithHandlers(contentAssetID, linkHandler, dialogDismisser)
        }
    }

    /**
     * Follows the same hide, listen, then load pattern; the details tab passes null so that no
     * footer shows.
     */
    fun loadFooterAsset(assetId: String?) {
        binding.productInfoFooterContentAsset.visibility = View.GONE
        binding.productInfoFooterContentAsset.loadListener = null
        if (assetId != null) {
            binding.productInfoFooterContentAsset.loadListener = object : ContentAssetView.LoadListener {
                override fun onLoaded(result: Boolean) {
                    binding.productInfoFooterContentAsset.visibility = View.VISIBLE
                }
            }
            binding.productInfoFooterContentAsset.loadAssetWithHandlers(assetId, linkHandler, dialogDismisser)
        }
    }

    /**
     * The first section has already started loading in the constructor, before the sheet is shown.
     */
    fun showDialog() {
        dialog.show()
    }

    /**
     * Lets content assets close the sheet without holding a reference to the dialog itself.
     */
    interface DialogDismisser {
        fun dismiss()
    }

}

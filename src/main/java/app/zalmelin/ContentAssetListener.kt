package app.zalmelin

import android.content.Context
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetChristmasCodeReveal
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation

/**
 * Interface for interacting with Content assets.
 */
interface ContentAssetListener {

    /**
     * Open the given category
     */
    fun openCategory(categoryUrl: String)

    /**
     * Open the given collection
     */
    fun openCollection(url: String, title: String)

    /**
     * Show message
     */
    fun showMessage(message: String)

    /**
     * Show accordion for scrolling
     */
    fun showAccordion(model: AccordionModelForScrolling)

    /**
     * Open a product page by Sku
     */
    fun openSku(sku: String)

    /**
     * subscribe to stock alert
     */
    fun subscribeSku(sku: String?, icon: String?, observable: Boolean)

    /**
     * Display Christmas code popup
     */
    fun showChristmasCodeReveal(asset: ContentAssetChristmasCodeReveal?)

    /**
     * Display ultimate banner
     */
    fun showUltimateBanner(asset: ContentAssetUltimateBanner)

    /**
     * Display banner
     */
    fun showBanner(asset: ContentAssetBanner)

    /**
     * Remove current ultimate banner
     */
    fun dismiss()

    /**
     * Show the notify me dialog for this sku at this location
     */
    fun showNotifyMeDialog(ctx: Context?, type: NotifyMeHelper.TYPE, sku: String, location: SubscriptionLocation)

    /**
     * Sets the notifyMe state of a product, on or off.
     */
    fun setNotifyMeState(sku: String, on: Boolean)

    /**
     * Subscribe to notify me for the given sku at the given location
     */
    fun subscribeNotifyMe(type: NotifyMeHelper.TYPE, sku: String, location: SubscriptionLocation)
}

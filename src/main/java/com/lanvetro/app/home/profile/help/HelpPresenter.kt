/*
 * Fetches the help content asset, parses its JSON into a HelpAssetsList for the view, and
 * separately looks up the stored customer's orders so the help page can be shown with an order
 * count. Each remote call is an Rx subscription handed to addDisposable, and clearSubscriptions
 * ends them through the base presenter.
 */
package com.lanvetro.app.home.profile.help

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import app.help.content.HelpAssetsView
import app.evtelor.EvtelorFacadeHolder
import app.presenter.BasePresenter
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.google.gson.GsonBuilder

class HelpPresenter(private val helpView: HelpAssetsView) : BasePresenter<HelpAssetsView>(helpView) {

    /**
     * Loads mobile help assets asynchronously.
     */
    fun loadHelpContent(context: Context?) {
        if (context == null) return

        val helpAssetId = AppCache.getAppConfig(context).help_assets
        // When the configured id is empty, the fixed default asset name is requested instead.
        val assetName = if (helpAssetId.isEmpty()) "mobile-help-assets" else helpAssetId

        val d = EvtelorFacadeHolder.facadeFor(context)
            .getContentAsset(assetName)
            .subscribe(Consumer<ContentAssetResult> { result ->
                val gson = GsonBuilder().create()
                // Encoded "&amp;" is turned back into "&" before parsing. A null payload gives a
                // null string, which Gson parses to null, so nothing is shown.
                val jsonData = result.c_JSONData?.replace("&amp;", "&")

                val helpAssets = gson.fromJson(jsonData, HelpAssetsList::class.java)

                // Results that arrive after the view is no longer ready, and JSON that parses to
                // null, are dropped without any error being shown.
                if (helpView.isViewReady() && helpAssets != null)
                    helpView.showHelpAssets(helpAssets)
            }, Consumer {
                if (helpView.isViewReady())
                    // The retry action calls loadHelpContent again with the same context, which
                    // starts a new subscription.
                    helpView.showErrorWithRetry(it) {
                        loadHelpContent(context)
                    }
            })

        addDisposable(d)
    }

    /**
     * Shows the help asset page along with the customer's order count.
     */
    fun showHelpAssets(context: Context?, contentList: HelpAssetsList) {
        // Throws if context is null, unlike loadHelpContent, which returns quietly.
        val prefs = AppPrefs.fromContext(context!!)
        val customerId = prefs.customerId

        // With no stored customer id, no request is made and the page is shown with a count of 0.
        if (!customerId.isNullOrBlank()) {
            val d = EvtelorFacadeHolder.facadeFor(context).getCustomerOrders(customerId)
                .map(OrderCountMapper)
                .cache()
                .subscribe(Consumer<Int> { orderCount ->
                    helpView.showHelpAssetsPage(orderCount, contentList)
                }, Consumer {
                    // A failed order lookup still shows the page, with the count falling back to
                    // 0.
                    if (helpView.isViewReady())
                        helpView.showHelpAssetsPage(0, contentList)
                })

            addDisposable(d)
        } else {
            helpView.showHelpAssetsPage(0, contentList)
        }

    }

    /**
     * Counts orders as the array length, so three OrderListItem entries give 3.
     */
    object OrderCountMapper : Function<Array<OrderListItem>, Int> {
        override fun apply(t: Array<OrderListItem>): Int {
            return t.size
        }
    }

    /**
     * Delegates to the inherited dispose; both loaders hand their subscriptions to addDisposable
     * on the same base presenter.
     */
    fun clearSubscriptions() {
        dispose()
    }
}

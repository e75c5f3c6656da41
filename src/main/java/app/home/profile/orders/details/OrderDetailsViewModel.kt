/*
 * Drives the order details screen for one order number given at construction. loadOrder sets
 * SHOW_LOADING, then posts the order into a fresh LiveData or sets ERROR on failure.
 * loadHelpAssets fetches a content asset and parses its JSON into helpAssets; its errors are
 * dropped. Clicks update state or carrierUrl, and onHelpClicked depends on help assets having
 * loaded first.
 */
package app.home.profile.orders.details

import androidx.lifecycle.MutableLiveData
import app.orders.OrderRepo
import app.retry.DisposingViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.profile.orders.details.State
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.lanvetro.mobile.service.retro.model.order.Order
import com.google.gson.Gson
import io.reactivex.functions.Consumer

internal class OrderDetailsViewModel(
        private val orderRepo: OrderRepo,
        private val assetRepo: ContentAssetRepo,
        private val orderNo: String
) : DisposingViewModel() {
    val state = MutableLiveData<State>()
    val carrierUrl = MutableLiveData<String>()
    val helpAssets = MutableLiveData<HelpAssetsList>()
    val copyCount = MutableLiveData(0)

    fun loadHelpAssets() {
        // Falls back to the fixed "mobile-help-assets" key when the repo's cache key is empty.
        disposables.add(assetRepo.fetchAssetResult(assetRepo.cacheKey.ifEmpty { "mobile-help-assets" })
                .subscribe(object : Consumer<ContentAssetResult> {
                    override fun accept(result: ContentAssetResult) {
                        // An asset without JSON data posts null, which keeps the help action
                        // disabled.
                        helpAssets.postValue(result.c_JSONData?.let { Gson().fromJson(it, HelpAssetsList::class.java)})
                    }
                }, HelpErrorIgnorer))
    }

    fun loadOrder(): MutableLiveData<Order> {
        val orderLiveData = MutableLiveData<Order>()
        // Set synchronously before subscribing; on success only the order LiveData changes, so
        // leaving the loading state is up to the view.
        state.value = State.SHOW_LOADING
        disposables.add(orderRepo.getOrderDetails(orderNo).subscribe(OrderResultSetter(orderLiveData), object : Consumer<Throwable?> {
            override fun accept(throwable: Throwable?) {
                state.postValue(State.ERROR)
            }
        }))
        return orderLiveData
    }

    fun onHelpClicked() {
        // Does nothing until a help asset list has been loaded.
        if (helpAssets.value != null) {
            state.value = State.SHOW_HELP_ASSET
        }
    }

    fun onCarrierClicked(url: String) {
        carrierUrl.value = url
    }

    fun onOrderNoCopied() {
        state.value = State.ORDER_NO_COPIED
    }

    // help asset load errors are ignored
    private object HelpErrorIgnorer : Consumer<Throwable?> {
        override fun accept(throwable: Throwable?): Unit = Unit
    }

    internal class OrderResultSetter(private val liveData: MutableLiveData<Order>) : Consumer<Order?> {
        override fun accept(order: Order?) {
            liveData.postValue(order)
        }
    }
}

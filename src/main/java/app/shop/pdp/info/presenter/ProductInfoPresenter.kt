package app.shop.pdp.info.presenter

import android.content.Context
import app.service.ApiServiceHolder
import app.shop.nav.pdp.delivery.DeliveryView
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.google.gson.Gson
import io.reactivex.disposables.Disposable

class ProductInfoPresenter(private val view: DeliveryView) {

    fun loadDeliveryInfo(context: Context?, assetId: String): Disposable {
        // The view shows its busy state from here until one of the two callbacks below resets it
        // with setExpanded(false).
        view.setExpanded(true)
        // The caller owns the returned Disposable and must dispose it to drop late callbacks.
        return ApiServiceHolder.getInstance(context)
            .getContentAsset(assetId)
            .subscribe({ contentAsset: ContentAssetResult ->
                view.setExpanded(false)
                // Parse failures are caught here, so malformed c_JSONData becomes a message rather
                // than reaching the error callback.
                try {
                    val deliveryModel = Gson().fromJson(contentAsset.c_JSONData, DeliveryModel::class.java)
                    view.showDelivery(deliveryModel)
                } catch (e: Exception) {
                    view.showMessage(e.localizedMessage)
                    timber.log.Timber.e(e)
                }
            }, { throwable: Throwable ->
                timber.log.Timber.e(throwable)
                view.setExpanded(false)
                view.showMessage(throwable.message)
            })
    }
}

/*
 * Observes one-shot product events and opens the product dialog at the PDP subscription location.
 * An event whose take() gives null, or one that arrives with no attached activity, shows nothing.
 * The dialog's finish is handled by a ProductDialogListener that holds this observer, so the later
 * navigation uses this observer's fragment.
 */
package com.lanvetro.app.shop.pdp

import app.common.OneShot
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import androidx.lifecycle.Observer

class ProductObserver<T> constructor(val fragment: PDPFragment) : Observer<OneShot<PDPProduct>> {
    @Suppress("RemoveExplicitTypeArguments")
    override fun onChanged(event: OneShot<PDPProduct>) {
        event.take()?.let {
            fragment.activity?.let { activity ->
                val listener: BooProductDialog.ProductDialogListener = ProductDialogListener(product = it, observer = this)
                val location: SubscriptionLocation = SubscriptionLocation.PDP
                BooProductDialog(
                    activity,
                    it,
                    null,
                    listener,
                    location
                ).show()
            }
        }
    }
}

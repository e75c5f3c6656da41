package com.lanvetro.app.shop.pdp

import android.content.Context
import android.view.View
import app.core.HomeNavigationDirections
import app.pricing.BaseProduct
import com.lanvetro.app.Analytics
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import q.i.u.y
import q.x.c0
import app.nav.fragment.a_2
import app.nav.fragment.c

/**
 * Opens the PDP of the selected product with a shared element transition when the
 * current destination is the PDP, then tracks the product view.
 */
class ProductOpenLambda(
    private val context: Context,
    private val fragment: PDPFragment
) : Function3<BaseProduct, View, Int, Unit> {
    override fun invoke(productModel: BaseProduct, view: View, position: Int) =
        openProductDetail(productModel, view, position)

    private fun openProductDetail(productModel: BaseProduct, imageView: View, position: Int) {
        // The image URL is both the transition name and a navigation argument, so the source and
        // target views share one key.
        val imageUrl: String = productModel.getImageUrl(context, null)

        // The transition and navigation run only when the current destination id equals R.id.pdp.
        a_2.a(fragment).h()?.let { destination ->
            if (destination.j() == R.id.pdp) {
                // Shared element transition name
                y.H0(imageView, imageUrl)

                // Prepare shared element transition animation
                val sharedExtras = c.a(imageView to imageUrl)

                // Create args with the selected product details and optional set products
                val directions = HomeNavigationDirections.actionToPdp(productModel.productId)
                directions.setImageUrl(imageUrl)
                directions.setColorId(productModel.currentColorId)
                // Null productSets pass null here, not an empty array.
                directions.setProductSets(
                    productModel.productSets?.toTypedArray()
                )

                // Dispatch navigation action with extras for shared view animation
                val navController = c0.a(imageView)
                navController.t(directions, sharedExtras)
            }
        }

        // Tracking runs whether or not navigation happened.
        val instance: Analytics = Analytics.createInstance(context.applicationContext)
        // productModel must be a PDPProduct, or the cast throws ClassCastException.
        instance.trackProductView(productModel as PDPProduct)
    }
}

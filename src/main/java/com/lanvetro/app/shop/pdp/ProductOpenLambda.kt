package com.lanvetro.app.shop.pdp

import android.content.Context
import android.view.View
import app.core.HomeNavigationDirections
import app.pricing.BaseProduct
import com.lanvetro.app.Analytics
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import androidx.core.view.ViewCompat
import androidx.navigation.Navigation
import app.nav.fragment.findNavController
import app.nav.fragment.sharedElementExtras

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
        val imageUrl: String = productModel.getImageUrl(context, null) ?: ""

        // The transition and navigation run only when the current destination id equals R.id.pdp.
        fragment.findNavController().currentDestination?.let { destination ->
            if (destination.id == R.id.pdp) {
                // Shared element transition name
                ViewCompat.setTransitionName(imageView, imageUrl)

                // Prepare shared element transition animation
                val sharedExtras = sharedElementExtras(imageView to imageUrl)

                // Create args with the selected product details and optional set products
                val directions = HomeNavigationDirections.actionToPdp(productModel.productId)
                directions.setTitleImageUrl(imageUrl)
                directions.setSelectedColorId(productModel.getCurrentColorId())
                // Null productSets pass null here, not an empty array.
                directions.setProductSetList(
                    productModel.getProductSets()?.toTypedArray()
                )

                // Dispatch navigation action with extras for shared view animation
                val navController = Navigation.findNavController(imageView)
                navController.navigate(directions, sharedExtras)
            }
        }

        // Tracking runs whether or not navigation happened.
        val instance: Analytics = Analytics.createInstance(context.applicationContext)
        // productModel must be a PDPProduct, or the cast throws ClassCastException.
        instance.trackProductView(productModel as PDPProduct)
    }
}

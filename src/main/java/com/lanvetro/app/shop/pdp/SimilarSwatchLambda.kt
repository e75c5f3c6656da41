/*
 * Opens a swatch bottom sheet for a similar product. When a colour is picked, it tells the PDP's
 * multi-products adapter that the variant at the given position changed.
 */
package com.lanvetro.app.shop.pdp

import android.content.Context
import app.pricing.BaseProduct
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog

class SimilarSwatchLambda(
    private val context: Context,
    private val fragment: PDPFragment
) : Function2<BaseProduct?, Int?, Unit> {

    override fun invoke(productModel: BaseProduct?, position: Int?) = showSwatchDialog(productModel, position)

    private fun showSwatchDialog(productModel: BaseProduct?, position: Int?) {
        // A null product throws here, before the sheet is built.
        SwatchBottomSheetDialog(context, productModel!!).run {
            val colorOfVariant = object : Function1<String?, Unit> {
                override fun invoke(p: String?) {
                    val adapter = fragment.multiProductsAdapter
                    // The position and picked colour are forced non-null only when a colour
                    // arrives, so a null fails at selection time, not when the sheet opens.
                    val variantIndex = position!!

                    adapter.onVariantChanged(variantIndex, p!!)
                }
            }

            colorSelectedListener = colorOfVariant
            show()
        }
    }
}

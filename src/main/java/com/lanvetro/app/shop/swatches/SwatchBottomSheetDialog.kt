package com.lanvetro.app.shop.swatches

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.PriceView
import com.lanvetro.coast.R
import app.pricing.BaseProduct
import app.product.swatch.ColorSwatchAdapter
import app.common.FormatUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

class SwatchBottomSheetDialog(context: Context,
                              private val product : BaseProduct
) : BottomSheetDialog(context) {

    var colorSelectedListener: ((colorId: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_swatch)
        // Makes the sheet span the full screen width while its height follows the content.
        window?.setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<RecyclerView>(R.id.swatch_adapter_recycler)!!.let {
            it.layoutManager =
                GridLayoutManager(
                    context,
                    8
                )
            // The product is updated before bindContent so price and label read the new colour;
            // the listener runs last.
            it.adapter =
                ColorSwatchAdapter(context, product, { colorId ->
                    product.selectedColorId = colorId
                    bindContent()
                    colorSelectedListener?.invoke(colorId)
                })
        }
        // Reports the initial colour once the dialog is created, so a listener must be set before
        // the dialog is first shown to receive it.
        product.getCurrentColorId()?.let {
            colorSelectedListener?.invoke(it)
        }

        findViewById<LanvetroButton>(R.id.swatch_adapter_close)!!.setOnClickListener {
            dismiss()
        }
        bindContent()
    }

    private fun bindContent() {
        // Both values are read from product on each call, so calling again refreshes them.
        findViewById<PriceView>(R.id.swatch_adapter_price)!!.setPrice(product.getBooPrice(), false)
        findViewById<TextView>(R.id.swatch_adapter_label)!!.text = String.format(
            context.
            getString(R.string
                .Colour_format)
            , FormatUtils.capitalizeWords(product.colorName, false))
    }

}

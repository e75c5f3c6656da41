/*
 * bindSwatches rebuilds the row on every call, so a recycled view shows only the current product.
 * It works out how many swatch-sized slots fit the image width, fills them with thumbnails loaded
 * by URL and frames the selected colour; on overflow the last slot becomes a more button. Each
 * click reports the caller's position so the listener knows which item changed.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.common.ImageUrls
import app.evtelor.RequestManagers
import app.pricing.BaseProduct
import app.pricing.ProductActionListener
import com.lanvetro.coast.R

/**
 * A row of a product's colour swatches (each a view_swatch_preview) under a product image. As many
 * as fit the image width show; when there are more, the last slot opens the full list through
 * onShowMoreSwatches. A tap on a swatch selects that colour through onVariantChanged.
 */
class SwatchPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun bindSwatches(
        product: BaseProduct,
        listener: ProductActionListener,
        position: Int,
        imageWidth: Int,
        type: SwatchType
    ) {
        removeAllViews()
        val swatches = product.colorSwatches
        // The swatch size depends on where the row sits, and the same size is used for the
        // thumbnail URL.
        val size = resources.getDimensionPixelSize(
            if (type == SwatchType.BOTTOM_SHEET) R.dimen.swatch_size_bottom_sheet else R.dimen.swatch_size_pdp
        )
        // Both divisors are held at 1 or more, so a zero width still gives one slot and a zero
        // dimension cannot divide by zero; width 300 with size 48 gives 6 slots.
        val fit = maxOf(1, imageWidth / maxOf(1, size))
        // On overflow one slot goes to the more button: 10 swatches and 6 slots show 5 plus more;
        // with only 1 slot, no swatch shows, just more.
        val shown = if (swatches.size > fit) fit - 1 else swatches.size
        // Falls back to the default colour when no colour is current.
        val selected = product.getIndexOfColor(product.getCurrentColorId() ?: product.c_defaultColor?.value)
        for (index in 0 until shown) {
            val swatch = LayoutInflater.from(context).inflate(R.layout.view_swatch_preview, this, false)
            val image = swatch.findViewById<ImageView>(R.id.swatch_image)
            RequestManagers.with(this).load(
                ImageUrls.buildThumbnailUrl(context, product.productId, swatches[index].value, swatches[index].name, size)
            ).into(image)
            // INVISIBLE rather than GONE keeps the frame's space on unselected swatches.
            swatch.findViewById<View>(R.id.swatch_selected_frame).visibility =
                if (selected == index) View.VISIBLE else View.INVISIBLE
            // Each listener captures its own index, so a tap reports that swatch's colour value.
            swatch.setOnClickListener { listener.onVariantChanged(position, swatches[index].value) }
            addView(swatch)
        }
        if (shown < swatches.size) {
            val more = LayoutInflater.from(context).inflate(R.layout.view_swatch_preview, this, false)
            more.findViewById<View>(R.id.swatch_selected_frame).visibility = View.INVISIBLE
            // The more slot reuses the swatch layout with an icon in place of a thumbnail and
            // never shows the frame.
            more.findViewById<ImageView>(R.id.swatch_image).setImageResource(R.drawable.ic_add_to_bag)
            more.setOnClickListener { listener.onShowMoreSwatches(position) }
            addView(more)
        }
    }
}

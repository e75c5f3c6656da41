/*
 * Shows a product's size options as selectable tiles for the product's current colour, and reports
 * each chosen size value through `onSizeSelected`. The size list is rebuilt from
 * `product.getSizeVariants()` in `updateSelectedColor`, which also runs once at construction. The
 * chosen size is kept in `product.selectedSizeValue`, not in the adapter. Each click writes that
 * field and then rebinds every row, so each tile reads it again to pick its not-available,
 * selected or available styling.
 */
package com.lanvetro.app.shop.swatches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import kotlin.math.roundToInt

@Suppress("NAME_SHADOWING")
class SizeAdapter(
    private val product: PDPProduct,
    private val onSizeSelected: (String) -> Unit
) : RecyclerView.Adapter<SizeAdapter.SizeViewHolder>() {

    /**
     * Assigned in the `init` block before any other member can run, so `getItemCount` and
     * `onCreateViewHolder` never see it uninitialised.
     */
    private lateinit var sizeVariantList: ArrayList<VariationAttrValue>

    init {
        // A null id keeps `product.selectedColorId` as it is, so the first list comes from
        // whatever colour the product already holds.
        updateSelectedColor(null)
    }

    override fun getItemCount() = sizeVariantList.size

    /**
     * Replaces the whole list and refreshes every row. `selectedSizeValue` is not cleared, so if
     * the new colour has a size with the same value, that size stays highlighted.
     */
    fun updateSelectedColor(colorId: String?) {
        colorId?.let { product.selectedColorId = it }
        sizeVariantList = product.getSizeVariants()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {

        // The order of the checks matters: an unorderable size shows the cross even if it equals
        // the selected value. Once the product is coming soon, unorderable sizes fall through to
        // the selected or available styling instead.
        sizeVariantList[position].let { sizeVariant ->

            val context = holder.itemView.context

            // the brand comparison is fixed at build time
            if (!sizeVariant.orderable && !product.isComingSoon()) {
                    // size not available state
                    if ("mainbrand" == "altbrand"){
                        holder.getSizeBackground().background = context.resources.getDrawable(R.drawable.bg_square_selector)
                    }else{
                        holder.getSizeBackground().setBackgroundColor(ContextCompat.getColor(context, R.color.sizeBackgroundAvailable))
                    }

                holder.getSizeText().setTextColor(ContextCompat.getColor(context, R.color.text))
                holder.getSizeNotAvailableCross().visibility = View.VISIBLE
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if ("mainbrand" == "altbrand") R.color.defaultBackground else R.color.sizeFrame))
            } else if (sizeVariant.value == product.selectedSizeValue) {
                bindSelectedState(context, holder)
            } else {
                // size available state
                    if ("mainbrand" == "altbrand"){
                        holder.getSizeBackground().background = context.resources.getDrawable(R.drawable.bg_square_selector)
                    }else{
                        holder.getSizeBackground().setBackgroundColor(ContextCompat.getColor(
                            context,R.color.sizeBackgroundAvailable))
                    }

                holder.getSizeText().setTextColor(ContextCompat.getColor(context, R.color.sizeTextAvailable))
                holder.getSizeNotAvailableCross().visibility = View.GONE
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if ("mainbrand" == "altbrand") R.color.defaultBackground else R.color.sizeFrame))
            }

            // Captures this row's holder and variant. The clicked value is read at
            // `holder.adapterPosition` when the click happens, not at the position bound here. A
            // size can be picked if the product is coming soon or the size is orderable; otherwise
            // the click changes nothing.
            fun handleItemPressed() {
                if (product.isComingSoon()) {
                    product.selectedSizeValue = sizeVariantList[holder.adapterPosition].value
                    onSizeSelected(product.selectedSizeValue!!)
                } else if (sizeVariant.orderable) {
                    product.selectedSizeValue = sizeVariantList[holder.adapterPosition].value
                    onSizeSelected(product.selectedSizeValue!!)
                }
            }

            // With exactly one size, binding that row selects it and fires `onSizeSelected`, and
            // this happens again each time the row is rebound.
            if (sizeVariantList.size == 1) handleItemPressed()

            // The alternate brand displays the size name as is.
            // Otherwise the spaces in the size name are replaced with newline characters ("\n").
            val isAltBrand = "mainbrand" == "altbrand"
            holder.getSizeText().text = if (isAltBrand) sizeVariant.name else sizeVariant.name.replace(" ", "\n")

            // The full refresh after a click rebinds the previously selected row too, so its
            // highlight is cleared.
            holder.itemView.setOnClickListener {
                handleItemPressed()
                notifyDataSetChanged()
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {

        // Passing the parent with `false` lets the row's XML layout params be read below without
        // attaching the view.
        val v =  LayoutInflater.from(parent.context).inflate(R.layout.row_size, parent, false)
            if ("mainbrand" == "altbrand") {
                val rowParams = FrameLayout.LayoutParams(v.layoutParams)
                rowParams.height = v.layoutParams.height

                val backgroundParams =
                    v.findViewById<RelativeLayout>(R.id.size_background).layoutParams
                backgroundParams.height =
                    v.findViewById<RelativeLayout>(R.id.size_background).layoutParams.height

                val textParams =
                    v.findViewById<AppCompatTextView>(R.id.size_text).layoutParams

                textParams.height =
                    v.findViewById<AppCompatTextView>(R.id.size_text).layoutParams.height
                // The sizing uses only the first size's name length. Example for a single size
                // named with 6 characters: 6/4 is integer division and gives 1. The row becomes 2×
                // the XML width, the background 1.75× and the text 1.5×.
                if (sizeVariantList.size == 1) {
                    rowParams.width =
                        v.layoutParams.width * (sizeVariantList.first().name.length / 4 + 1 )

                    backgroundParams.width = (v.layoutParams.width * (sizeVariantList.first().name.length /4 + 0.75)).roundToInt()

                    textParams.width = (v.layoutParams.width * ( sizeVariantList.first().name.length /4 + 0.5)).roundToInt()
                }else{
                    // Names of 2 characters or fewer keep the XML width. For a 4-character name
                    // the row becomes 1.6×, the background 1.35× and the text 1.1× the XML width.
                    // The row width is truncated, while the other two are rounded.
                    if (sizeVariantList.first().name.length > 2){
                        rowParams.width =  (v.layoutParams.width * (1 + (sizeVariantList.first().name.length * 0.15))).toInt()
                        backgroundParams.width = (v.layoutParams.width * (sizeVariantList.first().name.length * 0.15 + 0.75)).roundToInt()
                        textParams.width = (v.layoutParams.width * ( sizeVariantList.first().name.length * 0.15 + 0.5)).roundToInt()
                    }
                }

                // rowParams is a new copy, so it only takes effect once assigned here; reassigning
                // the child params also requests a new layout.
                v.layoutParams = rowParams
                v.findViewById<RelativeLayout>(R.id.size_background).layoutParams = backgroundParams
                v.findViewById<AppCompatTextView>(R.id.size_text).layoutParams = textParams
            }
            return SizeViewHolder(v)

    }

    /**
     * Sets all four view properties, just as the other two states do, so a recycled row does not
     * keep styling from its previous position.
     */
    fun bindSelectedState(context: Context, holder: SizeViewHolder) {
        holder.getSizeBackground().setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.sizeBackgroundSelected
            )
        )
        holder.getSizeText().setTextColor(ContextCompat.getColor(context, R.color.sizeTextSelected))
        holder.getSizeNotAvailableCross().visibility = View.GONE
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.sizeFrameSelected
            )
        )
    }

    /**
     * Looks up the three child views once per inflated row instead of on every bind.
     */
    class SizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val sizeText: TextView = itemView.findViewById(R.id.size_text)
        @JvmField val sizeBackground: View = itemView.findViewById(R.id.size_background)
        @JvmField val sizeNotAvailableCross: ImageView =
            itemView.findViewById(R.id.size_not_available_cross)

        fun getSizeNotAvailableCross(): ImageView = sizeNotAvailableCross
        fun getSizeText(): TextView = sizeText
        fun getSizeBackground(): View = sizeBackground
    }
}

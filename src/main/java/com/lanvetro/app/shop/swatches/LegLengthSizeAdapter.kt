/*
 * Shows one row of size cells for a two-part size, either waist sizes or leg lengths depending on
 * isWaist, and keeps the shared PDPProduct's selection fields in step with taps. A tap records a
 * waist or a length. Once both halves are known, the variant whose name joins them is looked up
 * and reported through onSizeSelected, and the product is then handed to updateOtherAdapter. Every
 * bind recomputes a cell's look from the product's selection fields, so each change is followed by
 * notifyDataSetChanged. updateProduct and updateSelectedColor refresh the cached lists when the
 * product or colour changes.
 */
package com.lanvetro.app.shop.swatches

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * onSizeSelected receives the chosen variant value, or null when binding drops a selection that no
 * longer holds. updateOtherAdapter receives the product after every accepted tap.
 */
class LegLengthSizeAdapter(
    val isWaist:Boolean,
    product: PDPProduct,
    val onSizeSelected: (sizeValue:String?) -> Unit,
    val updateOtherAdapter:  (PDPProduct) -> Unit

): RecyclerView.Adapter<SizeAdapter.SizeViewHolder>() {

    /**
     * The three looks applyState can give a cell; UNAVAILABLE also disables the cell's view.
     */
    enum class SizeCellState {
        AVAILABLE,
        UNAVAILABLE,
        SELECTED,
    }
    /**
     * Leg-length codes used only to pick a label; a length code matching neither S nor R is shown
     * with the long label.
     */
    enum class LegLengthSize(val size:String) {
        SHORT("S"),
        REGULAR("R")
    }

    /**
     * Binding and clicks write selectedWaistSizeValue, selectedLengthSizeValue and
     * selectedSizeValue straight into this object, so whoever else holds it sees those changes.
     */
    var product : PDPProduct = product

    /**
     * Chosen from isWaist, and re-read whenever the product is replaced.
     */
    var sizeList = if (isWaist) product.getWaistSizeList() else product.getLengthSizeList()
    /**
     * Cached size variants whose names are matched against waist and length codes; for example,
     * waist 28 and length R give the name 28R.
     */
    var sizeVariantList =  product.getSizeVariants()

    /**
     * Substring match, so filterVariants("R") returns every variant whose name contains R, while
     * filterVariants("28R") narrows to names containing 28R.
     */
    fun filterVariants(filterChars: String): ArrayList<VariationAttrValue> =
        ArrayList(sizeVariantList.filter { it.name.contains(filterChars) })

    /**
     * Exact name match. For a coming-soon product any existing variant counts; otherwise the
     * variant must be orderable, and a missing name gives false.
     */
    fun isSizeOrderable(filterChars: String): Boolean {
        val variant = sizeVariantList.firstOrNull{ it.name == filterChars }
        return if (product.isComingSoon()) variant != null else variant?.orderable ?: false
    }
    /**
     * A code is unavailable when no orderable variant name contains it, except that a coming-soon
     * product with at least one matching name keeps the cell available. Example: for a product
     * that is not coming soon, if every name containing 30 is unorderable, the 30 cell is
     * unavailable.
     */
    fun isSizeUnavailable(filterChars: String): Boolean =
        (filterVariants(filterChars).isEmpty() || !product.isComingSoon()) && !filterVariants(filterChars).any { it.orderable }

    /**
     * Only the variant list is refreshed; sizeList keeps the sizes read when the product was last
     * set.
     */
    fun updateSelectedColor(colorId: String?) {
        product.selectedColorId = colorId
        sizeVariantList =  product.getSizeVariants()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sizeList.size
    /**
     * Every cell uses the same row layout, wrapped in the SizeAdapter holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeAdapter.SizeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_size, parent, false)
        return SizeAdapter.SizeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SizeAdapter.SizeViewHolder,
                                  position: Int) {
        val context = holder.itemView.context

        // Length cells get an explicit size and a cross image here; waist cells keep the size from
        // the inflated layout.
        if (!isWaist) {
            val cellWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if ("coast" == "nastygal") 110f else 104f, context.resources.displayMetrics)
            val cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if ("coast" == "nastygal") 40f else 34f, context.resources.displayMetrics)
            if ("coast" == "nastygal") {
                holder.itemView.layoutParams = FrameLayout.LayoutParams(cellWidth.toInt(), cellHeight.toInt())
                val backgroundParams = holder.sizeBackground.layoutParams
                backgroundParams.width = (holder.itemView.width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)).toInt()
                backgroundParams.height = (holder.itemView.height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)).toInt()
                holder.sizeBackground.layoutParams=backgroundParams
                val sizeTextLayout = holder.sizeText.layoutParams
                sizeTextLayout.width = (holder.sizeBackground.width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)).toInt()
                sizeTextLayout.height = (holder.sizeBackground.width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)).toInt()
                holder.sizeText.layoutParams=sizeTextLayout
            } else {
                // The cross icon is rasterised at 100 by 30 dp, converted to pixels for the
                // current screen density, then wrapped as a drawable for the not-available
                // overlay.
                val px100 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources.displayMetrics)
                val px30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics)
                holder.itemView.layoutParams = FrameLayout.LayoutParams(
                    cellWidth.toInt(),
                    cellHeight.toInt()
                )
                val crossIcon = context.resources.getDrawable(R.drawable.ic_cross, null)
                val bitmap = crossIcon.toBitmap(
                    px100.toInt(),
                    px30.toInt()
                )
                val crossDrawable = BitmapDrawable(
                    context.resources,
                    Bitmap.createScaledBitmap(bitmap, px100.toInt(), px30.toInt(), true)
                )
                holder.sizeNotAvailableCross.setImageDrawable(crossDrawable)
            }
        }

        val size = sizeList[position]

        // Waist cells show the raw code; length cells show the label for S, R or any other code.
        holder.sizeText.text = if (isWaist) size else context.getString(when{size == LegLengthSize.SHORT.size -> R.string.leg_length_short
            size == LegLengthSize.REGULAR.size -> R.string.leg_length_regular
            else -> R.string.leg_length_long
        })

        // The branches run in priority order: an unavailable size wins over everything, then a
        // complete selection is checked, then the cross-check against the other half, then a lone
        // half-selection, and otherwise the cell is available.
        if (isSizeUnavailable(size)) {
            applyState(SizeCellState.UNAVAILABLE, context, holder)
        } else if (product.selectedSizeValue != null && (size == product.selectedWaistSizeValue || size == product.selectedLengthSizeValue)) {
            // This cell is one half of a complete selection; the variant is searched among names
            // containing this code whose value equals selectedSizeValue.
            val variant = filterVariants(size).firstOrNull{it.value == product.selectedSizeValue }
            // If that variant is gone, or is no longer orderable on a product that is not coming
            // soon, all three selections are cleared and the listener is told there is no size.
            if (variant == null || !variant.orderable && !product.isComingSoon()) {
                product.selectedSizeValue = null
                product.selectedLengthSizeValue = null
                product.selectedWaistSizeValue = null
                applyState(SizeCellState.AVAILABLE, context, holder)
                onSizeSelected(null)
            } else {
                // The halves are re-read from the variant name, so 28R gives length R and waist
                // 28, keeping both fields in agreement with the full selection.
                applyState(SizeCellState.SELECTED, context, holder)
                // A variant name is the waist size followed by a one-character length size
                product.selectedLengthSizeValue = variant.name.takeLast(1)
                product.selectedWaistSizeValue = variant.name.dropLast(1)
            }
        }
        else if (!isWaist && product.selectedWaistSizeValue != null && !isSizeOrderable(product.selectedWaistSizeValue+size)) {
            // A length cell is greyed out when a waist is chosen and waist plus this length, such
            // as 28 and S giving 28S, is not orderable.
            applyState(SizeCellState.UNAVAILABLE, context, holder)
        }
        else if (isWaist && product.selectedLengthSizeValue != null && !isSizeOrderable(size+product.selectedLengthSizeValue)) {
            // Mirror case: a waist cell is greyed out when this waist joined with the chosen
            // length is not orderable.
            applyState(SizeCellState.UNAVAILABLE, context, holder)
        }
        else if (product.selectedWaistSizeValue != null && product.selectedWaistSizeValue == size) {
            // A half-selection without a full variant yet still highlights its cell.
            applyState(SizeCellState.SELECTED, context, holder)
        }
        else if (product.selectedLengthSizeValue != null && product.selectedLengthSizeValue == size) {
            applyState(SizeCellState.SELECTED, context, holder)
        }
        else {
            applyState(SizeCellState.AVAILABLE, context, holder)
        }

        // Tapping an available cell stores this code as the waist or the length. When the other
        // half is already set, the first variant whose name contains both halves joined is taken
        // and reported.
        holder.itemView.setOnClickListener {
            if (!isSizeUnavailable(size)) {
                applyState(SizeCellState.SELECTED, context, holder)
                val isSelectedAndBothSized = if (isWaist){product.selectedWaistSizeValue = size
                    product.selectedLengthSizeValue != null} else {
                    product.selectedLengthSizeValue = size
                    product.selectedWaistSizeValue != null
                }
                if (isSelectedAndBothSized) {
                    val variantNameLegLength = String.format("%s%s",
                        product.selectedWaistSizeValue,product.selectedLengthSizeValue)
                    val variant = filterVariants(variantNameLegLength)
                    // With no matching name, selectedSizeValue and the listener are left
                    // unchanged.
                    if (!variant.isEmpty()) {
                        product.selectedSizeValue = variant[0].value
                        onSizeSelected(product.selectedSizeValue!!)
                    }
                }
                // Rebinding every cell removes the highlight from the previous choice, since each
                // bind reads the selection from product.
                notifyDataSetChanged()
                updateOtherAdapter(product)
            } else {
                applyState(SizeCellState.UNAVAILABLE, context, holder)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the background, text colour and cross visibility together, plus the frame colour, so a
     * recycled cell fully takes on the new look.
     */
    fun applyState(state: SizeCellState, context: Context, holder: SizeAdapter.SizeViewHolder) {
        when(state){
            SizeCellState.AVAILABLE -> {
                holder.itemView.isEnabled = true
                if ("coast" != "nastygal") {
                    holder.sizeBackground
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.sizeBackgroundAvailable))
                } else {
                    holder.sizeBackground.background = context.resources.getDrawable(R.drawable.bg_square_selector)
                }
                holder.sizeText.setTextColor(ContextCompat.getColor(context,R.color.sizeTextAvailable))
                holder.sizeNotAvailableCross.visibility = View.GONE
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,if ("coast" != "nastygal") R.color.sizeFrame else R.color.defaultBackground))
            }
            SizeCellState.UNAVAILABLE -> {
                holder.itemView.isEnabled = false
                if ("coast" != "nastygal") {
                    holder.sizeBackground
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.sizeBackgroundAvailable))
                } else {
                    holder.sizeBackground.background = context.resources.getDrawable(R.drawable.bg_square_selector)
                }
                holder.sizeText.setTextColor(ContextCompat.getColor(context,R.color.text))
                holder.sizeNotAvailableCross.visibility = View.VISIBLE
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,if ("coast" != "nastygal") R.color.sizeFrame else R.color.defaultBackground))
            }
            SizeCellState.SELECTED -> {
                holder.sizeBackground
                    .setBackgroundColor(ContextCompat.getColor(context,R.color.sizeBackgroundSelected))
                holder.sizeText.setTextColor(ContextCompat.getColor(context,R.color.sizeTextSelected))
                holder.sizeNotAvailableCross.visibility = View.GONE
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.sizeFrameSelected))
            }
        }
    }

    /**
     * Replaces the shared product and re-reads both cached lists from it before redrawing, so
     * sizes and variants come from the same product.
     */
    fun updateProduct(product: PDPProduct) {
        this.product = product
        sizeList = if (isWaist) product.getWaistSizeList() else product.getLengthSizeList()
        sizeVariantList =  product.getSizeVariants()
        notifyDataSetChanged()
    }

    companion object

}

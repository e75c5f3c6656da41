/*
 * Flattens the sections into one row list: an Int section index for each title, followed by that
 * section's options when it is open. The open array holds the per-section state. With showChevron,
 * a title click flips that entry, rebuilds the rows and redraws everything. A row's view type
 * follows from the class of its element.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.shop.products.adapter.delivery.DeliveryOptionViewHolder
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryOptionsModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliverySectionModel
import com.lanvetro.coast.R

/**
 * Delivery sections, each a title row followed by its options (row_pdp_delivery_option). With
 * showChevron a section title toggles its options; expanded decides whether they start open. An
 * option's price details link (shown only when there is a listener) closes the info sheet through
 * the listener.
 */
class DeliveryAdapter(
    private val sections: List<DeliverySectionModel>,
    private val listener: SectionViewHolder.Listener?,
    expanded: Boolean,
    private val showChevron: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A section starts open when expanded is set or when there is no chevron, because titles
     * cannot be toggled then. With expanded false and showChevron true, every section starts
     * closed.
     */
    private val open = BooleanArray(sections.size) { expanded || !showChevron }
    /**
     * Two sections, the first open with options A and B and the second closed, give [0, A, B, 1].
     */
    private val rows = ArrayList<Any>()

    init {
        buildRows()
    }

    /**
     * Must run again after any change to open, because rows only mirrors that array.
     */
    private fun buildRows() {
        rows.clear()
        sections.forEachIndexed { index, section ->
            rows.add(index)
            if (open[index]) rows.addAll(section.deliveryOptions)
        }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * An Int marks a section title; anything else is an option.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is Int) SECTION else OPTION

    /**
     * Title rows are plain bold text views built in code with the default padding, not inflated
     * from a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SECTION) SectionViewHolder(AppCompatTextView(parent.context).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.default_view_padding)
            setPadding(padding, padding, padding, padding)
            setTypeface(typeface, Typeface.BOLD)
        }) else DeliveryOptionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_pdp_delivery_option, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is SectionViewHolder && row is Int) {
            (holder.itemView as AppCompatTextView).text = sections[row].title
            // Without showChevron a click changes nothing. The full refresh is needed because the
            // positions of every later row shift.
            holder.itemView.setOnClickListener {
                if (showChevron) {
                    open[row] = !open[row]
                    buildRows()
                    notifyDataSetChanged()
                }
            }
        } else if (holder is DeliveryOptionViewHolder && row is DeliveryOptionsModel) {
            // Without a listener, no callback is passed and the flag is false; with one, the
            // option's callback calls closeInfo.
            holder.bind(row, listener?.let { OptionCallbacks.OptionClickListener { it.closeInfo() } }, listener != null)
        }
    }

    class SectionViewHolder(view: AppCompatTextView) : RecyclerView.ViewHolder(view) {
        interface Listener {
            fun closeInfo()
        }
    }

    class OptionCallbacks {
        fun interface OptionClickListener {
            fun onOptionClick()
        }
    }

    companion object {
        private const val SECTION = 0
        private const val OPTION = 1
    }
}

/*
 * Flattens a list of product refinements into RecyclerView rows: one header row per refinement,
 * followed by its value rows only when that refinement is the expanded one. Tapping a header
 * changes which label is expanded and rebuilds the whole row list. Value rows read their checked
 * state from selectedFilters, keyed first by attribute_id and then by value. Toggle and clear
 * actions are passed out through the two callbacks rather than handled here.
 */
package com.lanvetro.app.shop.search.refine.ecom.adapter.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.refine.holder.RefinementHeaderViewHolder
import app.refine.holder.RefinementValueViewHolder
import app.refine.model.RefinementAdapterModel
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class RefinementParentAdapter(
        refinements: List<PDPProduct.Refinement>, private val selectedFilters: HashMap<String, HashSet<String>>,
        private val onRefinementToggled: (RefinementAdapterModel, Boolean) -> Unit,
        private val onRefinementCleared: (RefinementAdapterModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var refinements = refinements
    /**
     * Label of the one expanded refinement; the empty string means none is expanded, and because
     * matching is by label, refinements that share a label expand together.
     */
    private var expandedLabel: String? = ""
    val rows = arrayListOf<RefinementAdapterModel>()

    init {
        rebuildRows()
    }

    override fun getItemCount(): Int {
        // Return the number of refinements + number of values for the refinement if expanded
        return refinements.size + (refinements.firstOrNull { refinement -> refinement.label == expandedLabel }?.values?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        // A row with no value is a header: with three refinements where the second is expanded
        // with two values, the rows are header, header, value, value, header.
        return if (rows[position].value == null) RefineViewType.PARENT.ordinal else RefineViewType.CHILD.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RefinementHeaderViewHolder) {
            val refinement = rows[position].refinement
            holder.bindRefinement(rows[position], selectedFilters[refinement.attribute_id])
            holder.itemView.setOnClickListener {
                // Tapping the open header collapses it, and tapping another header opens that one
                // and closes the previous, since only one label is held.
                expandedLabel = if (expandedLabel == refinement.label) "" else refinement.label
                refreshRows()
            }
            holder.setExpanded(expandedLabel == refinement.label)
        } else if (holder is RefinementValueViewHolder) {
            val refinementValue = rows[position].value
            val row = rows[position]
            // A missing attribute entry in selectedFilters leaves the row unchecked.
            val isChecked = selectedFilters[rows[position].refinement.attribute_id]?.contains(refinementValue!!.value)
                    ?: false

            holder.bindRefinement(row, isChecked, onRefinementToggled)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            RefineViewType.PARENT.ordinal -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_filter_header, parent, false)
                RefinementHeaderViewHolder(itemView, onRefinementCleared)
            }
            RefineViewType.CHILD.ordinal -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_filter_row, parent, false)
                RefinementValueViewHolder(itemView)
            }
            else -> throw Exception("We shouldn't reach here")
        }
    }

    private fun rebuildRows() {
        rows.clear()
        refinements.forEach { refinement ->
            rows.add(RefinementAdapterModel(refinement, null))
            if (expandedLabel == refinement.label) {
                refinement.values?.forEach { value ->
                    rows.add(RefinementAdapterModel(refinement, value))
                }
            }
        }
    }

    /**
     * Needed after any change to expandedLabel or refinements, because rows is not recomputed on
     * its own.
     */
    fun refreshRows() {
        rebuildRows()
        notifyDataSetChanged()
    }

    enum class RefineViewType {
        PARENT, CHILD
    }
}

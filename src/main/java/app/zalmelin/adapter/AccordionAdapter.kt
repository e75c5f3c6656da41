/*
 * Shows a RecyclerView list of accordion rows, one per AccordionCategory, each binding its
 * category's assets with the shared ContentAssetListener. Each row created here has its
 * ExpansionLayout registered in one ExpansionLayoutCollection. It also gets a listener that
 * reports the expanded flag to AccordionListener and recolours the row header.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.AccordionCategory
import app.databinding.AssetAccordionRowBinding
import com.lanvetro.coast.R

/**
 * Adapter class for the Accordion layout
 */
class AccordionAdapter(
        private var accordions: List<AccordionCategory>,
        private val callback: ContentAssetListener,
        val listener: AccordionListener
    ) : RecyclerView.Adapter<AccordionViewHolder>() {

    /**
     * Shared by all rows this adapter creates, so it lives as long as the adapter.
     */
    private val expansionLayouts: ExpansionLayoutCollection = ExpansionLayoutCollection()

    override fun getItemCount() = accordions.size

    override fun onBindViewHolder(holder: AccordionViewHolder, position: Int) {
        holder.bind(accordions[position], callback)
        // Enabled again on every bind, including when a recycled holder is reused for another
        // category.
        holder.expansionLayout.setEnable(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccordionViewHolder {
        val holder = AccordionViewHolder(
            AssetAccordionRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        // Each row's expansionLayout is handed to expansionLayouts once, when its holder is created.
        expansionLayouts.add(holder.expansionLayout)
        holder.expansionLayout.also {
            // The listener is attached once per holder, so it refers to that holder.
            it.addListener { expansionLayout, expanded ->
                listener.onExpansionChanged(expanded)

                // Header colour is set only from this listener: filterHighlight while expanded,
                // defaultBackground when collapsed.
                holder.expansionHeader.setBackgroundColor(
                    if (expanded) ContextCompat.getColor(it.context, R.color.filterHighlight)
                    else ContextCompat.getColor(it.context, R.color.defaultBackground)
                )
            }
        }
        return holder
    }
}

/*
 * Binds an accordion content asset into a row whose nested vertical list shows the asset's
 * categories through AccordionAdapter. The holder passes itself to the adapter as its
 * AccordionListener. Expansion changes in the nested list therefore come back through
 * onExpansionChanged. They are then forwarded, with this row's adapter position, to the
 * ContentAssetListener that bind stored on the binding.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.adapter.AccordionAdapter
import app.zalmelin.adapter.AccordionListener
import app.databinding.ItemAssetAccordionBinding
import com.lanvetro.app.zalmelin.models.AccordionModelForScrolling
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion
import com.lanvetro.coast.R

class AccordionViewHolder(
        private val binding: ItemAssetAccordionBinding
) : AssetViewHolder(binding.root), AccordionListener {

    private val layoutManager = LinearLayoutManager(
            binding.root.context
    )

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.eventHandler = listener
        val accordionAsset = data as ContentAssetAccordion
        binding.accordion = accordionAsset

        val recycler = binding.recyclerView
        recycler.visibility = View.VISIBLE
        // The adapter exists only when a listener is given; with none, the list stays visible but
        // has no adapter.
        val adapter = listener?.let {
            AccordionAdapter(accordionAsset.categories.toList(), it, this)
        }
        recycler.adapter = adapter
        recycler.layoutManager = layoutManager
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // Bind runs again each time the holder is reused, so the divider is added only while the
        // list has no decoration yet.
        if (recycler.itemDecorationCount == 0) {
            recycler.addItemDecoration(DividerItemDecoration(binding.root.context, DividerItemDecoration.VERTICAL).apply {
                this.setDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.divider)!!)
            })
        }
    }

    override fun unbind() {}

    override fun onExpansionChanged(expanded: Boolean) {
        binding.eventHandler?.showAccordion(AccordionModelForScrolling(expanded, adapterPosition))
    }
}

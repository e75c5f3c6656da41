/*
 * Binds one accordion row: the category title, plus a nested vertical list of that category's
 * usable assets shown through ContentAssetAdapter.
 */
package app.zalmelin.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.AccordionCategory
import app.databinding.AssetAccordionRowBinding
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout

/**
 * View holder class for the Accordion layout
 */
class AccordionViewHolder(private val binding: AssetAccordionRowBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Exposed so the adapter can register the row in its collection and attach the expansion
     * listener.
     */
    val expansionLayout: ExpansionLayout
        get() = binding.expansionLayout

    fun bind(data: AccordionCategory, callback: ContentAssetListener) {
        binding.title.text = data.title

        // A row with no usable assets has its asset adapter cleared.
        if (!data.getUsableAssets().isNullOrEmpty()) {
            // The usable assets are fetched again and copied into a mutable list for the nested
            // adapter.
            binding.list.adapter = ContentAssetAdapter(data.getUsableAssets().toMutableList(), callback)
        } else {
            binding.list.adapter = null
        }
        // A new LinearLayoutManager is set on every bind, even when the adapter was cleared.
        binding.list.layoutManager = LinearLayoutManager(binding.root.context)
    }

    val expansionHeader: ExpansionHeader
        get() = binding.header
}

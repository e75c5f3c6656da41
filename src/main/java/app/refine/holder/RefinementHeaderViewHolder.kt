package app.refine.holder

import com.lanvetro.coast.R
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.lanvetro.app.shop.search.refine.ecom.adapter.presenter.RefineHeaderViewHolderPresenterLogic

import app.refine.model.RefinementAdapterModel

class RefinementHeaderViewHolder(
    view: View,
    private val onRefinementCleared: (RefinementAdapterModel) -> Unit
) : RecyclerView.ViewHolder(
    view
), RefinementHeaderView {
    /**
     * Built once per holder and reused for every refinement bound to this row.
     */
    private val presenter: RefineHeaderViewHolderPresenterLogic = RefineHeaderViewHolderPresenterLogic(this)

    /**
     * A null label leaves the previous text in place, which may belong to an earlier recycled row.
     */
    fun setLabel(label: String?) {
        label?.let {
            itemView.findViewById<AppCompatTextView>(R.id.filterLabelTV).text = it
        }
    }

    fun bindRefinement(
        refinementAdapterModel: RefinementAdapterModel,
        selectedRefinementValues: HashSet<String>?
    ) {
        val refinement = refinementAdapterModel.refinement
        // This row's selection is handed over before updateLabel runs at the end of
        // bindRefinement.
        presenter.filterSelectedValues(refinement, selectedRefinementValues)
        setLabel(refinement.label)
        bindClearListener(refinementAdapterModel)
        presenter.updateLabel()
    }

    /**
     * Rebound on every bind so the clear icon reports the refinement currently shown.
     */
    fun bindClearListener(refinementAdapterModel: RefinementAdapterModel) {
        itemView.findViewById<AppCompatImageView>(R.id.filterRowClearFiltersIV).setOnClickListener {
            onRefinementCleared.invoke(
                refinementAdapterModel
            )
        }
    }

    fun setExpanded(expanded: Boolean) {
        // The expand icon is rotated 180° when expanded and reset to 0° otherwise.
        itemView.findViewById<AppCompatImageView>(R.id.refineHeaderExpandIV).rotation = (if (expanded) 180 else 0).toFloat()
    }

    override fun clearSelectedFilters() {
        itemView.findViewById<AppCompatTextView>(R.id.selectedFiltersTV).text = ""
        // With nothing selected the clear icon is hidden. showSelectedFilters shows it again.
        itemView.findViewById<AppCompatImageView>(R.id.filterRowClearFiltersIV).visibility = View.GONE
    }

    override fun showSelectedFilters(joinedSelectedValues: String) {
        itemView.findViewById<AppCompatImageView>(R.id.filterRowClearFiltersIV).visibility=View.VISIBLE
        itemView.findViewById<AppCompatTextView>(R.id.selectedFiltersTV).text = joinedSelectedValues
    }
}

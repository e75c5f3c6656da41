/*
 * Binds one value row under a refinement: it shows the value's label, its hit count in
 * parentheses, and a background colour that marks it as selected or not. A tap flips the highlight
 * at once and then passes the model and the new state to the caller's callback.
 */
package app.refine.holder

import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

import app.refine.model.RefinementAdapterModel

class RefinementValueViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    fun bindValue(value: PDPProduct.RefinementValue) {
        setLabel(value.label)
        setCount(value.hit_count.toString())
    }

    fun bindRefinement(
        refinementAdapterModel: RefinementAdapterModel,
        selected: Boolean,
        onRefinementToggled: (RefinementAdapterModel, Boolean) -> Unit
    ) {
        // The new state is the negation of the `selected` flag given to this bind.
        itemView.setOnClickListener {
            setHighlighted(selected.not())
            onRefinementToggled.invoke(refinementAdapterModel, selected.not())
        }
        // Value rows need a model with a non-null value, and a null value throws here.
        bindValue(refinementAdapterModel.value!!)
        setHighlighted(selected)
    }

    fun setCount(count: String) {
        // For example, a count of "12" is shown as "(12)".
        itemView.findViewById<AppCompatTextView>(R.id.filter_count).text = """(%s)""".format(count)
    }

    fun setLabel(label: String) {
        itemView.findViewById<AppCompatTextView>(R.id.filter_name).text = label
    }

    /**
     * false gives the filterBackground colour and true gives filterHighlight.
     */
    fun setHighlighted(selected: Boolean) {
        if (selected.not()) {
            itemView.findViewById<RelativeLayout>(R.id.filter_row)
                .setBackgroundResource(R.color.filterBackground)
        } else {
            itemView.findViewById<RelativeLayout>(R.id.filter_row)
                .setBackgroundResource(R.color.filterHighlight)
        }
    }
}

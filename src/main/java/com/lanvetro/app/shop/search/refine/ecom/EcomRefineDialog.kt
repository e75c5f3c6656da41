package com.lanvetro.app.shop.search.refine.ecom

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lanvetro.app.shop.search.refine.ecom.adapter.view.RefinementParentAdapter
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import mobile.store.app.shop.filter.callback.ResultCallback

/**
 * The PLP filter: the result's refinements (RefinementParentAdapter, one expandable header per
 * refinement) over a working copy of the selected filters. Done hands the copy back through the
 * callback with whether it differs from the filters the dialog opened with; the PLP keeps its
 * result offset and scroll position.
 */
class EcomRefineDialog(
    activity: Activity,
    filters: HashMap<String, HashSet<String>>,
    private val offset: Int,
    private val scrollPosition: Int,
    private val callback: ResultCallback
) : AppCompatDialog(activity, R.style.AppTheme) {

    private val original = HashMap(filters.mapValues { HashSet(it.value) })
    private val selected = HashMap(filters.mapValues { HashSet(it.value) })
    private val recycler = RecyclerView(activity)

    init {
        setTitle(R.string.filter)
        recycler.layoutManager = LinearLayoutManager(activity)
        val done = MaterialButton(activity).apply {
            setText(R.string.generic_dialog_title_done)
            setOnClickListener {
                callback.onResult(selected, selected != original, offset, scrollPosition)
                dismiss()
            }
        }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
    }

    /** Shows the refinements of this search result; cgid (the category) is kept as it is. */
    fun setResult(result: ProductSearchResult?): EcomRefineDialog {
        val refinements = result?.refinements?.filter { it.attribute_id != "cgid" } ?: emptyList()
        recycler.adapter = RefinementParentAdapter(refinements, selected,
            { model, checked ->
                val value = model.value?.value ?: return@RefinementParentAdapter
                val values = selected.getOrPut(model.refinement.attribute_id) { HashSet() }
                if (checked) values.add(value) else values.remove(value)
                if (values.isEmpty()) selected.remove(model.refinement.attribute_id)
                (recycler.adapter as RefinementParentAdapter).refreshRows()
            },
            { model ->
                selected.remove(model.refinement.attribute_id)
                (recycler.adapter as RefinementParentAdapter).refreshRows()
            })
        return this
    }
}

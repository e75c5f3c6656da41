/*
 * Keeps the values of one refinement that the user has selected and turns them into a header
 * label: a comma-joined list of their labels, or a cleared header when none are picked.
 */
package com.lanvetro.app.shop.search.refine.ecom.adapter.presenter

import app.refine.holder.RefinementHeaderView
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

internal class RefineHeaderViewHolderPresenterLogic(val viewPresenter: RefinementHeaderView) {
    var selectedValues = arrayListOf<PDPProduct.RefinementValue>()
    fun buildSelectedLabel() {
        if (selectedValues.size > 0)
            viewPresenter.showSelectedFilters(selectedValues.asSequence().map { selectedValue -> selectedValue.label }.joinToString(", "))
        else
            viewPresenter.clearSelectedFilters()
    }

    fun filterSelectedValues(refinement: PDPProduct.Refinement, selectedAttributes: HashSet<String>?) {
        // Clearing first means a null attribute set leaves nothing selected, so the next label
        // build clears the header.
        selectedValues.clear()
        if (selectedAttributes == null) return

        val values = refinement.values
        if (values != null) {
            for (value in values) {
                if (selectedAttributes.contains(value.value)) {
                    selectedValues.add(value)
                }
            }
        }
    }
}

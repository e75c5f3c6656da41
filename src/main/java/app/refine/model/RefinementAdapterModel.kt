/*
 * Pairs a refinement with an optional value. Value rows read both fields, and header rows read
 * only the refinement.
 */
package app.refine.model

import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class RefinementAdapterModel {
    val refinement: PDPProduct.Refinement

    val value: PDPProduct.RefinementValue?

    constructor(refinement: PDPProduct.Refinement, value: PDPProduct.RefinementValue?) {
        this.refinement = refinement
        this.value = value
    }
}

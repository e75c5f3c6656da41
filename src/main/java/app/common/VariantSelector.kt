/*
 * Keeps the product and color codes parsed from a variant id of the form "product-color", and
 * resolves color and size values from the product's variation attributes. Construction parses the
 * given id, or the product's default variant id, and preselects the matching color value.
 */
package app.common

import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class VariantSelector(val product: PDPProduct, productId: String?) {
    private var productCode = ""
    private var colorCode = ""
    private var variantId = ""
    private var selectedValue: VariationAttrValue?

    init {
        variantId = productId ?: ""
        val fullId = productId ?: product.c_default_variant_id
        // "1234-56" gives productCode "1234" and colorCode "56". An id without '-' leaves
        // colorCode empty, so the first color value is selected.
        val parts = fullId?.split("-")
        productCode = parts?.getOrElse(0) { "" } ?: ""
        colorCode = parts?.getOrElse(1) { "" } ?: ""
        selectedValue = findColorValue(colorCode)
    }

    fun getColorValues(): List<VariationAttrValue> {
        val colorAttribute = product.variation_attributes?.firstOrNull { it.id == "color" }
        return colorAttribute?.getValues(product.c_defaultColor) ?: ArrayList()
    }

    fun findColorValue(colorId: String): VariationAttrValue? {
        val values = getColorValues()
        // With no exact match this falls back to the first color. It returns null only when the
        // product has no color values.
        return values.firstOrNull { it.value == colorId } ?: values.getOrNull(0)
    }

    fun getSizeValues(): ArrayList<VariationAttrValue> {
        val sizeAttribute = product.variation_attributes?.firstOrNull { it.id == "size" }
        return sizeAttribute?.values ?: ArrayList()
    }

    companion object
}

/*
 * Product search hit deserialized by Gson, with backend "c_" keys mapped through SerializedName
 * and nullable fields, implementing the BaseProduct contract. Each override answers from the
 * object's own fields and falls back to a default when a field is null. Per-colour price lookups
 * search the values of the variation attribute whose id is "color". Image URLs come either from
 * the hit's own image link, for product sets, or from ImageUrls.buildImageUrl.
 */
package com.lanvetro.mobile.service.retro.model.product

import android.content.Context
import app.common.DateUtils
import app.common.ImageUrls
import app.pricing.BaseProduct
import com.lanvetro.mobile.service.retro.model.DefaultColor
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.VariationAttribute
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductSearchHit(
        var product_id: String?,
        override var currency: String,
        @SerializedName("hit_type")
        var hitType: String? = null,
        var image: PDPProduct.ProductImage? = null,
        var link: String? = null,
        var orderable: Boolean?,
        var product_name: String? = null,
        var product_type: PDPProduct.ProductType? = null,
        @SerializedName("c_variation_attributes")
        override var variation_attributes: ArrayList<VariationAttribute>? = null,
        override var price: Double? = null,
        override var c_basePrice: Double? = null,
        override var c_promoPrice: Double? = null,
        override var c_defaultColor: DefaultColor? = null,
        var c_masterProductId: String? = null,
        @SerializedName("c_set_masters")
        var setMasters: ArrayList<String>? = null,
        @SerializedName("c_comingSoonFlag")
        var comingSoonFlag: Boolean = false,
        @SerializedName("c_comingSoonDate")
        var comingSoonDate: String? = null,
        @SerializedName("c_showSalesTag")
        var c_showSalesTag: Boolean = false
) : BaseProduct(), Serializable {

    /**
     * Promo takes precedence: promo 19.99 and base 29.99 give 19.99, a null promo gives 29.99, and
     * both null give null.
     */
    val lowestPriceForAnalytics: Double?
        get() = c_promoPrice ?: c_basePrice

    /**
     * A null id becomes an empty string, so callers always get a non-null value.
     */
    override val productId: String get() = product_id ?: ""

    override fun getProductSets(): ArrayList<String> = setMasters ?: ArrayList()

    override fun getProductTitle(): String? = product_name

    /**
     * A missing product_type counts as not a set.
     */
    override fun isProductSet(): Boolean = product_type?.set ?: false

    // Without a usable coming-soon date the flag decides; a date that passes the check always means coming soon
    override fun isComingSoon(): Boolean {
        // The mutable property is copied into a local so the null check smart-casts for
        // isFutureDate.
        val comingSoonDate = comingSoonDate
        return if (comingSoonDate.isNullOrEmpty() || !DateUtils.isFutureDate(comingSoonDate))
            comingSoonFlag
        else
            true
    }

    override fun isSalesTag(): Boolean = c_showSalesTag

    /**
     * Returns the first swatch whose value matches, or null when none does.
     */
    fun getColor(value: String): VariationAttrValue? =
            colorSwatches.firstOrNull { it.value == value }

    override fun getImageUrl(ctx: Context, integer: Int?): String {
        var productImageUrl: String? = null

        // Only product sets that have their own image link skip the URL builder.
        if (isProductSet() && image?.link != null) {
            productImageUrl = image?.link

            productImageUrl?.let {
                integer?.let {
                    // A width is appended as a query parameter, for example a link ending
                    // "img.jpg" with 300 becomes "img.jpg?w=300"; with a null width the link is
                    // returned as is.
                    productImageUrl += "?w=$integer"
                }
            }

            return productImageUrl ?: ""
        } else
            return ImageUrls.buildImageUrl(ctx, productId, getCurrentColorId(), colorName, integer, productTileImageId)
    }

    // Builds "<product id>-<default colour>-<size>", falling back to the bare product id
    fun getProductDefaultVariantId(): String {
        val productId = product_id ?: return ""
        val defaultColor = c_defaultColor?.value ?: return productId
        val sizeVariation = variation_attributes?.firstOrNull { it.id == "size" } ?: return productId

        // For id "P1", default colour "BLK" and orderable size "M" this gives "P1-BLK-M"; a
        // missing size value returns "P1".
        return listOf(productId, defaultColor, sizeVariation.orderableValueIfPossible ?: return productId).joinToString(separator = "-")
    }

    override fun getBasePriceForColor(colorId: String?): Double? {
        // The fallback is computed up front because it is returned both for a null colour id and
        // when no colour value has its own base price.
        val defaultPrice = getFallbackBasePrice()
        if (colorId == null) return defaultPrice

        val color: VariationAttrValue?
        val colorAttr = variation_attributes?.find { it.id == "color" }
        // Only colour values that carry their own base price can match.
        color = colorAttr?.values?.find { it.value == colorId && it.c_basePrice != null }
        color?.c_basePrice?.let { return it }

        return defaultPrice
    }

    override fun getPromoPriceForColor(colorId: String?): Double? {
        // Once attributes and a colour id are present, the result comes only from the matching
        // colour value, so no match gives null rather than c_promoPrice.
        if (variation_attributes == null || colorId == null) return c_promoPrice

        val colorAttr = variation_attributes?.find { it.id == "color" }
        // A colour counts as matching only if it has a base price, even though its promo price is
        // the value returned.
        val color = colorAttr?.values?.find { it.value == colorId && it.c_basePrice != null }

        return color?.c_promoPrice
    }
}

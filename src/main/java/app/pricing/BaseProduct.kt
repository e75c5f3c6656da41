/*
 * Abstract product model: subclasses supply ids, raw prices, per-color price lookups and variation
 * attributes, and the shared code here derives the current color, the sizes, the SKU strings and a
 * BooPrice. Pricing takes set-level fields for product sets and per-color lookups otherwise.
 * selectedColorId and selectedSizeValue are mutable state set from outside, and every derived
 * getter recomputes from them on each read. shareAction builds a text/plain share chooser from the
 * title and a store-specific URL.
 */
package app.pricing

import android.app.Activity
import android.content.Context
import androidx.core.app.ShareCompat
import app.core.brand
import app.common.FormatUtils
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.DefaultColor
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.VariationAttribute
import com.lanvetro.mobile.service.retro.model.product.RepresentedProduct
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.roundToInt

/**

Shared helpers (colors, variants, computed prices) are implemented here.
 */

abstract class BaseProduct {
abstract val productId: String
abstract fun getProductTitle(): String?
abstract var c_promoPrice: Double?
abstract var c_basePrice: Double?
abstract var price: Double?
abstract var currency: String
abstract var variation_attributes: ArrayList<VariationAttribute>?
abstract var c_defaultColor: DefaultColor?
abstract fun isProductSet(): Boolean
abstract fun getProductSets(): ArrayList<String>?
abstract fun getImageUrl(context: Context, position: Int?): String?
abstract fun getBasePriceForColor(colorId: String?): Double?
abstract fun getPromoPriceForColor(colorId: String?): Double?
abstract fun isComingSoon(): Boolean
abstract fun isSalesTag(): Boolean

var titleLine: String? = null
var titleLine2: String? = null
/**
 * Gson fills this from the JSON key in the annotation rather than from the property name.
 */
@SerializedName("c_productTileImageIdentificator")
var productTileImageId: String? = null
var c_badgePosition: String? = null
var c_textBadge: String? = null
var selectedColorId: String? = null
var selectedSizeValue: String? = null

@SerializedName("represented_product")
var representedProduct: RepresentedProduct? = null

/**
 * Sets use the set-level c_promoPrice; otherwise the selected color, else the default color, is
 * looked up per color, and with neither the result is null.
 */
fun getPromoPrice(): Double? {
    return if (isProductSet()) {
        c_promoPrice
    } else {
        (selectedColorId ?: c_defaultColor?.value)?.let {
            getPromoPriceForColor(it)
        }
    }
}

/**
 * Unlike getPromoPrice, a missing color falls back to getFallbackBasePrice instead of null, so a
 * base price can be present when no promo is.
 */
fun getBasePrice(): Double? {
    return if (isProductSet()) {
        c_basePrice
    } else {
        val colorId = selectedColorId ?: c_defaultColor?.value
        if (colorId != null) getBasePriceForColor(colorId) else getFallbackBasePrice()
    }
}

/**
 * Never null: c_basePrice first, then price, then 0.0.
 */
fun getFallbackBasePrice(): Double {
    return c_basePrice ?: price ?: 0.0
}

fun getBooPrice(): BooPrice {
    return BooPrice(
        getBasePrice(),
        getPromoPrice(),
        currency,
        getDiscountPercentage()
    )
}

fun isPremier(): Boolean {
    return brand.equals(productId, ignoreCase = true)
}

/**
 * Percent off the base price, 0 when either price is null; e.g. base 50.0 and promo 40.0 give (1 -
 * 0.8) * 100, which rounds to 20.
 */
private fun getDiscountPercentage(): Int? {
    val discountPercentage: Double =
        if (getPromoPrice() == null || getBasePrice() == null) 0.0 else (1 - (getPromoPrice()!! / getBasePrice()!!)) * 100
    return discountPercentage.roundToInt()
}

// Sizes and current selected
val allSizes: List<VariationAttrValue>
    get() {
        val sizeValues: MutableList<VariationAttrValue> = ArrayList()
        val lookup: MutableSet<String> = HashSet()
        // Only the first "size" attribute with non-null values is read, and only the first value
        // per key (the lowercased name passed through FormatUtils.removeWhitespace) is kept, so
        // names "M" and "m" give one entry.
        variation_attributes?.firstOrNull { it.id == "size" && it.values != null }?.values?.forEach {
            val display = FormatUtils.removeWhitespace(it.name.lowercase(Locale.getDefault()))
            if (lookup.add(display)) sizeValues.add(it)
        }
        return sizeValues
    }

val selectedSize: VariationAttrValue?
    get() = allSizes.firstOrNull { it.value == selectedSizeValue }

/**
 * Position of colorId among colorSwatches, or null when colorId is null or has no match.
 */
fun getIndexOfColor(colorId: String?): Int? = colorId?.let { selColor ->
    colorSwatches.indexOfFirst { it.value == selColor }.takeIf { it != -1 }
}

/**
 * Throws IndexOutOfBoundsException when index is outside colorSwatches.
 */
fun getColorAt(index: Int): String = colorSwatches[index].value

/**
 * Empty list when there is no "color" attribute or its values are null.
 */
val colorSwatches: List<VariationAttrValue>
    get() = variation_attributes?.firstOrNull { it.id == "color" }?.values ?: arrayListOf()

val colorName: String? get() {
        val selColor = getCurrentColorId() ?: return null
        return colorSwatches.find { it.value == selColor }?.name
    }

/**
 * An empty selectedColorId counts as unset, so the default color is used next, then the first
 * swatch.
 */
fun getCurrentColorId(): String? = selectedColorId?.ifEmpty { null }
    ?: c_defaultColor?.value
    ?: colorSwatches.firstOrNull()?.value

val selectedSwatch: VariationAttrValue?
    get() {
        val selColor = getCurrentColorId()
        // A resolved id with no matching swatch gives null, not the first swatch.
        return if (selColor != null) colorSwatches.find { it.value == selColor } else colorSwatches.firstOrNull()
    }

/**
 * Just productId when there is no orderable size value; otherwise e.g. "P1", "RED" and "M" join to
 * "P1-RED-M", and a null color is joined as the text "null".
 */
val productSwatchSelectedVariantId: String
    get() {
        val color = getCurrentColorId()
        val size = variation_attributes?.firstOrNull { it.id == "size" }?.orderableValueIfPossible

        return if (size != null) {
            arrayOf(productId, color, size).joinToString("-")
        } else {
            productId
        }
    }

val size: String?
    get() = variation_attributes?.firstOrNull { it.id == "size" }?.orderableValueIfPossible

/**
 * Reads selectedColorId directly, not getCurrentColorId, so both an explicitly chosen color and a
 * size matching selectedSizeValue are needed for productId-color-size; otherwise the result is
 * productId.
 */
val fullSku: String
    get() {
        val size = selectedSize
        return if (size != null && selectedColorId != null) {
            arrayOf(productId, selectedColorId, size.value).joinToString("-")
        } else {
            productId
        }
    }

/**
 * The shared text is the title, a newline, then the share URL for the store from SettingsRepo,
 * followed by the URL-encoded product id and ".html"; e.g. id "a b" becomes "a+b.html".
 */
fun shareAction(activity: Activity) {
    val siteUrl = LanvetroApp.appConfig.resolveShareUrl(activity, SettingsRepo(activity).store)
    val url = "${getProductTitle()}\n$siteUrl/${URLEncoder.encode(productId, StandardCharsets.UTF_8.name())}.html"
    ShareCompat.IntentBuilder.from(activity)
        .setType("text/plain")
        .setChooserTitle(R.string.Share_using)
        .setText(url)
        .startChooser()
}
}

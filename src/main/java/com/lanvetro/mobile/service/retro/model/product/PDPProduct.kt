package com.lanvetro.mobile.service.retro.model.product

import android.content.Context
import android.text.TextUtils
import app.pricing.BaseProduct
import app.lanbelix.LanbeLix
import app.common.DateUtils
import app.common.ImageUrls
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.DefaultColor
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.VariationAttribute
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

data class PDPProduct(
	val _v: String,
	val _type: String,
	override var currency: String,
	var id: String,
	var image_groups: ArrayList<ImageGroup>?,
	var master: Master? = null,
	var image: ProductImage? = null,
	var name: String? = null,
	var short_description: String? = null,
	var long_description: String? = null,
	var product_promotions: List<ProductPromotion>? = null,
	var type: ProductType? = null,
	var variants: ArrayList<Variant>? = null,
	override var variation_attributes: ArrayList<VariationAttribute>? = null,

	// -------------------
	// Custom fields
	// -------------------
	var c_lanvetroBrand: String? = null,
	var c_category: String? = null,
	var c_gender: String? = null,
	var c_composition: String? = null,
	var c_default_variant_id: String? = null,
	override var c_defaultColor: DefaultColor? = null,
	var c_variation_prices: List<VariationPrices>? = null,
	override var price: Double? = null,
	override var c_basePrice: Double? = null,
	override var c_promoPrice: Double? = null,

	var c_comingSoonFlag: Boolean = false,
	var c_comingSoonDate: String? = null,

	@SerializedName("c_set_masters")
	var setMasters: ArrayList<String>? = null,

	// Indicates if a sales tag should be shown for this product
	@SerializedName("c_showSalesTag")
	var c_showSalesTag: Boolean = false,
): BaseProduct(), Serializable {

	/**
	 * Only hasLegLength initialises this, so getLengthSizeList and getWaistSizeList throw
	 * UninitializedPropertyAccessException if called before it.
	 */
	lateinit var legLengthMap: ArrayList<Pair<String, String>>
	var selectedLengthSizeValue: String? = null
	var selectedWaistSizeValue: String? = null
	var showProductSetDetails: Boolean = false

	object VariantAttributeValues {
		const val COLOR = "color"
		const val SIZE = "size"
	}

	data class ProductType(
		val _type: String,
		var master: Boolean = false,
		val set: Boolean = false
	) : Serializable

	data class Refinement(
		var _type: String? = null,
		var attribute_id: String,
		var label: String,
		var hit_count: Int = 0,
		var values: ArrayList<RefinementValue>? = null
	) : Serializable {
		/**
		 * Case-insensitive, so "Price" and "PRICE" also count.
		 */
		fun isPrice(): Boolean = attribute_id.equals("price", ignoreCase = true)
	}

	data class RefinementValue(
		val _type: String,
		var hit_count: Int = 0,
		var label: String,
		var value: String? = null
	) : Serializable

	data class SortingOptions(
		val _type: String,
		val id: String,
		val label: String
	) : Serializable

	data class Master(
		val _type: String,
		var link: String? = null,
		val master_id: String?,
		var orderable: Boolean = false,
		var price: Double? = null
	) : Serializable

	class ProductImage : Serializable {
		var _type: String? = null
		var alt: String? = null
		var link: String? = null
		var title: String? = null
	}

	/**
	 * Inner classes keep a reference to the enclosing PDPProduct, so Java-serializing one of these
	 * objects also serializes the whole product.
	 */
	inner class Variant : Serializable {
		var _type: String? = null
		var link: String? = null
		var orderable: Boolean = false
		var price: Double? = null
		var product_id: String? = null
		var variation_values: VariantValue? = null
	}

	inner class VariantValue : Serializable {
		var color: String? = null
		var size: String? = null
	}

	inner class ImageGroup : Serializable {
		var _type: String? = null
		var images: ArrayList<ProductImage>? = null
		var view_type: String? = null
	}

	inner class VariationPrices : Serializable {
		var _type: String? = null
		var id: String? = null
		var name: String? = null
		var values: List<VariantPrice>? = null
	}

	inner class VariantPrice : Serializable {
		var c_basePrice: Double? = null
		var c_promoPrice: Double? = null
		var value: String? = null
	}

	/**
	 * Lowest of the non-null prices, e.g. base 40, promo 25 and price 30 give 25; null only when
	 * all three are null.
	 */
	fun getLowestPrice(): Double? {
		return listOf(getBasePrice(), getPromoPrice(), price).filterNotNull().minOrNull()
	}

	/**
	 * Promotions without a promotional price rank as Double.MAX_VALUE, so any priced one wins;
	 * null when the list is null or empty.
	 */
	fun getCheapestPromotion(): ProductPromotion? = product_promotions?.minByOrNull { it.promotionalPrice ?: Double.MAX_VALUE }

	/**
	 * Compared case-insensitively with the localised strings: 0 for female, 1 for male, -1 for
	 * null or anything else.
	 */
	fun getGenderInt(context: Context): Int {
		c_gender?.let {
			if (it.equals(context.getString(R.string.Female), ignoreCase = true)) return 0
			if (it.equals(context.getString(R.string.Male), ignoreCase = true)) return 1
		}

		return -1
	}

	override fun getProductTitle(): String {
		return name ?: ""
	}

	/**
	 * "Midi Dress" with colour "Black" gives "Midi Dress (Black)"; a null or empty colour name
	 * adds nothing.
	 */
	fun getNameAndColorLabel(): String {
		var productNameAndColor = getProductTitle()
		colorName?.let {
			if (it.isNotEmpty()) {
				productNameAndColor += " ($it)"
			}
		}

		return productNameAndColor
	}

	/**
	 * Everything before the first hyphen, e.g. "ABC123-BLK-10" gives "ABC123"; an id without a
	 * hyphen is returned whole.
	 */
	fun getMasterId(): String = productId.split("-").first()

	/**
	 * Gets the currently selected color and size ID's and combines the id with the master id to form a unique product variant Id
	 */
	fun buildId(): String {
		val selectedColor = selectedSwatch
		val selectedSize = selectedSize

		// Null parts are dropped, so with no size selected this gives "master-colour", which the
		// three-part id check rejects.
		return listOfNotNull(getMasterId(), selectedColor?.value, selectedSize?.value).joinToString("-")
	}

	fun buildId(size: VariationAttrValue, color: VariationAttrValue): String {
		return listOfNotNull(getMasterId(), color.value, size.value).joinToString("-")
	}

	fun buildId(size: String, color: String): String {
		// Unlike the other overloads, empty strings are kept, e.g. "ABC123--10" when the colour is
		// empty.
		return arrayOf(getMasterId(), color, size).joinToString("-")
	}

	fun getSkuWithColor(): String = getMasterId() + "-" + getCurrentColorId()

	val imageGroup: ArrayList<ImageGroup>?
		get() = image_groups

	/**
	 * Never null; an empty list when there are no set masters.
	 */
	override fun getProductSets(): ArrayList<String> = setMasters ?: arrayListOf()

	override fun getImageUrl(ctx: Context, imageSize: Int?): String? {
		val currentColorId = getCurrentColorId()
		return ImageUrls.buildImageUrl(ctx, productId, currentColorId, colorName, imageSize, productTileImageId)
	}

	/**
	 * Gets the distinct images of all image groups whose decoded link holds the current color name
	 */
	fun getImages(context: Context): List<ProductImage> {
		// Gives "_<colour name>_xl", or just "_xl" when no colour name is found.
		val imageSuffix = if (getColorNameFromId(context) != null) {
			"_%s_xl".format(getColorNameFromId(context))
		} else {
			"_xl"
		}

		// distinctBy keeps the first image for each link across all groups. Decoding lets an
		// encoded link such as "..._Light%20Blue_xl" match the suffix "_Light Blue_xl".
		return image_groups?.map { it.images ?: arrayListOf() }?.flatten()?.distinctBy { it.link }?.filter {
			val decodedLink = try {
				URLDecoder.decode(it.link, StandardCharsets.UTF_8.name())
			} catch (e: UnsupportedEncodingException) {
				Timber.d(e)
				it.link
			}

			decodedLink != null && decodedLink.contains(imageSuffix)
		} ?: emptyList()
	}

	fun getSelectedVariant(): Variant? {
		// Null unless both a colour and a size are selected.
		val selectedColor = selectedSwatch ?: return null
		val selectedSize = selectedSize ?: return null

		return this.variants?.find {
			it.variation_values?.size == selectedSize.value &&
					it.variation_values?.color == selectedColor.value
		}
	}

	fun isVariantInStock(variantId: String): Boolean {
		// False when variants is null or no variant has this id and is orderable.
		return variants?.any { it.product_id == variantId && it.orderable } ?: false
	}

	/**
	 * Gets the color variation attribute from this product's variation attributes based on the id.
	 * The second part of the id is the color value
	 */
	fun getColorAttributeFromSelf(): VariationAttrValue? {
		if (isValidProductVarientId(id)) {
			// Index 1 exists because the id was checked to have exactly three parts, e.g.
			// "ABC123-BLK-10" gives "BLK".
			val colorValue = id.split("-")[1]

			// Go through all the variation attributes of this self object attempting to
			// find the attribute where its value is the color value
			variation_attributes?.let {
				for (variationAttr in it) {
					val variationValues = variationAttr.values

					// First check if this is a color attribute, then look in the variation values
					// for the one whose value matches the colorValue
					if (variationAttr.id == VariantAttributeValues.COLOR && variationValues != null) {
						for (colorValues in variationValues) {
							if (colorValues.value == colorValue) {
								return colorValues
							}
						}
					}
				}
			}
		}

		return null
	}

	fun getColorNameFromId(context: Context): String? {
		val currentSwatchId = getCurrentColorId()
		val colorName = colorSwatches.firstOrNull { currentSwatchId != null && it.value == currentSwatchId }?.name
		// A cached colour name wins over the name on the matching swatch.
		return LanbeLix.getColourName(context, currentSwatchId) ?: colorName
	}

	/**
	 * Gets the first value of the first color attribute that has values
	 */
	private fun getFirstColor(): VariationAttrValue? {
		return variation_attributes?.firstOrNull {
			it.id == VariantAttributeValues.COLOR && !it.values.isNullOrEmpty()
		}?.values?.firstOrNull()
	}

	/**
	 * Gets the color name from the given product ID
	 * @param productId
	 */
	fun getColorNameFromProductId(productId: String, originalProductId: String): String {
		// Here rather than using the getColorAttributeFromSelf in this file we use the code here, so
		// that if the Id is invalid, we can use the getFirstColor() method on this self object.
		// This evaluates whether we have a valid Id for the product
		if (isValidProductVariantId(productId)) {
			// Since we have a valid Id we take the second element of the split productId as the color value.
			val colorValue = productId.split("-").getOrNull(1)

			// Now we look in the variation attributes in self, to find the attribute with an Id of "color",
			// and in its values for the one matching the colorValue to get its name
			return this.variation_attributes?.find { it.id == VariantAttributeValues.COLOR }
				?.values?.find { it.value == colorValue }
				?.name ?: ""
		} else {
			// The Id is invalid, so we now recursively call this function but with the originalId in the
			// productId parameter. We don't change the originalId parameter in this call.
			if (productId != originalProductId && isValidProductVariantId(originalProductId)) {
				// Our requested Id is invalid, but we have a valid originalId, so lets now just pass this
				// Id as the productId. Note, we still keep our original Id the same.
				return getColorNameFromProductId(originalProductId, originalProductId)
			}
		}

		// Both the Id received and the originalId were invalid, so we grab the first available color.
		return getFirstColor()?.name ?: ""
	}

	/**
	 * Gets the color ID from the given product ID
	 * @param productId
	 */
	fun getColorIdFromProductId(productId: String, originalProductId: String): String {
		// This evaluates whether we have a valid Id for the product
		if (isValidProductVariantId(productId)) {
			// Since we have a valid Id we take the second element of the split productId as the color ID.
			return productId.split("-").getOrElse(1) { "" }
		} else {
			// The Id is invalid, so we now recursively call this function but with the originalId in the
			// productId parameter. We don't change the originalId parameter in this call.
			if (productId != originalProductId && isValidProductVariantId(originalProductId)) {
				// Our requested Id is invalid, but we have a valid originalId, so lets now just pass this
				// Id as the productId. Note, we still keep our original Id the same.
				return getColorIdFromProductId(originalProductId, originalProductId)
			}
		}

		// Both the Id received and the originalId were invalid, so there is no color ID to return.
		return ""
	}

	/**
	 * Checks whether the provided product variant id is valid or not
	 * A valid product variant id must contain its master id then the color id and then the size id
	 * So will be 3 elements if split on the hyphen
	 *
	 * @param productVariantId
	 */
	fun isValidProductVariantId(productVariantId: String?): Boolean = (productVariantId?.split("-")?.size ?: 0) == 3

	/**
	 * Checks whether the provided product varient id is valid or not
	 * A valid product varient id must contain its master id then the color id and then the size id
	 * So will be 3 elements if split on the hyphen
	 * @param productId
	 */
	fun isValidProductVarientId(productId: String): Boolean {
		// Empty parts still count, so "ABC123--10" has three parts and passes.
		return productId.split("-").size == 3
	}

	override fun getBasePriceForColor(colorId: String?): Double? {
		// Entries without a base price are skipped, and getFallbackBasePrice is used when no
		// colour entry has one.
		return c_variation_prices?.find { it.id == VariantAttributeValues.COLOR }?.values?.find {
			it.value == colorId && it.c_basePrice != null
		}?.c_basePrice ?: getFallbackBasePrice()
	}

	override fun getPromoPriceForColor(colorId: String?): Double? {
		// An entry is matched only when it has a base price; if that entry has no promo price, or
		// nothing matches, the product-level c_promoPrice is returned.
		return c_variation_prices?.find { it.id == VariantAttributeValues.COLOR }?.values?.find {
			it.value == colorId && it.c_basePrice != null
		}?.c_promoPrice ?: c_promoPrice
	}

	/**
	 * Selects the color given by the product ID.
	 * The product ID will always be the master ID followed by the color ID and then the size ID
	 */
	fun selectColor() {
		// Any id with at least two parts selects its second part, so "ABC123-BLK" also selects
		// "BLK"; shorter ids leave the selection unchanged.
		id.split("-").getOrNull(1)?.let {
			selectedColorId = it
		}
	}


	/**
	 * Returns "" rather than null when the id is not three parts or no size value matches.
	 */
	fun getSizeFromProducyId(productId: String): String? {
		if (isValidProductVarientId(productId)) {
			val sizeValue = productId.split("-")[2]
			variation_attributes?.let {
				for (variationAttr in it) {

					// First check if this is a size attribute value
					val variationValues = variationAttr.values

					if (variationAttr.id == VariantAttributeValues.SIZE && variationValues != null) {
						for (sizeValues in variationValues) {
							if (sizeValues.value == sizeValue) {
								return sizeValues.name
							}
						}
					}
				}
			}
		}

		return ""
	}

	/**
	 * Gets the variation value object for the size given by this product's own id
	 */
	fun getSizeAttributeFromSelf(): VariationAttrValue? {
		variation_attributes?.forEach { variationAttr ->
			// First check if this is a size attribute value
			val variationValues = variationAttr.values

			if (variationAttr.id == VariantAttributeValues.SIZE && variationValues != null) {
				for (sizeValues in variationValues) {
					// Sizes are compared by name, so the first size whose name equals the id's
					// size name is returned.
					if (sizeValues.name == getSizeFromProducyId(this.id)) {
						return sizeValues
					}
				}
			}
		}

		return null
	}

	fun getSizeAttributeFromFullId(fullId: String): VariationAttrValue? {
		// We expect the ID to be the following format <masterID>-<color>-<size> (3 fields separated by "-")
		return variation_attributes?.find { it.id == VariantAttributeValues.SIZE }?.values?.find { it.name == getSizeFromProductId(fullId) }
	}

	/**
	 * Does not require three parts: "A-B-10-X" still gives "10", and a missing third part or no
	 * match gives "".
	 */
	fun getSizeFromProductId(requestedId: String?): String {
		// Extract the ID by splitting the product ID
		val size = requestedId?.split("-")?.getOrNull(2)

		// Look up the name of the matching value of the size attribute
		return variation_attributes?.find { it.id == VariantAttributeValues.SIZE }
			?.values?.find { it.value == size }
			?.name ?: ""
	}

	fun hasProductPromotions(): Boolean = !product_promotions.isNullOrEmpty()

	/**
	 * Checks that every size is a waist size followed by a leg length (L/R/S), e.g. 32R.
	 * While [legLengthMap] is empty it is filled with the [Pair] of waist size and leg length of each such size
	 */
	fun hasLegLength(): Boolean {
		// initiating leg length map
		if (!::legLengthMap.isInitialized) legLengthMap = arrayListOf<Pair<String, String>>()

		// The map is only filled when it is still empty
		val legLengthSizeListInit = legLengthMap.size == 0

		// Every size value needs to have both the numeric and the L/S/R part, otherwise this is false
		return allSizes.all {
			// getting the size value
			val sizeName = it.name.toString()
			// matches() needs the whole name to fit, so "32R" passes but "32", "32XL" and "32r" do
			// not; only one uppercase S, L or R may follow the digits.
			val theRegex = "([0-9]+)([S]|[L]|[R])"

			// checking the size value is having both numeric and L,S,R
			val isValidFormat = theRegex.toRegex().matches(sizeName)

			// creating the leg length map and adding the numeric and L,S,R value
			if (legLengthSizeListInit && isValidFormat) {
				// The regex guarantees a single trailing letter, so "32R" splits into Pair("32",
				// "R").
				legLengthMap.add(Pair(sizeName.dropLast(1), sizeName.takeLast(1)))
			}

			isValidFormat
		}
	}

	override fun isSalesTag(): Boolean = c_showSalesTag

	override val productId: String
		get() = id

	override fun isComingSoon(): Boolean {
		// A valid coming-soon date makes this true whatever the flag; otherwise the flag decides.
		return if (c_comingSoonDate.isNullOrEmpty() || !DateUtils.isValidDate(c_comingSoonDate!!, null)) c_comingSoonFlag else true
	}

	override fun isProductSet(): Boolean {
		return type?.set ?: false
	}

	// Gets the distinct leg length sizes from the leg length map
	fun getLengthSizeList(): ArrayList<String> {
		// added all the length size in one list, and converted all data in a set and
		// then converted in the list again so its not duplicated data
		val legLengthSizeList = arrayListOf<String>()
		legLengthMap.forEach { legLengthMap ->
			legLengthSizeList.add(legLengthMap.second)
		}

		// toSet keeps first-seen order, so R, L, R, S gives R, L, S.
		return ArrayList(legLengthSizeList.toSet())
	}

	// Gets the distinct waist sizes from the leg length map
	fun getWaistSizeList(): ArrayList<String> {
		// added all the waist size in one list, and converted all data in a set and
		// then converted in the list again so its not duplicated data
		val waistSizeList = arrayListOf<String>()
		legLengthMap.forEach {
			waistSizeList.add(it.first)
		}
		return ArrayList(waistSizeList.toSet())
	}

	// gets both the waistSize and lengthSize and then places it together. example: 32R
	fun getSizeVariantForWaistAndLength(waist: String, length: String): VariationAttrValue? {
		// Without a selected colour no size can be matched.
		val selectedColor = selectedSwatch ?: return null

		allSizes.forEach { sizeVariationAttr ->
			// Find the first variant of the selected color with this size, where the size name
			// is the waist and length together
			val matchingVariant = this.variants?.filter { it ->
				it?.variation_values?.color == selectedColor.value &&
						it?.variation_values?.size == sizeVariationAttr.value &&
						sizeVariationAttr.name == "%s%s".format(waist, length)
			}?.firstOrNull()

			// The returned size carries the orderable state of its first matching variant of the
			// selected colour.
			matchingVariant?.let { variant ->
				// Copy the orderable state of the matching variant onto the size and return it
				sizeVariationAttr.orderable = variant.orderable
				return sizeVariationAttr
			}
		}

		return null
	}


	/**
	 * Empty when no colour is selected; a size is added once for every variant of that colour and
	 * size, so it can repeat.
	 */
	fun getSizeVariants(): ArrayList<VariationAttrValue> {
		val selectedColor = selectedSwatch
			?: return arrayListOf()

		val sizeVariants = arrayListOf<VariationAttrValue>()

		// Add each size once for every variant of the selected color with that size
		allSizes.forEach { sizeVariation ->
			this.variants?.filter {
				it?.variation_values?.color == selectedColor.value &&
						it?.variation_values?.size == sizeVariation.value
			}?.forEach { matchingVariant ->
				sizeVariation.orderable = matchingVariant.orderable
				val sizeCollection = sizeVariants.filter { it.value != "35" }

				// Skip once the list only holds sizes with the value "35"
				if (sizeCollection.isEmpty() && sizeVariants.isNotEmpty()) return@forEach

				sizeVariants.add(sizeVariation)
			}
		}

		return sizeVariants
	}

	fun generateProductDetailContentAsset(context: Context): ContentAssetResult {
		val contentAssetResult = ContentAssetResult()

		val stringBuilder = StringBuilder()

		if (!TextUtils.isEmpty(short_description)) {
			// Removes opening and closing anchor tags but keeps their text, so "<a href=x>Shop</a>
			// now" becomes "Shop now".
			stringBuilder.append(short_description?.replace("</?([aA]).*?>".toRegex(), ""))
			stringBuilder.append("<br>")
			stringBuilder.append("<br>")
		}

		if (!TextUtils.isEmpty(c_composition)) {
			stringBuilder.append(context.getString(R.string.Detailsamp_Care).toString() + "<br>")
			// Every full stop becomes a line break, e.g. "95% Cotton. 5% Elastane." gives "95%
			// Cotton<br> 5% Elastane<br>".
			stringBuilder.append(c_composition?.replace(".", "<br>"))
			stringBuilder.append("<br>")
		}

		contentAssetResult.c_body	= stringBuilder.toString()

		return contentAssetResult
	}
}

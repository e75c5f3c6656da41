/*
 * Builds the list of coupons and promotion callouts to show for a basket, and checks the basket
 * for address and delivery errors. getCoupons takes the coupons found by sumCouponAmounts and
 * keeps one per callout text. It then adds a code-less entry for each callout from
 * sumAdjustmentsByCallout that no kept coupon carries, and puts those entries first. Amounts are
 * summed as absolute BigDecimal values, so negative discount prices add up to positive totals.
 */
package app.common

import android.content.Context
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CouponModel
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import java.math.BigDecimal

class BasketCoupons {
    companion object {
        fun getCoupons(basket: Basket): List<CouponModel> {

            val couponsWithAmounts = sumCouponAmounts(basket)
            val couponAdjustments = couponsWithAmounts.keys.toList()
            val codesFound = HashSet<String>()

            val couponsWithUniqueCallouts = ArrayList<CouponModel>()
            for (coupon in couponAdjustments) {
                // HashSet.add returns false for a repeated callout, so the first coupon seen per
                // callout wins, in the HashMap's iteration order rather than the basket's.
                if (codesFound.add(coupon.calloutMessage.toString())) {
                    couponsWithUniqueCallouts.add(coupon)
                }
            }

            val adjustmentsByCallout = sumAdjustmentsByCallout(basket)
            val freeGiftAdjustments = ArrayList<CouponModel>()

            for (pa in adjustmentsByCallout) {
                // Each callout, including a null key, becomes a model with an empty code; its
                // summed amount is dropped.
                freeGiftAdjustments.add(CouponModel("", pa.key))
            }

            val distinctFreeItems = ArrayList<CouponModel>()

            for (item in freeGiftAdjustments) {
                // Matching here uses rawCalloutMessage, while the deduplication above used
                // calloutMessage.
                val noCouponHasThisCallout = couponsWithUniqueCallouts.none {
                    it.rawCalloutMessage == item.rawCalloutMessage
                }
                if (noCouponHasThisCallout)
                    distinctFreeItems.add(item)
            }

            //Summary of results:
            //couponsWithAmounts = coupon amounts from item and order adjustments
            //  couponsWithUniqueCallouts = distinct by coupon calloutMessage
            //adjustmentsByCallout = all adjustments, sum summed for callouts
            //  distinctFreeItems = only when a callout in adjustmentsByCallout does not exist in couponsWithUniqueCallouts

            return listOf(
                    distinctFreeItems.toList(),
                    couponsWithUniqueCallouts
            ).flatten()
        }

        /**
         * Gathers adjustments from product items, shipping items and the order, and totals their
         * absolute prices per callout, with or without a coupon code. Adjustments with no coupon
         * details share the null key, and a missing price counts as zero. Example: callout X with
         * prices -5.0 and -2.5 gives X -> 7.5.
         */
        fun sumAdjustmentsByCallout(basket: Basket):HashMap<String?, BigDecimal> {
            val priceAdjustmentList = basket.product_items?.map {
                it.price_adjustments
            }?.filterNotNull()?.flatten() ?: emptyList()

            val shippingPriceAdjustmentList = basket.shipping_items?.map {
                it.price_adjustments
            }?.filterNotNull()?.flatten() ?: emptyList()

            val orderAdjustmentList = basket.orderPriceAdjustments?.toList()
                    ?: emptyList()

            val adjustmentList = listOf(
                    priceAdjustmentList,
                    shippingPriceAdjustmentList,
                    orderAdjustmentList
            ).flatten()

            val adjustmentsSummed = HashMap<String?, BigDecimal>()

            for (adjustment in adjustmentList) {
                val adjustmentCallout = adjustment.getCouponDetails()?.calloutMessage
                val currentAmount = adjustmentsSummed[adjustmentCallout]
                        ?: BigDecimal(0.0)
                // BigDecimal.valueOf(Double) uses the decimal text of each price, not its exact
                // binary value.
                adjustmentsSummed[adjustmentCallout] = currentAmount.add(
                        BigDecimal.valueOf(
                                adjustment.getPrice() ?: 0.0
                        ).abs()
                )
            }

            return adjustmentsSummed
        }

        /**
         * Checks run in order: billing address, shipping address, then the pickup location. The
         * first failing check's string id is returned, a null basket gives the general error, and
         * null means every check passed.
         */
        fun getBasketError(basket: Basket?): Int? {
            if (basket == null) {
                return R.string.error_general
            }

            if (!CountryValidator.validateAddressFields(
                            basket.billing_address?.country_code,
                            basket.billing_address
                    )
            ) {
                return R.string.Delivery_general_errors_no_billing_address
            }

            if (!CountryValidator.validateAddressFields(
                            basket.shippingAddress?.country_code,
                            basket.shippingAddress
                    )
            ) {
                return R.string.Delivery_general_errors_invalid_shipping_address
            }

            // A click-and-collect basket needs a non-blank pickup location id on its shipping
            // address.
            if (basket.shippingMethod?.typeOfDelivery == ShippingMethod.TypeOfDelivery.CLICK_AND_COLLECT &&
                    basket.shippingAddress?.c_pickupLocationId.isNullOrBlank()
            ) {
                return R.string.Delivery_general_errors_m
            }

            return null
        }

        /**
         * Totals absolute adjustment amounts per CouponModel from product items, then shipping
         * items, then order adjustments. Entries merge only as far as CouponModel's equals and
         * hashCode treat code and callout pairs as equal.
         */
        fun sumCouponAmounts(basket: Basket): Map<CouponModel, BigDecimal> {
            val couponAdjustmentAmounts = HashMap<CouponModel, BigDecimal>()

            //function to get all adjustments with coupon code and callout message
            fun couponAdjustmentsWithDetails(price_adjustments: List<PriceAdjustment>): List<Pair<CouponModel, Double?>> {
                return price_adjustments.filter {
                    // Adjustments without a coupon code are dropped, which is what keeps the
                    // non-null assertion below from failing.
                    it.couponCode != null
                }.map {
                    val couponCallout = it.couponDetails?.calloutMessage
                    Pair(CouponModel(it.couponCode!!, couponCallout), it.price)
                }
            }

            //function to aggregate adjustment amounts based on coupon code
            fun aggregateAdjustmentsByCode(couponAdjustmentList: List<Pair<CouponModel, Double?>>) {
                couponAdjustmentList.forEach {
                    val amount = it.second
                    // A null amount is skipped, so a coupon whose adjustments all lack prices gets
                    // no entry.
                    if (amount != null) {
                        val total = couponAdjustmentAmounts[it.first] ?: BigDecimal(0.0)
                        couponAdjustmentAmounts[it.first] = total.add(BigDecimal.valueOf(amount).abs())
                    }
                }
            }

            //first get adjustments from product items
            basket.product_items?.let { productItems ->
                val basketCouponCodes = basket.coupon_items?.map { it.code }
                //only product items with an adjustment for one of the basket's coupon codes are counted
                val adjustmentsWithCoupon =
                        productItems.filter {
                            // A product item qualifies if any of its adjustments matches a basket
                            // coupon code. Once it qualifies, all its coupon-coded adjustments
                            // count, even codes not in coupon_items. With no coupon_items, no
                            // product item counts.
                            it.price_adjustments?.any { basketCouponCodes?.contains(it.couponCode) == true } == true
                        }
                val couponAdjustedProductAmounts =
                        adjustmentsWithCoupon.mapNotNull {
                            it.price_adjustments
                        }.map {
                            couponAdjustmentsWithDetails(it)
                        }

                aggregateAdjustmentsByCode(couponAdjustedProductAmounts.flatten())
            }

            //get adjustments from shipping items
            basket.shipping_items?.let { shipping_items ->
                val shippingAdjustments = shipping_items.mapNotNull {
                    it.price_adjustments
                }
                // Shipping and order adjustments skip the basket-code check used for product
                // items.
                aggregateAdjustmentsByCode(couponAdjustmentsWithDetails(shippingAdjustments.flatten()))
            }

            //get adjustments from basket - but only those that have a coupon
            basket.orderPriceAdjustments?.let {
                aggregateAdjustmentsByCode(couponAdjustmentsWithDetails(it))
            }

            return couponAdjustmentAmounts
        }

        fun getCouponAppliedMessage(context: Context, basket: Basket, code: String): String {
            return basket.coupon_items?.find {
                // The code is matched ignoring case; an unknown code or an absent coupon list
                // yields an empty string.
                it.code.equals(code, true)
            }?.getMessageForCouponApplied(context) ?: ""
        }
    }
}

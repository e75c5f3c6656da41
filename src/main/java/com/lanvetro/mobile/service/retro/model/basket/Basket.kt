package com.lanvetro.mobile.service.retro.model.basket

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.ApiResult

/**
 * The shopper's bag on the server: items, coupons, payment instruments and the one shipment.
 */
class Basket : ApiResult() {
    var basket_id: String = ""
    var creation_date: String? = null
    var currency: String? = null
    var product_items: ArrayList<ProductItem>? = null
    var payment_instruments: ArrayList<PaymentInstrument>? = null
    var coupon_items: ArrayList<CouponItem>? = null
    var order_total: Double = 0.0
    var product_total: Double? = null
    var shipping_total: Double? = null
    var tax_total: Double? = null
    var shipments: ArrayList<Shipment>? = null
    var billing_address: OrderAddress? = null
    var shipping_items: ArrayList<ShippingItem>? = null
    @SerializedName("order_price_adjustments")
    var orderPriceAdjustments: ArrayList<PriceAdjustment>? = null

    /** The coupons the basket applies (those not disabled). */
    fun getValidCoupons(): List<CouponItem> = coupon_items?.filterNot { it.isDisabled() } ?: emptyList()

    fun getPaymentInstrumentIdForPaymentMethodId(methodId: String): String? =
        payment_instruments?.firstOrNull { it.payment_method_id == methodId }?.payment_instrument_id

    val shipment: Shipment?
        get() = shipments?.firstOrNull()

    val shippingMethod: ShippingMethod?
        get() = shipment?.shipping_method

    val shippingAddress: OrderAddress?
        get() = shipment?.shipping_address

    /** The instruments other than gift certificates, Jigsaw cards and store credit. */
    val nonGiftCardOrStoreCreditPaymentInstruments: List<PaymentInstrument>?
        get() = payment_instruments?.filterNot {
            it.payment_method_id in listOf("GIFT_CERTIFICATE", "Jigsaw", "STORE_CREDITS")
        }

    fun getOrderTotalMinusGiftCertificates(): Double =
        order_total - (payment_instruments?.filter { it.payment_method_id == "GIFT_CERTIFICATE" }
            ?.sumOf { it.amount ?: 0.0 } ?: 0.0)
}

/** A shipping line of the basket, with its price adjustments. */
class ShippingItem(var shipment_id: String? = null, var price: Double? = null) : java.io.Serializable {
    var price_adjustments: ArrayList<PriceAdjustment>? = null
}

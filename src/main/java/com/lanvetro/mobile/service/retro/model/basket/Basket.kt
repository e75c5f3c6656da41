package com.lanvetro.mobile.service.retro.model.basket

import android.content.Context
import app.common.DateUtils
import com.google.gson.annotations.SerializedName
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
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
    @JvmField
    var basket_id: String = ""
    var creation_date: String? = null
    var currency: String? = null
    var product_items: ArrayList<ProductItem>? = null
    @JvmField
    var payment_instruments: ArrayList<PaymentInstrument>? = null
    var coupon_items: ArrayList<CouponItem>? = null
    @JvmField
    var order_total: Double = 0.0
    var product_total: Double = 0.0
    var shipping_total: Double? = null
    var tax_total: Double? = null
    @JvmField
    var shipments: ArrayList<Shipment>? = null
    var billing_address: OrderAddress? = null
    @JvmField
    var shipping_items: ArrayList<ShippingItem>? = null
    @SerializedName("order_price_adjustments")
    var orderPriceAdjustments: ArrayList<PriceAdjustment>? = null
    @SerializedName("c_klarnaSession")
    var klarnaSession: String? = null
    @SerializedName("c_isHazmat")
    var isHazmat: Boolean? = null
    /** Hazardous-goods categories of the bag's items, each with its quantity limit. */
    @SerializedName("c_hazmatItems")
    var hazmatItems: List<HazmatCategory> = emptyList()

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

    val billingAddress: OrderAddress?
        get() = billing_address

    /** The gift cards paid through Jigsaw. */
    val jigsawCards: List<PaymentInstrument>
        get() = payment_instruments?.filter { it.isJigsaw() } ?: emptyList()

    /** Gift certificates and Jigsaw gift cards. */
    fun getGiftCards(): List<PaymentInstrument> =
        payment_instruments?.filter { it.payment_method_id == "GIFT_CERTIFICATE" || it.isJigsaw() } ?: emptyList()

    /** Every instrument that is not a card or other payment: gift certificates, Jigsaw cards and store credit. */
    fun getAllGiftCards(): List<PaymentInstrument> =
        payment_instruments?.filterNot { it in nonGiftCardOrStoreCreditPaymentInstruments.orEmpty() } ?: emptyList()

    fun hasCoupon(code: String?): Boolean = coupon_items?.any { it.code == code } == true

    val quantityOfItems: Int
        get() = product_items?.sumOf { it.quantity } ?: 0

    fun containsGiftCertificates(): Boolean = payment_instruments?.any { it.payment_method_id == "GIFT_CERTIFICATE" } == true

    fun containsStoreCredit(): Boolean = payment_instruments?.any { it.payment_method_id == "STORE_CREDITS" } == true

    /** The US store, shipping to the US (prices there are shown before tax). */
    fun isStoreAndShippingUS(context: Context): Boolean =
        SettingsRepo(context).store == Store.US && shippingAddress?.country_code.equals("US", ignoreCase = true)

    /** Prices exclude tax (the US store), so the bag notes that taxes are added. */
    fun shouldShowTax(context: Context): Boolean = SettingsRepo(context).store == Store.US

    fun hasPremierInBasket(): Boolean = product_items?.any { it.isPremier } == true

    /** Items are in the bag and every one is Premier (the delivery subscription). */
    fun hasOnlyPremierInBasket(context: Context?): Boolean =
        !product_items.isNullOrEmpty() && product_items!!.all { it.isPremier }

    /** The shipping method's name, and on the next line the chosen DPD delivery date when there is one. */
    fun getNameWithDPDDeliveryDate(context: Context?): String = withDPDDeliveryDate(context, shippingMethod?.name)

    fun getDescriptionWithDPDDeliveryDate(context: Context?): String =
        withDPDDeliveryDate(context, shippingMethod?.description)

    private fun withDPDDeliveryDate(context: Context?, text: String?): String {
        val date = shipment?.c_dpdDeliveryDate
        return if (date.isNullOrBlank()) text.orEmpty() else "${text.orEmpty()}\n${DateUtils.formatDisplayDate(context, date)}"
    }

    /** The chosen DPD delivery date, to set again on the shipment when the address is saved. */
    fun getDPDDeliveryDateToUpdateForPayment(): String? = shipment?.c_dpdDeliveryDate

    fun addDPDDeliveryDate(date: String?) {
        shipment?.c_dpdDeliveryDate = date
    }

    fun getPhoneFromShippingAddress(): String? = shippingAddress?.phone

    fun getOrderTotalMinusGiftCertificates(): Double =
        order_total - (payment_instruments?.filter { it.payment_method_id == "GIFT_CERTIFICATE" }
            ?.sumOf { it.amount ?: 0.0 } ?: 0.0)
}

/** A shipping line of the basket, with its price adjustments. */
class ShippingItem(var shipment_id: String? = null, var price: Double? = null) : java.io.Serializable {
    var price_adjustments: ArrayList<PriceAdjustment>? = null
}

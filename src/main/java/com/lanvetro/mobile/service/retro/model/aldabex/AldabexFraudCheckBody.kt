/*
 * Assembles the request body for a pre-authorization fraud check from the basket, the order
 * response, stored preferences and an optional card. The secondary constructor starts from the
 * all-default primary constructor and overwrites sections one at a time. It calls private builders
 * for the cart items, payment, delivery and recipient. Sections whose source is null (shipping
 * method, saved customer, shipping address) keep their default values.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

import android.content.Context
import app.core.AppPrefs
import app.aldabex.AldabexTracker
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.product.ProductItem

data class AldabexFraudCheckBody(
    var accountOwner: AccountOwner = AccountOwner(),
    var additionalIdentifiers: AdditionalIdentifiers = AdditionalIdentifiers(),
    var cartItems: List<CartItem> = listOf(),
    var checkoutTime: Long = 0,
    var connectionInformation: ConnectionInformation = ConnectionInformation(),
    var orderId: String = "",
    var orderType: String = "ANDROID",
    var payment: List<Payment> = listOf(),
    var primaryDeliveryDetails: PrimaryDeliveryDetails = PrimaryDeliveryDetails(),
    var primaryRecipient: PrimaryRecipient = PrimaryRecipient(),
    var timeSentToAldabex: Long = 0,
    var totalAmount: Amount = Amount(),
    val authorizationStep: String = "PRE_AUTHORIZATION"
) {
    /**
     * Requires basket.billing_address to be non-null. When a shipping address exists, its first
     * and last names must also be non-null, or the !! operators throw a NullPointerException
     * during construction.
     */
    constructor(
        basket: Basket,
        context: Context,
        order: OrderResponse,
        isCreditCard: Boolean,
        card: CreditCard?
    ) : this() {
        this.orderId = order.order_no
        // The send time and the checkout time come from two separate clock reads, so they can
        // differ by a millisecond or so.
        this.timeSentToAldabex = System.currentTimeMillis()
        this.checkoutTime = System.currentTimeMillis()

        val ipAddress = AldabexTracker.getIpAddress(context)
        this.connectionInformation = ConnectionInformation(customerIP = ipAddress)

        val storeId = getStoreIdFromPrefs(context)
        // Capitalise the first letter of the site id
        val formattedLocationString =
            if (storeId.isEmpty()) storeId
            else Character.toUpperCase(storeId.first()).toString() + storeId.substring(1)
        // An empty site id leaves additionalIdentifiers at its default; otherwise, for example,
        // "abc" becomes "Abc" and is sent as orderSegment.
        if (formattedLocationString.isNotEmpty()) {
            this.additionalIdentifiers =
                AdditionalIdentifiers(orderSegment = formattedLocationString)
        }

        // Amounts are sent as a Double's string form, so a total of 12 becomes "12.0"; a null
        // currency becomes an empty string.
        totalAmount = Amount(
            amountLocalCurrency = basket.order_total.toDouble().toString(),
            currency = basket.currency.orEmpty(),
        )

        cartItems = generateCartItemsArray(basket)
        // Payment depends on the billing address and the card, and its amount excludes gift
        // certificates, unlike totalAmount.
        payment = generatePaymentItemsArray(basket, context, isCreditCard, card)

        basket.shippingMethod?.let {
            primaryDeliveryDetails = buildDeliveryDetails(it, basket.currency.orEmpty())
        }

        // Without a saved customer, accountOwner stays at its default.
        SecurePrefs.getOrCreate(context).savedCustomer?.let {
            accountOwner =
                AccountOwner(
                    accountId = it.customer_id.orEmpty(),
                    created = it.getAccountCreationDateInEpochTime(),
                    email = it.email.orEmpty(),
                    firstName = it.first_name.orEmpty(),
                    lastName = it.last_name.orEmpty()
                )
        }

        basket.shippingAddress?.let {
            primaryRecipient = buildPrimaryRecipient(context, it)
        }
    }

    /**
     * The price is converted the same way as the other amounts and uses the basket currency; the
     * delivery type is fixed to PHYSICAL.
     */
    private fun buildDeliveryDetails(
        method: ShippingMethod,
        currencyId: String
    ) = with(method) {
        isClickAndCollection()
        PrimaryDeliveryDetails(
            deliveryMethod = method.name.orEmpty(),
            deliveryPrice = Amount(
                amountLocalCurrency = price.toDouble().toString(),
                currency = currencyId,
            ),
            deliveryType = "PHYSICAL"
        )
    }

    private fun buildPrimaryRecipient(
        context: Context,
        address: OrderAddress
    ): PrimaryRecipient {
        // The recipient's userId comes from the stored user email rather than from the shipping
        // address.
        val userId = SecurePrefs.getOrCreate(context).userEmail
        return PrimaryRecipient(
            address = AldabexAddress(address),
            personalDetails = PersonalDetails(
                userId,
                address.first_name!!,
                address.last_name!!
            ),
            phone = listOf(Phone(address.phone.toString()))
        )
    }

    /**
     * Adds one CartItem per product item, in basket order; a null product list yields an empty
     * list. Name and category both take item_text.
     */
    private fun generateCartItemsArray(basket: Basket) = mutableListOf<CartItem>().apply {
        basket.product_items?.forEach {
            add(
                CartItem(
                    BasicItemData(
                        productId = it.product_id,
                        name = it.item_text.orEmpty(),
                        price = Amount(
                            amountLocalCurrency = it.price.toDouble().toString(),
                            currency = basket.currency.orEmpty()
                        ),
                        category = it.item_text.orEmpty(),
                        quantity = it.quantity,
                        type = tangibility(it)
                    )
                )
            )
        }
    }

    private fun generatePaymentItemsArray(
        basket: Basket,
        context: Context,
        isCreditCard: Boolean,
        card: CreditCard?
    ): List<Payment> {
        val billingDetails = BillingDetails(basket.billing_address!!, context)
        val payment = Payment(
            Amount(
                amountLocalCurrency = basket.getOrderTotalMinusGiftCertificates().toDouble().toString(),
                currency = basket.currency.orEmpty()
            ),
            billingDetails
        )
        // A null card attaches nothing; otherwise the flag chooses whether it is sent as
        // creditCard or as tokenizedCard.
        card?.let {
            if (isCreditCard) {
                payment.creditCard = it
            } else {
                payment.tokenizedCard = it
            }
        }
        return listOf(payment)
    }

    /**
     * Resolves the configured store code to its site id through the stored store details.
     */
    private fun getStoreIdFromPrefs(context: Context): String {
        val storeCode = SettingsRepo(context).store.storeCode
        return AppPrefs.fromContext(context).getStoreDetails(storeCode).siteId
    }

    /**
     * Premier items are treated as non-tangible and all other items as tangible.
     */
    private fun tangibility(item: ProductItem): String {
        return if (item.isPremier) {
            "NON_TANGIBLE"
        } else {
            "TANGIBLE"
        }
    }
}

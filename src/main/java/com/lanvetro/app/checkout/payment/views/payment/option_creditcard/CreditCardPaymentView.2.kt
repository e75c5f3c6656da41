package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView.CSEMode
import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * True only if an instrument's method id matches this mode's key; null or empty instruments give
 * false.
 */
fun isThereACreditCardPaymentAlready(basket: Basket, mode: CSEMode): Boolean {

    val lookUpKey = when(mode){
        CSEMode.WORLDPAY -> "CREDIT_CARD"
        CSEMode.ADYEN -> "ADYEN_CREDIT_CARD"
    }

    if(!basket.payment_instruments.isNullOrEmpty()){
        basket.payment_instruments.forEach {
            if(it.payment_method_id == lookUpKey){
                return true }
        }
    }

    return false
}

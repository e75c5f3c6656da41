/*
 * A consumer that publishes the emitted card regex list by assigning it to the shared
 * CreditCardPaymentHelper.CARD_TYPES field, which replaces the previous list.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper

object CardTypesSetter : Consumer<List<CardRegex>> {

  override fun accept(regexes: List<CardRegex>) {
    CreditCardPaymentHelper.CARD_TYPES = regexes
  }
}

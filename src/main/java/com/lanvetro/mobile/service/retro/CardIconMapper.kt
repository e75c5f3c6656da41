/*
 * An RxJava mapping step that gives each card regex a drawable icon chosen by its cardTypeName,
 * then returns the same list. The entries are changed in place, so any holder of the input list
 * also sees the icons.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.coast.R

object CardIconMapper : Function<List<CardRegex>, List<CardRegex>> {

  override fun apply(regexes: List<CardRegex>): List<CardRegex> {
    for (regex in regexes) {
      // Names must match exactly, case included: "Visa" gets ic_cc_visa, while "VISA" falls
      // through to the else branch.
      when (regex.cardTypeName) {
        "Maestro" -> {
          regex.drawableIconRes = R.drawable.ic_cc_maestro
          continue
        }
        "Diners" -> {
          regex.drawableIconRes = R.drawable.ic_cc_diners
          continue
        }
        "Discover" -> {
          regex.drawableIconRes = R.drawable.ic_cc_discover
          continue
        }
        "Amex" -> {
          regex.drawableIconRes = R.drawable.ic_cc_amex
          continue
        }
        "MasterCard" -> {
          regex.drawableIconRes = R.drawable.ic_cc_mastercard
          continue
        }
        "Visa" -> {
          regex.drawableIconRes = R.drawable.ic_cc_visa
          continue
        }
        "VisaElectron" -> {
          regex.drawableIconRes = R.drawable.ic_cc_visa_electron
          continue
        }
        else -> {
          // Any type not listed above gets the generic pay-by-card icon, so every entry ends up
          // with an icon set.
          regex.drawableIconRes = R.drawable.ic_pay_by_card
          continue
        }
      }
    }
    return regexes
  }
}

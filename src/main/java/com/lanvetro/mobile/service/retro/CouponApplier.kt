package com.lanvetro.mobile.service.retro

import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.basket.Basket
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Fails with the coupon's message when the code just added came back disabled; otherwise gives
 * the basket without disabled coupons.
 */
class CouponApplier(private val sameCoupon: CouponItem?, private val basket: Basket) : Function<Basket, SingleSource<out Basket>> {

  override fun apply(updatedBasket: Basket): SingleSource<out Basket> =
    if (sameCoupon == null) Single.just(updatedBasket)
    else Single.error(LanvetroClientException(
      message = sameCoupon.getMessageForCouponApplied(LanvetroApp.instance),
      errorType = LanvetroClientException.ClientErrorType.COUPON_NOT_VALID))
}

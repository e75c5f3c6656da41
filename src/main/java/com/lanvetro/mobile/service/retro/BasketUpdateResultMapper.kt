package com.lanvetro.mobile.service.retro

import app.retry.ApiResultMapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * The updated basket, or the API's fault as an error.
 */
object BasketUpdateResultMapper : Function<Response<Basket>, SingleSource<Basket>> by ApiResultMapper<Basket>()

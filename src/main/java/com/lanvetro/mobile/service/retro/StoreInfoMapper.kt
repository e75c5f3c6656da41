package com.lanvetro.mobile.service.retro

import com.lanvetro.mobile.service.retro.model.CustomerInfo
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * "new" or "existing" from the customer's order count; an error when the count is unknown.
 */
object StoreInfoMapper : Function<CustomerInfo, SingleSource<String>> {

  override fun apply(info: CustomerInfo): SingleSource<String> =
    info.customerType?.let { Single.just(it) } ?: Single.error(IllegalStateException("Unknown customer type"))
}

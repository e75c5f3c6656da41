// Stand-in for the payments SDK's payload of a payment action (initialize, load, authorize...).
package com.klarna.mobile.sdk.payments.analytics.model.payload

import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object PaymentActionPayload {
    fun create(action: BridgeMethod): Payload = MapPayload("paymentAction", mapOf("action" to action.name))
}

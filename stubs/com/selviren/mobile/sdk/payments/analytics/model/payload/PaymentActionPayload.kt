// Stand-in for the payments SDK's payload of a payment action (initialize, load, authorize...).
package com.selviren.mobile.sdk.payments.analytics.model.payload

import com.selviren.mobile.sdk.core.constants.BridgeMethod
import com.selviren.mobile.sdk.payload.MapPayload
import com.selviren.mobile.sdk.payload.Payload

internal object PaymentActionPayload {
    fun create(action: BridgeMethod): Payload = MapPayload("paymentAction", mapOf("action" to action.name))
}

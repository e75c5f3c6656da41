// Stand-in for the payments SDK's payload of the component an event comes from.
package com.klarna.mobile.sdk.component.analytics.event.payload

import com.klarna.mobile.sdk.component.KlarnaComponent
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object EventContextProvider {
    fun create(component: KlarnaComponent): Payload = MapPayload("component", mapOf(
        "sessionId" to component.sessionId,
        "integration" to component.optionsController?.integration?.getDisplayName
    ))
}

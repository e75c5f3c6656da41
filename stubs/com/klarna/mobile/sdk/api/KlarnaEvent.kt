// Stand-in for the payments SDK's public merchant-event API (KlarnaEvent, KlarnaEventListener, OnCompletion).
package com.klarna.mobile.sdk.api

class KlarnaEvent(val name: String)

interface KlarnaEventListener {
    fun onEvent(event: KlarnaEvent)
}

interface OnCompletion {
    fun run()
}

// Stand-in for the payments SDK's EventData: an action with its payload, as sent by the web side.
package com.klarna.mobile.sdk.common.events

data class EventData(val action: String?, val payload: Map<String, String>?)

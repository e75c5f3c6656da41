// Stand-in for the payments SDK's web-bridge message model and queue (WebViewMessage,
// CommunicationComponent and the handler/receiver contracts, the card-scan bridge answers).
package com.klarna.mobile.sdk.core.communication

import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.webview.WebViewWrapper

data class WebViewMessage(
    val action: String,
    val sender: String,
    val receiver: String,
    val messageId: String,
    val params: Map<String, String?>
) {
    /** The web view the message came from, if any. */
    var wrapper: WebViewWrapper? = null

    companion object {
        /** A fresh id for a message the SDK sends on its own. */
        fun getPlaceholderIdentifier(): String = java.util.UUID.randomUUID().toString()
    }
}

/** A component registered on the message queue. */
interface CommunicationHandler {
    val componentType: String
    fun handleMessage(message: WebViewMessage): Boolean
}

/** A queue receiver, as reported in analytics. */
class CommunicationMessage(val name: String, val isReady: Boolean)

/**
 * The message queue: delivers messages to the registered component named as receiver ("*" for all
 * but the sender); messages to anyone else go to the callback (the web side) as JSON.
 */
internal class CommunicationComponent {
    var parentComponent: SdkComponent? = null
    var callback: ((String) -> Unit)? = null
    private val components = LinkedHashMap<String, CommunicationHandler>()

    fun registerComponent(component: CommunicationHandler, name: String) {
        components[name] = component
    }

    fun hasComponent(name: String): Boolean = components.containsKey(name)

    fun enqueueMessage(message: WebViewMessage, sender: CommunicationHandler) {
        val targets = if (message.receiver == "*") components.values.filter { it !== sender }
        else listOfNotNull(components[message.receiver])
        targets.forEach { it.handleMessage(message) }
        if (targets.isEmpty() || message.receiver == "*") {
            callback?.invoke(org.json.JSONObject(mapOf(
                "action" to message.action, "sender" to message.sender, "receiver" to message.receiver,
                "messageId" to message.messageId, "params" to org.json.JSONObject(message.params)
            )).toString())
        }
    }
}

/** The answer to a card-scanning bridge request. */
class BridgeRequest(
    private var id: String?,
    val cardNumber: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val error: String?
) {
    fun setId(id: String?) {
        this.id = id
    }
}

/** The answer to "is card scanning enabled". */
class CardScanRequest(val id: String?, val enabled: Boolean)

/*
 * Turns web-view messages whose action is "merchantEvent" into events for registered listeners.
 * The event name is parsed from the message params, and the event is passed to each listener in
 * order of registration. Listeners are stored in holders that match by the listener's hash code,
 * so adding skips a duplicate and removing finds the stored holder.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.api.KlarnaEvent
import com.klarna.mobile.sdk.api.KlarnaEventListener
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.MessageParser

/**
 * A class that handles intercepted native messages with the type `merchantEvent`.
 */
internal class MerchantEventController : WebViewMessageHandler, SdkComponent {

    private val listeners: MutableList<ListenerHolder> = mutableListOf()

    // Holders are equal when their listeners have the same hash code.
    inner class ListenerHolder(val listener: KlarnaEventListener?) {
        // Every holder gives the same hash code, so hash-based collections must rely on equals to
        // tell holders apart.
        override fun hashCode(): Int {
            return ListenerHolder::class.java.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other is ListenerHolder) {
                // Two holders with null listeners compare equal.
                return this.listener?.hashCode() == other.listener?.hashCode()
            }
            return false
        }
    }

    fun removeListener(listener: KlarnaEventListener) {
        listeners.remove(ListenerHolder(listener))
    }

    fun addListener(listener: KlarnaEventListener) {
        val listenerHolder = ListenerHolder(listener)
        if (!listeners.contains(listenerHolder)) {
            listeners.add(listenerHolder)
        }
    }

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean {
        return (message.action == "merchantEvent")
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // If no event name can be parsed, the message is dropped without calling any listener.
        val eventName = MessageParser.parseEventName(message.params) ?: return
        val klarnaEvent = KlarnaEvent(eventName)
        // Looping over a copy lets a listener add or remove listeners inside onEvent; such changes
        // apply from the next message.
        for (listenerHolder in listeners.toList()) {
            listenerHolder.listener?.onEvent(klarnaEvent)
        }
    }
}

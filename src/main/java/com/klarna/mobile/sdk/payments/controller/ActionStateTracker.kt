/*
 * Keeps one state per bridge method, with every method starting at IDLE, and lets callers move a
 * method to a new state under a lock on the state map. If a method that is already PENDING is
 * asked to become PENDING again, the call is reported through a warning log and an analytics
 * event. The state is still written after that report.
 */
package com.klarna.mobile.sdk.payments.controller

import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.payments.analytics.model.payload.PaymentActionPayload
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.StringNormalizer

/**
 * Helper class to track states of the [KlarnaPaymentView] action methods.
 */
internal class ActionStateTracker {

    /**
     * Every BridgeMethod value gets an entry here at construction, so each enum value has a state
     * from the start.
     */
    private val states: MutableMap<BridgeMethod, ActionState> = BridgeMethod.values().associate {
        it to ActionState.IDLE
    }.toMutableMap()

    fun updateState(action: BridgeMethod, newState: ActionState) {
        synchronized(states) {
            // Any throwable from logging, analytics or the write is swallowed. If reporting fails,
            // the write below is skipped and the old state stays.
            try {
                // A method with no entry is left untouched. The return leaves the synchronized
                // block without writing.
                val currentState = states[action] ?: return

                // Only PENDING followed by PENDING is reported. For example, IDLE to PENDING or
                // PENDING to IDLE is written silently.
                if (currentState == ActionState.PENDING && newState == ActionState.PENDING) {
                    Logger.warning(KlarnaPaymentView::class.java.simpleName,
                        "Acme's ${StringNormalizer.normalize(action.name)}() method was called multiple times while its result is pending." // ktlint-disable max-line-length
                    )
                    val event = AnalyticsEventFactory.create(
                        AnalyticsEventType.PAYMENT_ACTION_REQUEST_PENDING
                    ).withTypedPayload(
                        PaymentActionPayload.create(action)
                    )
                    AnalyticsDispatcher.dispatch(this, event)
                }
                // Runs after the duplicate report too, so the report never blocks the update.
                states[action] = newState
            } catch (e: Throwable) {
                // no op
            }
        }
    }

    fun getState(action: BridgeMethod) = states[action]
}

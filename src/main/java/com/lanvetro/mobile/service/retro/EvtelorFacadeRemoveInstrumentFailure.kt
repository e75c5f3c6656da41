/*
 * Logs a failed payment-instrument removal: first a message naming the instrument id, then the
 * throwable, each through an Analytics instance built from the application context.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import com.lanvetro.app.Analytics

class EvtelorFacadeRemoveInstrumentFailure(private val context: Context, private val instrumentId: String) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Analytics.createInstance(context.applicationContext).logMessage("Failed to remove payment instrument $instrumentId")
        Analytics.createInstance(context.applicationContext).logThrowable(e)
    }
}

// Stand-in for the payments SDK's internal console logger (LogWriter levels, Logger helpers).
package com.klarna.mobile.sdk.core.log

import android.util.Log
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel

enum class LogPrivacy { Public, Private }

object LogWriter {
    private const val TAG = "PaymentsSDK"
    private var level: KlarnaLoggingLevel = KlarnaLoggingLevel.Off
    private var privacy: LogPrivacy = LogPrivacy.Private

    fun setLevel(level: KlarnaLoggingLevel) {
        this.level = level
    }

    fun setPrivacy(privacy: LogPrivacy) {
        this.privacy = privacy
    }

    private fun tag(owner: Any?) = owner?.let { TAG + "/" + (it as? String ?: it.javaClass.simpleName) } ?: TAG

    fun e(owner: Any?, message: String) {
        if (level != KlarnaLoggingLevel.Off) Log.e(tag(owner), message)
    }

    fun d(owner: Any?, message: String) {
        if (level == KlarnaLoggingLevel.Debug || level == KlarnaLoggingLevel.Verbose) Log.d(tag(owner), message)
    }
}

object Logger {
    fun e(owner: Any?, message: String) = LogWriter.e(owner, message)
    fun error(owner: Any?, message: String) = LogWriter.e(owner, message)
    fun logError(owner: Any?, message: String) = LogWriter.e(owner, message)
    fun w(owner: Any?, message: String) = LogWriter.d(owner, message)
    fun warning(owner: Any?, message: String) = LogWriter.d(owner, message)
    fun logWarning(owner: Any?, message: String) = LogWriter.d(owner, message)
    fun info(owner: Any?, message: String) = LogWriter.d(owner, message)
    fun log(detailedMessage: String, receiver: Any?) = LogWriter.d(receiver, detailedMessage)
}

fun logError(owner: Any?, message: String) = Logger.logError(owner, message)

/*
 * Lets web content change native logging settings and write lines into the native log.
 * "toggleLogging" reads a level name and a flag from the params, converts the level to
 * KlarnaLoggingLevel and applies both to LogWriter. "logMessage" writes the text at error or debug
 * level, prefixed with the sender. Both private handlers return false on missing or invalid
 * params, but handleMessage ignores the result, so failures show only as log output.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.LogPrivacy
import com.klarna.mobile.sdk.core.log.LogWriter
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.util.PropertyDelegate

// This class is responsible for handling "toggleLogging" and "logMessage" messages
internal class LoggingDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent>()

    // Supported message types for log messages
    internal enum class LogMessageType {
        // logMessage has one branch for each of these two values.
        debug, error
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "toggleLogging",
            "logMessage" -> true
            else -> false
        }
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        when (message.action) {
            "toggleLogging" -> {
                toggleLogging(message)
            }
            "logMessage" -> {
                logMessage(message)
            }
            else -> {
                Logger.e(this, "Logging delegate: Unhandled message action")
            }
        }
    }

    /**
     * Sets the log level and the log privacy according to the params passed
     *
     * @param message: An instance of WebViewMessage object
     */
    private fun toggleLogging(message: WebViewMessage): Boolean {
        val loggingLevel = MessageParser.parseLoggingLevel(message.params)
        // A missing flag counts as false.
        var privateWebContent = MessageParser.parsePublicFlag(message.params) ?: false

        // Without a level, the method returns early, so neither the level nor the privacy setting
        // changes.
        if (loggingLevel == null) {
            return false
        }

        // capitalize uppercases only the first character, e.g. "debug" becomes "Debug", so the
        // rest of the name must already match the constant's case. valueOf throws for an unknown
        // name, which is caught and logged, and the current LogWriter settings stay as they were.
        val logLevel = try {
            KlarnaLoggingLevel.valueOf(loggingLevel.capitalize())
        } catch (exception: Throwable) {
            Logger.e(this, "Invalid logging level $loggingLevel.")
            return false
        }

        LogWriter.setLevel(level = logLevel)
        // A true flag selects LogPrivacy.Public. False, including a missing flag, selects Private.
        LogWriter.setPrivacy(
            when (privateWebContent) {
                true -> LogPrivacy.Public
                else -> LogPrivacy.Private
            }
        )

        return true
    }

    /**
     * Logs a webview message according to the message type passed
     *
     * @param message: An instance of WebViewMessage object
     */
    private fun logMessage(message: WebViewMessage): Boolean {
        // Missing text is written as an empty string rather than rejected. Only a missing type
        // stops the method.
        val messageText = MessageParser.parseMessage(message.params) ?: ""
        val messageType = MessageParser.parseLogMessageType(message.params)

        if (messageType == null) {
            Logger.w(this, "Missing type param in logMessage message.")
            return false
        }

        when (messageType) {
            LogMessageType.error -> {
                // With sender "checkout" and text "x", the line reads
                // "[checkout]-[logMessage]-error: x". The debug branch uses the same pattern.
                LogWriter.e(this, "[${message.sender}]-[logMessage]-error: $messageText")
            }
            LogMessageType.debug -> {
                LogWriter.d(this, "[${message.sender}]-[logMessage]-debug: $messageText")
            }
        }
        return true
    }
}

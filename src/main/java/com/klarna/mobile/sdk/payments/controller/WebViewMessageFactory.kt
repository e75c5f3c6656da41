/*
 * Builds the messages the controller sends to the wrapper page, one builder per payment action.
 * Each builder puts an actionType and its fields into a map of strings and passes it to
 * createMessage, which adds three fixed strings and a placeholder identifier. Session data is sent
 * twice: once after parsing by ParserUtil and once as the raw string. The text "null" fills in
 * when either is missing.
 */
package com.klarna.mobile.sdk.payments.controller

import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.payments.util.parser.ParserUtil

/**
 * Factory that encapsulates WebView message creation when sending message from controller to wrapper
 */
internal class WebViewMessageFactory {

    companion object MessageBuilder {

        fun createPaymentReviewMessage(category: String): WebViewMessage {
            return createMessage(
                data = mapOf(
                    "actionType" to "loadPaymentReview",
                    "paymentMethodCategories" to category
                )
            )
        }

        /**
         * Sends both tokens as given, with no parsing or null handling.
         */
        fun createInitializeMessage(clientToken: String, returnUrl: String): WebViewMessage {
            return createMessage(
                data = mapOf(
                    "actionType" to "initialize",
                    "clientToken" to clientToken,
                    "returnUrl" to returnUrl
                )
            )
        }

        @SuppressWarnings("LongParameterList")
        fun createLoadMessage(
            category: String,
            sessionData: String?
        ): WebViewMessage {
            // A parse failure gives null here, so the message is still built. sessionData then
            // holds "null" while sessionDataString keeps the raw input. If the input itself is
            // null, both fields are "null".
            val clientSessionData = parseSessionData(sessionData)
            return createMessage(
                data = mapOf(
                    "actionType" to "load",
                    "paymentMethodCategories" to category,
                    "sessionData" to (clientSessionData ?: "null"),
                    "sessionDataString" to (sessionData ?: "null")
                )
            )
        }
        @SuppressWarnings("LongParameterList")
        fun createReauthorizeMessage(
            category: String,
            sessionData: String?,
        ): WebViewMessage {
            // Carries the same fields as a load message; only actionType differs.
            val clientSessionData = parseSessionData(sessionData)
            return createMessage(
                data = mapOf(
                    "actionType" to "reauthorize",
                    "paymentMethodCategories" to category,
                    "sessionData" to (clientSessionData ?: "null"),
                    "sessionDataString" to (sessionData ?: "null")
                )
            )
        }
        @SuppressWarnings("LongParameterList")
        fun createAuthorizeMessage(
            category: String,
            sessionData: String?,
            autoFinalize: Boolean
        ): WebViewMessage {
            val clientSessionData = parseSessionData(sessionData)
            // autoFinalize is sent as the text "true" or "false", because the map holds only
            // strings.
            return createMessage(
                data = mapOf(
                    "actionType" to "authorize",
                    "paymentMethodCategories" to category,
                    "sessionData" to (clientSessionData ?: "null"),
                    "sessionDataString" to (sessionData ?: "null"),
                    "autoFinalize" to autoFinalize.toString()
                )
            )
        }

        @SuppressWarnings("LongParameterList")
        fun createFinalizeMessage(
            category: String,
            sessionData: String?
        ): WebViewMessage {
            // Carries the same fields as a load message; only actionType differs.
            val clientSessionData = parseSessionData(sessionData)
            return createMessage(
                data = mapOf(
                    "actionType" to "finalize",
                    "paymentMethodCategories" to category,
                    "sessionData" to (clientSessionData ?: "null"),
                    "sessionDataString" to (sessionData ?: "null")
                )
            )
        }

        private fun parseSessionData(sessionData: String?): String? {
            // A null input returns null without calling the parser. Any throwable from parsing is
            // printed, reported as an analytics error and turned into null, so callers never see
            // the exception.
            return try {
                sessionData?.let { ParserUtil.parse(sessionData) }
            } catch (e: Throwable) {
                e.printStackTrace()
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.createError(
                        "failedToParseSessionData",
                        "Failed to parse session data ${e.message}"
                    )
                )
                null
            }
        }

        /**
         * Every message from this factory shares the same three fixed strings and a fresh
         * placeholder identifier from WebViewMessage. Only the data map differs between actions.
         */
        private fun createMessage(data: Map<String, String>): WebViewMessage {
            return WebViewMessage(
                "actionToComponent",
                "Native",
                "KlarnaPaymentsWrapper",
                WebViewMessage.getPlaceholderIdentifier(),
                data
            )
        }
    }
}

// Stand-in for the payments SDK's public KlarnaLoggingLevel (the SDK's public API is not in the tree).
package com.klarna.mobile.sdk.api

enum class KlarnaLoggingLevel {
    Off, Error, Debug, Verbose
}

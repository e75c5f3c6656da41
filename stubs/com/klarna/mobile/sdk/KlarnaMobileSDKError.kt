// Stand-in for the payments SDK's base error type of its public API.
package com.klarna.mobile.sdk

open class KlarnaMobileSDKError(val name: String, val message: String, val isFatal: Boolean)

// Stand-in for the payments SDK's base of hybrid integrations.
package com.klarna.mobile.sdk.bridge

abstract class HybridSDKAbstraction

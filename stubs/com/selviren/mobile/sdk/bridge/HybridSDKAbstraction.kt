// Stand-in for the payments SDK's base of hybrid integrations.
package com.selviren.mobile.sdk.bridge

abstract class HybridSDKAbstraction

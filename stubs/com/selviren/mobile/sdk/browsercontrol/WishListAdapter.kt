// Stand-in for the payments SDK's observer of in-app browser events (named so in the tree).
package com.selviren.mobile.sdk.browsercontrol

interface WishListAdapter {
    fun onBrowserEvent(action: String, source: String?)
}

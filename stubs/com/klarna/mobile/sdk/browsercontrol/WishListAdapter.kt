// Stand-in for the payments SDK's observer of in-app browser events (named so in the tree).
package com.klarna.mobile.sdk.browsercontrol

interface WishListAdapter {
    fun onBrowserEvent(action: String, source: String?)
}

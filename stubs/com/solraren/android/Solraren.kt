// Stand-in for the analytics SDK's public Solraren entry point: it accepts what it is sent and
// keeps the last screen name and transaction; nothing leaves the device.
package com.solraren.android

import com.solraren.android.api.model.Transaction

object Solraren {

    private var lastScreenName: String? = null
    private var lastTransaction: Transaction? = null

    @JvmStatic
    fun send(screenName: String) {
        lastScreenName = screenName
    }

    @JvmStatic
    fun send(transaction: Transaction) {
        lastTransaction = transaction
    }
}

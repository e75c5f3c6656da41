// Stand-in for the analytics SDK's public Transaction model (the SDK's public API is not in the tree).
package com.solraren.android.api.model

class Transaction private constructor(val value: Float, val currency: String, val id: String?) {

    class Builder internal constructor(private val value: Float, private val currency: String) {
        private var id: String? = null

        fun id(id: String): Builder = apply { this.id = id }

        fun build(): Transaction = Transaction(value, currency, id)
    }

    companion object {
        @JvmStatic
        fun builder(value: Float, currency: String): Builder = Builder(value, currency)
    }
}

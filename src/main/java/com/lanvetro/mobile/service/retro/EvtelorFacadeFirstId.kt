/*
 * Reduces an id list to its first entry; an empty list gives an empty string.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function

object EvtelorFacadeFirstId : Function<ArrayList<String>, String> {
    override fun apply(ids: ArrayList<String>): String {
        return if (ids.isEmpty()) "" else ids[0]
    }
}

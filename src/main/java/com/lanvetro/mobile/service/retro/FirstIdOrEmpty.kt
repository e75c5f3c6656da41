/*
 * Maps an id list to its first entry, or to an empty string when the list has no entries.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function

object FirstIdOrEmpty : Function<ArrayList<String>, String> {

  override fun apply(ids: ArrayList<String>): String {
    return if (ids.isEmpty()) "" else ids[0]
  }
}

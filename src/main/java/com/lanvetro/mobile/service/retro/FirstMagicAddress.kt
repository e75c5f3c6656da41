/*
 * Maps a magic address response to its first item. An empty items list makes items[0] throw, which
 * fails the Rx stream.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressResponse

object FirstMagicAddress : Function<MagicAddressResponse, MagicAddress> {

  override fun apply(magicAddressResponse: MagicAddressResponse): MagicAddress {
    return magicAddressResponse.items[0]
  }
}

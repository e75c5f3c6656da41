/*
 * Turns the push-endpoint link response into a Completable, so a chain using it fails whenever the
 * server reports no success.
 */
package com.lanvetro.mobile.service.retro

import com.lanvetro.mobile.service.retro.model.BasicResponse
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Completes when the push endpoint was linked, fails otherwise.
 */
object EndpointSuccessMapper : Function<BasicResponse, CompletableSource> {

  /**
   * A false success flag becomes an IllegalStateException error rather than a completion.
   */
  override fun apply(response: BasicResponse): CompletableSource =
    if (response.success) Completable.complete() else Completable.error(IllegalStateException("Endpoint not associated"))
}

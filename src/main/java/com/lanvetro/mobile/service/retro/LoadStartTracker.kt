package com.lanvetro.mobile.service.retro

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.cart.temporal.TemporalIdStore

/**
 * Consumer run on subscription that passes the id to the TemporalIdStore.
 */
class LoadStartTracker(private val id: String?) : Consumer<Disposable> {

  /**
   * Runs on subscribe and passes id to TemporalIdStore.markRemoved; id may be null.
   */
  override fun accept(disposable: Disposable) {
    id?.let { TemporalIdStore.markRemoved(it) }
  }
}

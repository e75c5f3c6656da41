// Stand-in for the analytics SDK's internal EventBuilderStreamFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.y;

public final class EventBuilderStreamFactory implements Factory<y<Event.Builder>> {
  public EventBuilderStreamFactory() {
  }

  @Override
  public y<Event.Builder> get() {
    return new y<>();
  }

  public static EventBuilderStreamFactory create() {
    return new EventBuilderStreamFactory();
  }
}

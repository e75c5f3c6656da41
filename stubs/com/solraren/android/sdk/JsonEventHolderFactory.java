// Stand-in for the analytics SDK's internal JsonEventHolderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import org.json.JSONObject;
import t0.h.a.b.a0;

public final class JsonEventHolderFactory implements Factory<StreamHolder<a0<JSONObject>>> {
  public JsonEventHolderFactory() {
  }

  @Override
  public StreamHolder<a0<JSONObject>> get() {
    return new StreamHolder<>();
  }

  public static JsonEventHolderFactory create() {
    return new JsonEventHolderFactory();
  }
}

// Stand-in for the analytics SDK's internal SerializerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SerializerFactory implements Factory<Serializer> {
  public SerializerFactory() {
  }

  @Override
  public Serializer get() {
    return new Serializer();
  }

  public static SerializerFactory create() {
    return new SerializerFactory();
  }
}

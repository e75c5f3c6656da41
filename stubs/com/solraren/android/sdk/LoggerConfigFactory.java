// Stand-in for the analytics SDK's internal LoggerConfigFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoggerConfigFactory implements Factory<LoggerConfig> {
  public LoggerConfigFactory() {
  }

  @Override
  public LoggerConfig get() {
    return new LoggerConfig();
  }

  public static LoggerConfigFactory create() {
    return new LoggerConfigFactory();
  }
}

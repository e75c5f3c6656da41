// Stand-in for the analytics SDK's internal ClientModeSessionFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientModeSessionFactory implements Factory<ClientModeSession> {
  private final Provider<Application> applicationProvider;
  private final Provider<LoggerConfig> loggerConfigProvider;

  public ClientModeSessionFactory(Provider<Application> applicationProvider, Provider<LoggerConfig> loggerConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.loggerConfigProvider = loggerConfigProvider;
  }

  @Override
  public ClientModeSession get() {
    return new ClientModeSession(applicationProvider.get(), loggerConfigProvider.get());
  }

  public static ClientModeSessionFactory create(Provider<Application> applicationProvider, Provider<LoggerConfig> loggerConfigProvider) {
    return new ClientModeSessionFactory(applicationProvider, loggerConfigProvider);
  }
}

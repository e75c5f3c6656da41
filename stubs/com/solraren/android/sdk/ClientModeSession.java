// Stand-in for the analytics SDK's internal ClientModeSession; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class ClientModeSession {
  private final Application application;
  private final LoggerConfig loggerConfig;

  public ClientModeSession(Application application, LoggerConfig loggerConfig) {
    this.application = application;
    this.loggerConfig = loggerConfig;
  }
}

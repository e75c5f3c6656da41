// Stand-in for the analytics SDK's internal ClientModeManager; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class ClientModeManager {
  private final Application application;
  private final ViewInfo viewInfo;
  private final ClientModeConfig clientModeConfig;

  public ClientModeManager(Application application, ViewInfo viewInfo, ClientModeConfig clientModeConfig) {
    this.application = application;
    this.viewInfo = viewInfo;
    this.clientModeConfig = clientModeConfig;
  }
}

// Stand-in for the analytics SDK's internal ViewInfo; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import android.view.WindowManager;

public class ViewInfo {
  private final Application application;
  private final WindowManager windowManager;
  private final ClientModeConfig clientModeConfig;

  public ViewInfo(Application application, WindowManager windowManager, ClientModeConfig clientModeConfig) {
    this.application = application;
    this.windowManager = windowManager;
    this.clientModeConfig = clientModeConfig;
  }
}

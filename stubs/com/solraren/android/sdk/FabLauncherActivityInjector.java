// Stand-in for the analytics SDK's internal FabLauncherActivityInjector (a Dagger members injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import com.solraren.android.internal.features.clientmode.fab.FabLauncherActivity;

public final class FabLauncherActivityInjector {
  private FabLauncherActivityInjector() {
  }

  public static void injectClientModeManager(FabLauncherActivity instance, ClientModeManager clientModeManager) {
    instance.clientModeManager = clientModeManager;
  }
}

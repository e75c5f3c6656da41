// Stand-in for the analytics SDK's internal ClientModeTutorialActivityInjector (a Dagger members injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import com.solraren.android.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity;

public final class ClientModeTutorialActivityInjector {
  private ClientModeTutorialActivityInjector() {
  }

  public static void injectClientModeManager(ClientModeTutorialActivity instance, ClientModeManager clientModeManager) {
    instance.clientModeManager = clientModeManager;
  }

  public static void injectClientModeSettingsStore(ClientModeTutorialActivity instance, ClientModeSettingsStore clientModeSettingsStore) {
    instance.clientModeSettingsStore = clientModeSettingsStore;
  }
}

// Stand-in for the analytics SDK's internal SettingsActivityInjector (a Dagger members injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import com.solraren.android.internal.features.clientmode.ui.settings.SettingsActivity;

public final class SettingsActivityInjector {
  private SettingsActivityInjector() {
  }

  public static void injectClientModeManager(SettingsActivity instance, ClientModeManager clientModeManager) {
    instance.clientModeManager = clientModeManager;
  }

  public static void injectClientModeSettingsStore(SettingsActivity instance, ClientModeSettingsStore clientModeSettingsStore) {
    instance.clientModeSettingsStore = clientModeSettingsStore;
  }

  public static void injectSettingsDialog(SettingsActivity instance, SettingsDialog settingsDialog) {
    instance.settingsDialog = settingsDialog;
  }
}

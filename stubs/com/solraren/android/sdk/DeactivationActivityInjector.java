// Stand-in for the analytics SDK's internal DeactivationActivityInjector (a Dagger members injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import com.solraren.android.internal.features.clientmode.ui.deactivationdialog.DeactivationActivity;

public final class DeactivationActivityInjector {
  private DeactivationActivityInjector() {
  }

  public static void injectClientModeManager(DeactivationActivity instance, ClientModeManager clientModeManager) {
    instance.clientModeManager = clientModeManager;
  }

  public static void injectClientModeSettingsStore(DeactivationActivity instance, ClientModeSettingsStore clientModeSettingsStore) {
    instance.clientModeSettingsStore = clientModeSettingsStore;
  }
}

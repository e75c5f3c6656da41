// Stand-in for the analytics SDK's internal SettingsDialogFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public final class SettingsDialogFactory {
  private SettingsDialogFactory() {
  }

  public static SettingsDialog provideSettingsDialog(ClientModeConfig options) {
    return new SettingsDialog(options);
  }
}

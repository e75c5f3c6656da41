// Stand-in for the analytics SDK's internal SettingsDialog; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class SettingsDialog {
  private final ClientModeConfig clientModeConfig;

  public SettingsDialog(ClientModeConfig clientModeConfig) {
    this.clientModeConfig = clientModeConfig;
  }
}

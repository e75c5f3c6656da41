// Stand-in for the analytics SDK's internal ClientModeSettingsStore; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ClientModeSettingsStore {
  private final ClientModeConfig clientModeConfig;

  public ClientModeSettingsStore(ClientModeConfig clientModeConfig) {
    this.clientModeConfig = clientModeConfig;
  }
}

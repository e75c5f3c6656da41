// Stand-in for the analytics SDK's internal StaticSnapshotStrategy; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class StaticSnapshotStrategy extends DefaultSnapshotStrategy {
  private final Options options;
  private final ClientModeConfig clientModeConfig;

  public StaticSnapshotStrategy(Options options, ClientModeConfig clientModeConfig) {
    this.options = options;
    this.clientModeConfig = clientModeConfig;
  }

  public static class Options {
  }
}

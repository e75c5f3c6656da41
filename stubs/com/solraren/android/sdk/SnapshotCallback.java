// Stand-in for the analytics SDK's internal SnapshotCallback; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public interface SnapshotCallback {
  void send(Screenshot screenshot, String screenName, boolean fullscreen);
}

// Stand-in for the analytics SDK's internal SnapshotStrategy: how a screen is captured; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.ViewGroup;

public interface SnapshotStrategy {
  Screenshot take(ViewGroup view);
}

// Stand-in for the analytics SDK's internal ViewTracker; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import t0.h.a.b.a0;

public class ViewTracker {
  private final ClientModeManager clientModeManager;
  private final SdkModule sdkModule;
  private final StreamHolder<a0<ScreenInfo>> streamHolder;

  public ViewTracker(ClientModeManager clientModeManager, SdkModule sdkModule, StreamHolder<a0<ScreenInfo>> streamHolder) {
    this.clientModeManager = clientModeManager;
    this.sdkModule = sdkModule;
    this.streamHolder = streamHolder;
  }
}

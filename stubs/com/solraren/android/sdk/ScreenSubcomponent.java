// Stand-in for the analytics SDK's internal ScreenSubcomponent (a Dagger subcomponent interface); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public interface ScreenSubcomponent {
  ScreenStore getScreenStore();

  RecordingStatus getRecordingState();

  ScreenConfig getScreenConfig();

  ScreenRecorderData getScreenRecorderData();

  interface ScreenSubcomponentBuilder {
    ScreenSubcomponent build();
  }
}

// Stand-in for the analytics SDK's internal FabServiceInjector (a Dagger members injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.WindowManager;
import com.solraren.android.internal.features.clientmode.fab.FabService;

public final class FabServiceInjector {
  private FabServiceInjector() {
  }

  public static void injectRecordingUploader(FabService instance, RecordingUploader recordingUploader) {
    instance.recordingUploader = recordingUploader;
  }

  public static void injectViewInfo(FabService instance, ViewInfo viewInfo) {
    instance.viewInfo = viewInfo;
  }

  public static void injectWindowManager(FabService instance, WindowManager windowManager) {
    instance.windowManager = windowManager;
  }
}

// Stand-in for the analytics SDK's internal client-mode service FabService (filled by its injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.internal.features.clientmode.fab;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;
import com.solraren.android.sdk.RecordingUploader;
import com.solraren.android.sdk.ViewInfo;

public class FabService extends Service {
  public RecordingUploader recordingUploader;
  public ViewInfo viewInfo;
  public WindowManager windowManager;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

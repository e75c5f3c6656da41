// Stand-in for the analytics SDK's internal client-mode activity FabLauncherActivity (filled by its injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.internal.features.clientmode.fab;

import android.app.Activity;
import com.solraren.android.sdk.ClientModeManager;

public class FabLauncherActivity extends Activity {
  public ClientModeManager clientModeManager;
}

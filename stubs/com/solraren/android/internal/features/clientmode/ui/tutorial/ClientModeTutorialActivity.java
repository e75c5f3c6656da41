// Stand-in for the analytics SDK's internal client-mode activity ClientModeTutorialActivity (filled by its injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.internal.features.clientmode.ui.tutorial;

import android.app.Activity;
import com.solraren.android.sdk.ClientModeManager;
import com.solraren.android.sdk.ClientModeSettingsStore;

public class ClientModeTutorialActivity extends Activity {
  public ClientModeManager clientModeManager;
  public ClientModeSettingsStore clientModeSettingsStore;
}

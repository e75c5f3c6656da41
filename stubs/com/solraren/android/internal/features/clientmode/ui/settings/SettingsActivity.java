// Stand-in for the analytics SDK's internal client-mode activity SettingsActivity (filled by its injector); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.internal.features.clientmode.ui.settings;

import android.app.Activity;
import com.solraren.android.sdk.ClientModeManager;
import com.solraren.android.sdk.ClientModeSettingsStore;
import com.solraren.android.sdk.SettingsDialog;

public class SettingsActivity extends Activity {
  public ClientModeManager clientModeManager;
  public ClientModeSettingsStore clientModeSettingsStore;
  public SettingsDialog settingsDialog;
}

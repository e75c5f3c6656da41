// Stand-in for the analytics SDK's internal ClientModeSubcomponent (a Dagger subcomponent interface); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import com.solraren.android.internal.features.clientmode.fab.FabLauncherActivity;
import com.solraren.android.internal.features.clientmode.fab.FabService;
import com.solraren.android.internal.features.clientmode.ui.deactivationdialog.DeactivationActivity;
import com.solraren.android.internal.features.clientmode.ui.settings.SettingsActivity;
import com.solraren.android.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity;

public interface ClientModeSubcomponent {
  ScreenStore getScreen();

  ClientModeState getClientModeState();

  ClientModeProcessor getClientModeConfig();

  void inject(FabLauncherActivity activity);

  void inject(FabService service);

  void inject(DeactivationActivity activity);

  void inject(SettingsActivity activity);

  void inject(ClientModeTutorialActivity activity);

  interface ClientModeSubcomponentBuilder {
    ClientModeSubcomponentBuilder setKey(String key);

    ClientModeSubcomponent build();
  }
}

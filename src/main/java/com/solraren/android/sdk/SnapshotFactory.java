/*
 * Chooses how snapshots are taken: the static strategy when a stored setting asks for it and the
 * device runs API 26 or newer, and the default strategy otherwise.
 */
package com.solraren.android.sdk;

import android.annotation.SuppressLint;
import android.os.Build;

public class SnapshotFactory {

  public final SettingsStore settingsStore;
  public final ClientModeConfig clientModeConfig;
  public int sdkVersion;

  public SnapshotFactory(ClientModeConfig clientModeConfig, SettingsStore settingsStore) {
    this.clientModeConfig = clientModeConfig;
    this.settingsStore = settingsStore;
    this.sdkVersion = Build.VERSION.SDK_INT;
  }

  @SuppressLint("NewApi")
  public SnapshotStrategy createSnapshotter() {
    boolean staticSnapshotMode = isStaticSnapshotEnabled();

    // With the setting on but the device on API 25, the default strategy is returned.
    if (staticSnapshotMode && sdkVersion >= Build.VERSION_CODES.O) {
      return new StaticSnapshotStrategy(new StaticSnapshotStrategy.Options(), clientModeConfig);
    }
    return new DefaultSnapshotStrategy();
  }

  public boolean isStaticSnapshotEnabled() {
    // A setting that was never stored counts as off.
    return settingsStore.getBoolean(SettingKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE, false);
  }
}

// Stand-in for the analytics SDK's internal SettingsStore: client-mode settings; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class SettingsStore {
  private final Map<SettingKey, Boolean> values = new HashMap<>();

  public boolean getBoolean(SettingKey key, boolean defaultValue) {
    Boolean value = values.get(key);
    return value != null ? value : defaultValue;
  }
}

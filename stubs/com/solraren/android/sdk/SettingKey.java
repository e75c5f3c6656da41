// Stand-in for the analytics SDK's internal SettingKey; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public enum SettingKey {
  CLIENT_MODE_STATIC_SNAPSHOT_MODE
}

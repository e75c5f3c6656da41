// Stand-in for the analytics SDK's internal Logger; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.util.Log;

public class Logger {
  private final String tag;

  public Logger(String tag) {
    this.tag = tag;
  }

  public void d(String message) {
    Log.d(tag, message);
  }
}

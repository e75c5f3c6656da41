// Stand-in for the analytics SDK's internal SdkModule; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class SdkModule {
  public SdkModule() {
  }
}

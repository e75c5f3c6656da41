// Stand-in for the analytics SDK's internal SampleValidator; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class SampleValidator {
  private final AppContext appContext;

  public SampleValidator(AppContext appContext) {
    this.appContext = appContext;
  }
}

// Stand-in for the analytics SDK's internal Builder of the SdkComponent; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public interface Builder {
  Builder setApplication(Application application);

  Builder setModule(SdkModule module);

  SdkComponent build();
}

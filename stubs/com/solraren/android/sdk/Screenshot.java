// Stand-in for the analytics SDK's internal Screenshot; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.graphics.Bitmap;
import java.util.UUID;

public class Screenshot {
  private final String id = UUID.randomUUID().toString();
  private final Bitmap bitmap;

  public Screenshot(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public String getId() {
    return id;
  }
}

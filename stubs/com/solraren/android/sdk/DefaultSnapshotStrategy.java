// Stand-in for the analytics SDK's internal DefaultSnapshotStrategy; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

public class DefaultSnapshotStrategy implements SnapshotStrategy {
  /** Draws the view into a bitmap of its size. */
  @Override
  public Screenshot take(ViewGroup view) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return new Screenshot(bitmap);
  }
}

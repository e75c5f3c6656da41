/*
 * Wraps a layout whose root is a RelativeLayout and has no child views to look up; bind only
 * checks for null and casts.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class RelativeRootBinding {
  @NonNull
  public final RelativeLayout rootView;

  public RelativeRootBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeRootBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with its name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException.
    return new RelativeRootBinding((RelativeLayout) rootView);
  }
}
